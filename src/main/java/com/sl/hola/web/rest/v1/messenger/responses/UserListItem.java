package com.sl.hola.web.rest.v1.messenger.responses;

import java.io.Serializable;

/**
 * A user as a message sender. Nothing reads its content.
 */
public class UserListItem implements Serializable {
}
