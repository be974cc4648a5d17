/*
 * Empty serializable result of a logout call; it carries no fields.
 */
package com.sl.hola.web.rest.v2.authentication.responses;

import java.io.Serializable;

public class LogoutResponse implements Serializable {
}
