/*
 * Serializable response type that declares no fields, so it carries no data.
 */
package com.sl.hola.web.rest.v1.responses;

import java.io.Serializable;

public class ParamsResponse implements Serializable {
}
