/*
 * Summarises one message thread for the thread-list and send responses. It holds the thread id and
 * name, the sender and sender monogram, the last message and its timestamp, an unread count, and a
 * thread-user id. Lombok supplies the setters, and the getters are written by hand.
 */
package com.sl.hola.web.rest.v1.messenger.responses;

import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;

@Setter
@NoArgsConstructor
public class MessageThreadListItem implements Serializable {
    private long threadId;
    private String threadName;
    /**
     * Uses the same sender type as MessageItem.
     */
    private UserListItem senderUser;
    private String senderMonogram;
    private String lastMessage;
    private long lastMessageSendTimestamp;
    private int unreadMessageCount; // Unread is 0 means read is message.
    private long threadUserId;

    public long getThreadUserId() {
        return threadUserId;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getSenderMonogram() {
        return senderMonogram;
    }

    public String getThreadName() {
        return threadName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getLastMessageSendTimestamp() {
        return lastMessageSendTimestamp;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public UserListItem getSenderUser() {
        return senderUser;
    }
}
