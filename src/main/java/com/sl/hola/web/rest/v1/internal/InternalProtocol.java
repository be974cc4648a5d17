/*
 * Holds one path constant, the unversioned internal base path.
 */
package com.sl.hola.web.rest.v1.internal;

/**
 * Internal APIs
 */
public interface InternalProtocol {
    String BASE_PATH = "/internal";
}
