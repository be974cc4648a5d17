/*
 * Carries one thread's messages as returned by the chunked thread read, together with a flag for
 * invite permission.
 */
package com.sl.hola.web.rest.v1.messenger.responses;

import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Setter
@NoArgsConstructor
public class MessageThreadResponse implements Serializable {
    private boolean hasInvitePerm;
    private List<MessageItem> messageList;

    public boolean isHasInvitePerm() {
        return hasInvitePerm;
    }

    public List<MessageItem> getMessageList() {
        return messageList;
    }
}
