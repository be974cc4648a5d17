/*
 * Holds the "/v2" prefix that AdditionalUsageProtocol prepends to its path.
 */
package com.sl.hola.web.rest.v2;

public interface VersionProtocol {
    String VERSION = "/v2";
}
