/*
 * Holds JSON key names for login fields. Each value matches a public field name in
 * SessionApi.LoginParams (email, password, applicationId, type, uniqueCode, pushToken), but
 * LoginParams.client has no constant here.
 */
package com.sl.proxy.servlet.v2;

public class JsonConstants
{
    public static final String JSON_KEY_EMAIL         = "email";
    public static final String JSON_KEY_PASSWORD      = "password";
    public static final String JSON_KEY_APPLICATION_ID= "applicationId";
    public static final String JSON_KEY_TYPE          = "type";
    public static final String JSON_KEY_UNIQUECODE    = "uniqueCode";
    public static final String JSON_KEY_PUSHTOKEN     = "pushToken";
}
