/*
 * Declares one pairing call that turns a request body into a pairing response.
 */
package com.sl.hola.web.rest.v1.display;

import com.sl.hola.web.rest.v1.request.PairingRequestBody;
import com.sl.hola.web.rest.v1.responses.PairingResponse;

public interface PairingApi {
    PairingResponse pairing(PairingRequestBody body) throws Exception;
}
