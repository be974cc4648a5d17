/*
 * Checks that sending a development email posts an email notification to the shared notification
 * manager. The recipient comes from a system property, and the subject, body and sender are built
 * from the server instance name.
 */
package com.norbelor.util;

import static org.junit.Assert.assertEquals;

import com.sylevik.notificationmanager.Notification;
import com.sylevik.notificationmanager.NotificationManager;
import com.sylevik.notificationmanager.handlers.SimpleEmailHandler;

import org.junit.After;
import org.junit.Test;

public class HolaDevelopmentNotificationTest {

    /**
     * Both properties are global to the JVM, so they are cleared to keep them out of other tests.
     */
    @After
    public void clearProperties() {
        System.clearProperty(SystemUtils.SERVER_INSTANCE);
        System.clearProperty("com.sl.hola.server.systemmonitoringemail");
    }

    @Test
    public void emailIsPostedToTheNotificationManager() {
        System.setProperty(SystemUtils.SERVER_INSTANCE, "observe-1");
        System.setProperty("com.sl.hola.server.systemmonitoringemail", "ops@127.0.0.1");

        HolaDevelopmentNotification.HolaDevelopmentNotification().sendEmail("test-run", "Disk full", "Only 1% left");

        // The manager is a shared singleton that may hold other notifications, so the test picks
        // its own by the create reason it passed.
        Notification posted = NotificationManager.getInstance().getNotifications().values().stream()
                .filter(n -> "test-run".equals(n.getCreateReason())).findFirst().get();
        assertEquals(SimpleEmailHandler.getType(), posted.getType());
        assertEquals("ops@127.0.0.1", posted.getTechnicalRecipient());
        assertEquals("System monitoring", posted.getReadableRecipient());
        assertEquals(24 * 60 * 60 * 1000L, posted.getValidityDuration());
        assertEquals("observe-1 - Disk full", posted.getMessage().getSubject());
        assertEquals("Only 1% left\nSystem: observe-1", posted.getMessage().getBody());
        assertEquals("observe-1", posted.getMessage().getSender());
    }
}
