/*
 * Topic names for order events and file events, built as slash-separated paths under two root
 * strings so that each concrete topic sits beneath its root.
 */
package com.pelladex.mrpi.data;

public interface EventsConstants {
	public static final String TOPIC_ORDERS = "TOPIC_ORDERS";
	/**
	 * The trailing asterisk is the event-topic wildcard, so subscribing with this string receives
	 * the created, deleted and updated order topics below.
	 */
	public static final String TOPIC_ORDERS_ALLTOPICS = TOPIC_ORDERS + "/*";
	public static final String TOPIC_ORDERS_CREATED = TOPIC_ORDERS + "/ORDERS/CREATED";
	public static final String TOPIC_ORDERS_DELETED = TOPIC_ORDERS + "/ORDERS/DELETED";
	public static final String TOPIC_ORDERS_UPDATED = TOPIC_ORDERS + "/ORDERS/UPDATED";

	public static final String TOPIC_FILES = "TOPIC_FILES";
	public static final String TOPIC_FILES_ALLTOPICS = TOPIC_FILES + "/*";
	public static final String TOPIC_FILES_CREATED = TOPIC_FILES + "/FILES/CREATED";
	public static final String TOPIC_FILES_DELETED = TOPIC_FILES + "/FILES/DELETED";
	public static final String TOPIC_FILES_UPDATED = TOPIC_FILES + "/FILES/UPDATED";
}
