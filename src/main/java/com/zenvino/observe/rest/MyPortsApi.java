/*
 * Declares a Retrofit GET for ports, sending each tag as a repeated portTags query parameter.
 */
package com.zenvino.observe.rest;

import com.sl.hola.web.rest.v1.responses.PortsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MyPortsApi {
    @GET("v2/ports/get")
    Call<PortsResponse> getPorts(@Query("portTags") List<String> portTags);
}
