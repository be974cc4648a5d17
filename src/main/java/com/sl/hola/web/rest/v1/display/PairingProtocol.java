/*
 * Holds the pairing path, both unversioned and with its v1 prefix.
 */
package com.sl.hola.web.rest.v1.display;

public interface PairingProtocol {
    String BASE_PATH = "/display/pairing";
    String VERSION_BASE_PATH = "/v1/display/pairing";
}
