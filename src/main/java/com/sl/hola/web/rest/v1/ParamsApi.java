/*
 * Declares one lookup that returns a ParamsResponse for a given email.
 */
package com.sl.hola.web.rest.v1;

import com.sl.hola.web.rest.v1.responses.ParamsResponse;

public interface ParamsApi {

   ParamsResponse getParams(String email) throws Exception;

}
