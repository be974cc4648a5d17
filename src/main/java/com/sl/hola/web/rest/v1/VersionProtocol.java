/*
 * Holds the version path prefix that other path constants build on.
 */
package com.sl.hola.web.rest.v1;

public interface VersionProtocol {

    public static final String VERSION = "/v1";

}
