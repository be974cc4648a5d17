/*
 * Declares the Retrofit endpoints for logging a session in and out; each posts its parameter
 * object as a JSON body and returns a call typed to the matching response.
 */
package com.zenvino.observe.rest;

import com.sl.hola.web.rest.v2.authentication.AuthenticationApi;
import com.sl.hola.web.rest.v2.authentication.responses.LoginResponse;
import com.sl.hola.web.rest.v2.authentication.responses.LogoutResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyAuthenticationApi {
    @POST("v2/session/login")
    Call<LoginResponse> postLoginUser(@Body AuthenticationApi.LoginParams params);

    @POST("v2/session/logout")
    Call<LogoutResponse> postLogoutUser(@Body AuthenticationApi.LogoutParams params);
}
