/*
 * Declares the login and logout contract for version 2 authentication, with the parameter types
 * each call accepts; the generic bounds let callers pass subclasses of these parameter holders.
 */
package com.sl.hola.web.rest.v2.authentication;

import com.sl.hola.web.rest.v2.authentication.responses.LoginResponse;
import com.sl.hola.web.rest.v2.authentication.responses.LogoutResponse;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

public interface AuthenticationApi {
    <IN extends LoginParams> LoginResponse postLoginUser(IN params) throws Exception;

    <IN extends LogoutParams> LogoutResponse postLogoutUser(IN params) throws Exception;

    @Setter
    @ToString
    @Getter
    class LoginParams {
        public String email;
        /**
         * Left out of the generated toString, so the password does not appear when the parameters
         * are turned into text.
         */
        @ToString.Exclude
        public String password;
    }

    @Setter
    @ToString
    @Getter
    class LogoutParams {
        public String uniqueCode;
    }

    enum ClientType {
        HOLAFLEET,
        SMARTCARD
    }
}
