package com.sylevik.notificationmanager;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the posted notifications under the ids it gives them. Singleton.
 */
public class NotificationManager {

	private static final NotificationManager INSTANCE = new NotificationManager();

	private final AtomicLong lastId = new AtomicLong();
	private final Map<Long, Notification> notifications = new ConcurrentHashMap<>();

	public static NotificationManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Keeps the notification and returns its new id.
	 */
	public Long postNotification(Notification notification) {
		Long id = lastId.incrementAndGet();
		notifications.put(id, notification);
		return id;
	}

	/**
	 * The kept notifications by id, read only.
	 */
	public Map<Long, Notification> getNotifications() {
		return Collections.unmodifiableMap(notifications);
	}
}
