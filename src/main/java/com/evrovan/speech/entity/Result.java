/*
 * Wraps one recognized text string for listener callbacks; CoreControl builds it from the first
 * candidate of the first result list.
 */
package com.evrovan.speech.entity;

public class Result {
	String content;

	public Result(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "Result [content=" + content + "]";
	}

}
