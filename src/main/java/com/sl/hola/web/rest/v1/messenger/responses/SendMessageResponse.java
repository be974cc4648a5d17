/*
 * Holds what a send returns: the sent message and the summary of its thread. Unlike the other
 * response classes, it does not implement Serializable.
 */
package com.sl.hola.web.rest.v1.messenger.responses;

import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@NoArgsConstructor
public class SendMessageResponse  {
    private MessageItem sentMessage;
    private MessageThreadListItem messageThread;

    public MessageItem getSentMessage() {
        return sentMessage;
    }

    public MessageThreadListItem getMessageThread() {
        return messageThread;
    }
}
