/*
 * Holds an event id, a name and a java.util.Properties table of extra key-value attributes, each
 * null until set.
 */
package com.ph.remote.entity.dto;

import java.util.Properties;

/**
 * 待上报的统计事件（消息 1068）
 */
public class AnalyticsEvent {

	private String eventId;
	private String event;
	private Properties properties;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
