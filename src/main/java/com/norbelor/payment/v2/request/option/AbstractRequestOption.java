/*
 * Marker interface for serializable request options; Jackson reads any property typed as this
 * interface through RequestOptionDeserializer.
 */
package com.norbelor.payment.v2.request.option;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.norbelor.payment.v2.request.RequestOptionDeserializer;

import java.io.Serializable;

@JsonDeserialize(using = RequestOptionDeserializer.class)
public interface AbstractRequestOption extends Serializable {
}
