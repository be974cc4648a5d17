package com.sylevik.notificationmanager;

import com.sylevik.notificationmanager.handlers.SimpleEmailHandler;

import java.util.Date;

import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Collects a notification's parts; build() gives the notification to post to the NotificationManager.
 */
@Setter
@Accessors(chain = true)
public class NotificationBuilder {
	/**
	 * The handler that delivers it, e.g. SimpleEmailHandler.getType().
	 */
	private String type;
	private String createReason;
	/**
	 * Not to be delivered before this time.
	 */
	private Date dueAfter;
	/**
	 * How long after dueAfter it may still be delivered, in ms.
	 */
	private long validityDuration;
	private SimpleEmailHandler.EmailMessageBuilder message;
	private String readableRecipient;
	private String technicalRecipient;

	public Notification build() {
		return new Notification(type, createReason, dueAfter, validityDuration, message, readableRecipient, technicalRecipient);
	}
}
