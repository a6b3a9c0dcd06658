// Stand-in for the Youku player SDK (no registry serves it): how the pause advert's text is shown.
package com.youku.player.entity;

public class PauseAdvertShowParams {

	private String text;
	private int textColor;
	private int textSize;
	private int textViewBackColor;
	private int width;

	public String getText() {
		return text;
	}

	public int getTextColor() {
		return textColor;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getTextViewBackColor() {
		return textViewBackColor;
	}

	public int getWidth() {
		return width;
	}
}
