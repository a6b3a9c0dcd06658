/*
 * Has only setters, so nothing can be read back through this class.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声聊天结果
 */
public class ChitChatReply {

	private String text;
	private String error;

	public void setText(String text) {
		this.text = text;
	}

	public void setError(String error) {
		this.error = error;
	}
}
