package com.sl.hola.web.rest.v1.authentication;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Logout takes no parameters here, unlike SessionApi.postLogoutUser, which takes a uniqueCode.
 */
public interface AuthenticationApi {

  /**
   * These add to the client types in SessionApi. LoginParams.client is not checked against them
   * here.
   */
  public static final String CLIENT_TYPE_HOLAFLEET = "HOLAFLEET";
  public static final String CLIENT_TYPE_SMARTCARD = "SMARTCARD";

  /**
   * Logins the user
   *
   * @param loginParams the login credentials and client type
   * @return the login response
   */
  <LP extends AuthenticationApi.LoginParams> Object postLoginUser(LP loginParams) throws Exception;

  /**
   * Removes any data associated to the logged in user
   *
   * @return the logout response
   */
  Object postLogoutUser() throws Exception;

  @XmlRootElement
  public static class LoginParams {

    /**
     * JAXB's required flag only shapes the schema, so a missing email or password unmarshals as
     * null.
     */
    @XmlElement(required = true)
    public String email;
    @XmlElement(required = true)
    public String password;
    @XmlElement
    public String client;
  }


}
