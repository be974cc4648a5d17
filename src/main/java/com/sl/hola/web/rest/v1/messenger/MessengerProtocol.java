/*
 * Holds the messenger path and its v1 form, "/v1/messenger".
 */
package com.sl.hola.web.rest.v1.messenger;

/**
 * Messenger API protocols
 */
public interface MessengerProtocol {
    String BASE_PATH = "/messenger";
    String VERSION_BASE_PATH = "/v1" + BASE_PATH;


}
