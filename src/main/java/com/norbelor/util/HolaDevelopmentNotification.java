/*
 * Sends a monitoring email through the notification manager. The subject and footer carry the
 * server instance name from SystemUtils, and both recipients come from registry properties that
 * have defaults. One eagerly created shared instance is handed out by the static accessor, and the
 * class keeps no mutable state.
 */
package com.norbelor.util;

import com.sylevik.dao.RegistryDao;
import com.sylevik.notificationmanager.NotificationBuilder;
import com.sylevik.notificationmanager.NotificationManager;
import com.sylevik.notificationmanager.handlers.SimpleEmailHandler;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class HolaDevelopmentNotification {

	private static final Logger logger = Logger.getLogger(HolaDevelopmentNotification.class);
	private static final HolaDevelopmentNotification INSTANCE = new HolaDevelopmentNotification();

	/**
	 * Static accessor named like the class; it returns the one instance created when the class
	 * loads.
	 */
	public static HolaDevelopmentNotification HolaDevelopmentNotification() {
		return INSTANCE;
	}


	public void sendEmail(String createReason, String subject, String text) {
		try {
			// The notification is due from the current time and stays valid for one day, which is
			// 86,400,000 milliseconds. The body is the given text, a newline, then the footer.
			NotificationBuilder builder = new NotificationBuilder()
					.setCreateReason(createReason)
					.setDueAfter(new Date())
					.setMessage(new SimpleEmailHandler.EmailMessageBuilder()
							.setBody(text + "\n" + getDefaultEmailFooter())
							.setSender(SystemUtils.getServerInstance())
							.setSubject(getHolaNotificationEmailSubject(subject)))
					.setReadableRecipient(getReadableRecipient())
					.setTechnicalRecipient(getTechnicalRecipient())
					.setType(SimpleEmailHandler.getType())
					.setValidityDuration(TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));

			Long id = NotificationManager.getInstance().postNotification(builder.build());
			logger.info("notification id=" + id);
		} catch (Exception e) {
			logger.error("Error sending email notification", e);
		}
	}

	protected String getDefaultEmailFooter() {
		return "System: " + SystemUtils.getServerInstance();
	}

	protected String getHolaNotificationEmailSubject(String text) {
		return SystemUtils.getServerInstance() + " - " + text;
	}

	private String getReadableRecipient() {
		// The registry value is used when the property is set; otherwise the given display name is
		// the fallback.
		return RegistryDao.RegistryDao().getProperty("com.sl.hola.server.systemmonitoringemailreadable", "System monitoring");
	}

	private String getTechnicalRecipient() {
		return RegistryDao.RegistryDao().getProperty("com.sl.hola.server.systemmonitoringemail", "monitoring@mailhost.example");
	}

}
