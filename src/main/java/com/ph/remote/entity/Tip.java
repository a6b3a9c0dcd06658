/*
 * Holds one dialogue bubble; question, answer and domain can be read back, while type is
 * write-only.
 */
package com.ph.remote.entity;

/**
 * 语音对话气泡：用户的问题、回答、类型及领域
 */
public class Tip {

	private String question;
	private String answer;
	private String type;
	private String domain;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
