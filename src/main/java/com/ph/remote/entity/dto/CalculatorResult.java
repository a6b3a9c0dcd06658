/*
 * Holds a calculation result; expression and value are write-only, while text and error can be
 * read back.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声计算结果
 */
public class CalculatorResult {

	private String expression;
	private String value;
	private String text;
	private String error;

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
