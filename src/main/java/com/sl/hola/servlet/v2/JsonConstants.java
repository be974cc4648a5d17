/*
 * Holds the JSON key names for email, password, unique code, application id, type and push token
 * as shared string constants.
 */
package com.sl.hola.servlet.v2;

public class JsonConstants {

  public static final String JSON_KEY_EMAIL = "email";
  public static final String JSON_KEY_PASSWORD = "password";
  public static final String JSON_KEY_UNIQUECODE = "uniqueCode";
  public static final String JSON_KEY_APPLICATION_ID = "applicationId";
  public static final String JSON_KEY_TYPE = "type";
  public static final String JSON_KEY_PUSHTOKEN = "pushToken";
}
