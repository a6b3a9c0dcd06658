/*
 * Holds a calendar answer's text and an error text, both readable and writable.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声日历结果
 */
public class CalendarResult {

	private String resultText;
	private String error;

	public String getResultText() {
		return resultText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
