/*
 * Holds the string keys used when reading or writing JSON bodies, so each key is spelled once and
 * every caller shares that spelling.
 */
package com.sl.hola.servlet.v1;

/***
 * Constants for json out and input String
 */
public class JsonConstants {

    public static final String JSON_KEY_PASSWORD = "password";
    public static final String JSON_KEY_EMAIL = "email";
    public static final String JSON_KEY_PUSHTOKEN = "pushToken";
    public static final String JSON_KEY_UNIQUECODE = "uniqueCode";
    public static final String JSON_KEY_APPLICATION_ID = "applicationId";
    public static final String JSON_KEY_TYPE = "type";
}
