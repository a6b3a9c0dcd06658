/*
 * Serializable key/value pair for one semantic parameter; both sides are plain strings with
 * getters and setters, and each is null until set.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;

/**
 * 语义参数：键值对
 */
public class ParameterVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
