package com.sl.hola.web.rest.v2.data.structure.response;

import java.io.Serializable;

/**
 * The default value of an Element. Nothing reads its content.
 */
public class DefaultValue implements Serializable {
}
