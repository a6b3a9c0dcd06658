/*
 * Copies the pixel width and height from the context's display metrics into a new ScreenDisplay,
 * building a fresh object on each call with nothing cached.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ph.brick.entity.ScreenDisplay;

/**
 * 屏幕尺寸（像素）。
 */
public class ScreenHelper {

	public static ScreenDisplay getScreenDisplay(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		ScreenDisplay display = new ScreenDisplay();
		display.setScreenWidth(dm.widthPixels);
		display.setScreenHeight(dm.heightPixels);
		return display;
	}
}
