/*
 * Wraps the thread summaries returned by the thread-list call. The list stays null until a setter
 * fills it.
 */
package com.sl.hola.web.rest.v1.messenger.responses;

import lombok.NoArgsConstructor;
import lombok.Setter;

import java.io.Serializable;
import java.util.List;

@Setter
@NoArgsConstructor
public class MessageThreadListResponse implements Serializable {
    private List<MessageThreadListItem> threads;

    public List<MessageThreadListItem> getThreads() {
        return threads;
    }
}
