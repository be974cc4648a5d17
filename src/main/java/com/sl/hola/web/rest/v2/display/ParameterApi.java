/*
 * Contract for fetching display parameters and for posting a push token, which returns a boolean
 * result.
 */
package com.sl.hola.web.rest.v2.display;

import com.sl.hola.web.rest.v2.display.response.DisplayParameterResponse;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public interface ParameterApi {

    DisplayParameterResponse getDisplayParameters() throws Exception;

    boolean postPushToken(PushTokenParams params) throws Exception;

    /**
     * Declared inside an interface, this holder is implicitly public and static, so it is created
     * without any ParameterApi instance.
     */
    @Setter
    @Getter
    @ToString
    public class PushTokenParams {

        public String clientType;

        public String pushToken;
    }
}
