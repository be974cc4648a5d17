/*
 * Empty serializable XML type returned by a void call; it has no fields.
 */
package com.norbelor.payment.v1.response;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VoidResponse")
public class VoidResponse implements Serializable {

}
