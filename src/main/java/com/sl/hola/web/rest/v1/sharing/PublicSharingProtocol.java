/*
 * Path constants, with the /v1 prefix added to BASE_PATH.
 */
package com.sl.hola.web.rest.v1.sharing;

public interface PublicSharingProtocol {

    String BASE_PATH = "/sharing/public";

    String ASSET_SHARING_BASE_PATH = "/v1" + BASE_PATH;

}
