package com.sl.hola.web.rest.v1.messenger.responses;

import java.io.Serializable;

/**
 * Answer to the MessengerApi user-list calls. Nothing reads its content.
 */
public class UserListResponse implements Serializable {
}
