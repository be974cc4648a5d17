package com.sl.hola.web.rest.v1.user.response;

import java.io.Serializable;

/**
 * One user of UserApi.fetchAllUsers. Nothing reads its content.
 */
public class UserResponse implements Serializable {
}
