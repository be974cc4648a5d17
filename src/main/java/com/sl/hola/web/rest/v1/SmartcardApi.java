/*
 * Declares one associated-devices query that returns an untyped Object.
 */
package com.sl.hola.web.rest.v1;

public interface SmartcardApi {

    Object getAssociatedDevices() throws Exception;

}
