package com.sylevik.notificationmanager;

import com.sylevik.notificationmanager.handlers.SimpleEmailHandler;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A notification as NotificationBuilder.build() makes it; see the builder for its parts.
 */
@Getter
@AllArgsConstructor
public class Notification {
	private final String type;
	private final String createReason;
	private final Date dueAfter;
	private final long validityDuration;
	private final SimpleEmailHandler.EmailMessageBuilder message;
	private final String readableRecipient;
	private final String technicalRecipient;
}
