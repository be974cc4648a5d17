/*
 * Holds one message for responses: its id, sender, send time, text and an own flag. Lombok
 * supplies the setters and the no-args constructor, while the getters are written by hand.
 */
package com.sl.hola.web.rest.v1.messenger.responses;

import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;

@Setter
@NoArgsConstructor
public class MessageItem implements Serializable {
    private long messageId;
    private UserListItem senderUser;
    private long sendDate;
    private String message;
    private boolean own;

    public long getMessageId() {
        return messageId;
    }

    public UserListItem getSenderUser() {
        return senderUser;
    }

    public long getSendDate() {
        return sendDate;
    }

    public String getMessage() {
        return message;
    }

    public boolean isOwn() {
        return own;
    }
}
