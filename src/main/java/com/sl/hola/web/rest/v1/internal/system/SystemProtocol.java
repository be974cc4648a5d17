/*
 * Holds the system path and its v1 form, "/v1/system", built by prefixing "/v1".
 */
package com.sl.hola.web.rest.v1.internal.system;

/**
 * System API protocols
 */
public interface SystemProtocol {
    String BASE_PATH = "/system";
    String VERSION_BASE_PATH = "/v1" + BASE_PATH;
}
