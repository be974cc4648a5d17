/*
 * Declares the messenger operations: reading a thread in chunks, sending a message, marking a
 * thread viewed, listing threads, renaming, archiving and adding a user to a thread, and listing
 * users. Send, rename and add-user calls take nested parameter classes that bundle their fields,
 * and Lombok gives each of these setters, getters, toString and a no-args constructor. Every call
 * may throw a checked exception.
 */
package com.sl.hola.web.rest.v1.messenger;

import com.sl.hola.web.rest.v1.messenger.responses.MessageThreadListResponse;
import com.sl.hola.web.rest.v1.messenger.responses.MessageThreadResponse;
import com.sl.hola.web.rest.v1.messenger.responses.SendMessageResponse;
import com.sl.hola.web.rest.v1.messenger.responses.UserListResponse;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

public interface MessengerApi {

    //----------- Message thread methods start
    MessageThreadResponse getMessageThread(long messageThreadId, int chunkCount, int startChunkId) throws Exception;
    @Setter
    @Getter
    @ToString
    @NoArgsConstructor(force = true)
    class SendMessageParams {
        /**
         * Boxed, so an unset value stays null rather than zero, unlike the primitive ids in the
         * other parameter classes.
         */
        public Long threadId;
        public Long[] targetUserIds;
        public String message;
    }
    SendMessageResponse sendMessage(SendMessageParams params) throws Exception;
    boolean updateThreadUserLastView(long messageThreadId) throws Exception;
    MessageThreadListResponse getMessageThreadList(boolean onlyArchived) throws Exception;

    // -------------- Message thread opertion methods start
    @Setter
    @Getter
    @ToString
    @NoArgsConstructor(force = true)
    class RenameThreadParams {
        public long messageThreadId;
        public String threadName;
    }
    boolean renameThread(RenameThreadParams params) throws Exception;
    @Setter
    @Getter
    @ToString
    @NoArgsConstructor(force = true)
    class UserToThreadParams {
        public long userId;
        public long messageThreadId;
    }
    boolean addUserToThread(UserToThreadParams params) throws Exception;
    boolean archiveThread(long messageThreadId) throws Exception;

    // Operation methods are end


    // -------- user methods start
    UserListResponse getUserList(Long threadId) throws Exception;
    UserListResponse getUserListByThread(long messageThreadId) throws Exception;

}
