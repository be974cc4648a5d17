/*
 * Contract with one method returning UserResponse objects; may throw Exception.
 */
package com.sl.hola.web.rest.v1.user;

import com.sl.hola.web.rest.v1.user.response.UserResponse;

import java.util.List;

public interface UserApi {
    List<UserResponse> fetchAllUsers() throws Exception;

}
