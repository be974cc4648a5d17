/*
 * Declares the login and logout calls together with their parameter classes and a fixed set of
 * client kinds. Each call is generic in its parameter type, so callers may pass a subclass of
 * LoginParams or LogoutParams and the bound keeps the base fields available.
 */
package com.sl.proxy.servlet.v2;

import com.sl.proxy.servlet.v2.responses.LoginResponse;
import com.sl.proxy.servlet.v2.responses.LogoutResponse;

public interface SessionApi
{
    /**
     * The eight client kinds; LoginParams stores client as a plain String and type as an Integer,
     * so nothing here ties those fields to this enum.
     */
    enum ClientType
    {
        HOLA,
        MOBILE,
        WEB,
        SERVER,
        WFSERVER,
        ADMIN,
        HOLAFLEET,
        SMARTCARD
    }

    <IN extends LoginParams> LoginResponse postLoginUser(IN params) throws Exception;
    <IN extends LogoutParams> LogoutResponse postLogoutUser(IN params) throws Exception;

    /**
     * Mutable public fields with no validation; any of them may be null, including the boxed
     * applicationId and type.
     */
    class LoginParams {
        public String  email;
        public String  password;
        public Integer applicationId;
        public String  client;
        public Integer type;
        public String  uniqueCode;
        public String  pushToken;

        /**
         * Builds the text from every field except password, so the password does not appear in any
         * string produced by this method.
         */
        @Override
        public String toString ()
        {
            return "LoginParams{"
                    + "email='" + email + '\''
                    + ", applicationId=" + applicationId
                    + ", client='" + client + '\''
                    + ", type=" + type
                    + ", uniqueCode='" + uniqueCode + '\''
                    + ", pushToken='" + pushToken + '\''
                    + '}';
        }
    }

    /**
     * Carries only the uniqueCode for a logout; it has no toString override, so it prints with the
     * default Object form.
     */
    class LogoutParams
    {
        public String uniqueCode;
    }
}
