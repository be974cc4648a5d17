package com.sl.hola.servlet.v2;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

public interface SessionApi {

  /**
   * These are candidate values for LoginParams.client, which is a plain String and is not checked
   * against them here.
   */
  public static final String CLIENT_TYPE_WEB = "WEB";
  public static final String CLIENT_TYPE_ADMIN = "ADMIN";
  public static final String CLIENT_TYPE_MOBILE = "MOBILE";
  public static final String CLIENT_TYPE_HOLA = "HOLA";
  public static final String CLIENT_TYPE_SERVER = "SERVER";
  public static final String CLIENT_TYPE_WFSERVER = "WFSERVER";

  /**
   * Logins the user
   *
   * @param loginParams the login credentials and client data
   * @return the login response
   */
  <LP extends SessionApi.LoginParams> Object postLoginUser(LP loginParams) throws Exception;

  /**
   * Removes any data associated to the logged in user
   *
   * @param logoutParams the logout data
   * @return the logout response
   */
  <LP extends SessionApi.LogoutParams> Object postLogoutUser(LP logoutParams) throws Exception;

  @XmlRootElement
  public static class LoginParams {

    /**
     * JAXB's required flag only shapes the generated schema, so a request without email still
     * unmarshals, with email left null.
     */
    @XmlElement(required = true)
    public String email;
    @XmlElement(required = true)
    public String password;
    @XmlElement
    public String pushToken;
    /**
     * type and applicationId are boxed, so a missing value stays null rather than 0.
     */
    @XmlElement
    public Integer type;
    @XmlElement
    public String uniqueCode;
    @XmlElement
    public String client;
    @XmlElement
    public Integer applicationId;
  }

  /**
   * Only uniqueCode is carried, and it is optional, so it may be null.
   */
  @XmlRootElement
  public static class LogoutParams {

    @XmlElement
    public String uniqueCode;

  }


}
