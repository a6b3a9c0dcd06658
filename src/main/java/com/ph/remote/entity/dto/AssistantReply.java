/*
 * Plain holder whose three text fields can all be read and written.
 */
package com.ph.remote.entity.dto;

/**
 * 讯飞聊天结果：问题文本、回答及服务名
 */
public class AssistantReply {

	private String text;
	private String answer;
	private String service;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}
}
