/*
 * User path constants; USER_BASE_PATH resolves to "/v1/users".
 */
package com.sl.hola.web.rest.v1.user;

public interface UserProtocol {
    String BASE_PATH = "/users";
    String USER_BASE_PATH = "/v1" + BASE_PATH;
}
