package com.sylevik.notificationmanager.handlers;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Notifications of this type are plain e-mails: the message is an EmailMessageBuilder.
 */
public class SimpleEmailHandler {

	public static String getType() {
		return "SIMPLE_EMAIL";
	}

	@Getter
	@Setter
	@Accessors(chain = true)
	public static class EmailMessageBuilder {
		private String sender;
		private String subject;
		private String body;
	}
}
