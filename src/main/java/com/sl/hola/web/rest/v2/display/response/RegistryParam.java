package com.sl.hola.web.rest.v2.display.response;

import java.io.Serializable;

/**
 * One registry parameter of DisplayParameterResponse. Nothing reads its content.
 */
public class RegistryParam implements Serializable {
}
