/*
 * Mutable holder for a screen width and height in pixels; both read as 0 until their setters run.
 */
package com.ph.brick.entity;

/**
 * 屏幕尺寸（像素）
 */
public class ScreenDisplay {

	private int screenWidth;
	private int screenHeight;

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
