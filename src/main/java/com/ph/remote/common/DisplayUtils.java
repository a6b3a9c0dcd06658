/*
 * Scales sizes given for a 1920x1080 design to the current screen by multiplying them by the real
 * width or height over the design's.
 */
package com.ph.remote.common;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.ph.remote.view.application.RemoteApplication;

/**
 * 按屏幕尺寸缩放界面尺寸：设计稿为 1920x1080，数值按实际屏幕的宽、高比例换算成像素
 */
public class DisplayUtils {

	private static final float DESIGN_WIDTH = 1920f;
	private static final float DESIGN_HEIGHT = 1080f;

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	public static float scaleWidth(float width) {
		// E.g. on a screen 1280 pixels wide, 300 becomes 300*1280/1920 = 200.
		return width * metrics().widthPixels / DESIGN_WIDTH;
	}

	public static float scaleHeight(float height) {
		return height * metrics().heightPixels / DESIGN_HEIGHT;
	}

	/**
	 * 文字大小按屏幕高度的比例换算后以像素设置
	 */
	public static void applyTextSize(TextView view, float size) {
		// Text follows the height ratio, so size 40 on a screen 720 pixels high is set to about
		// 26.67 px.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(size));
	}

	private static DisplayMetrics metrics() {
		return RemoteApplication.getInstance().getResources().getDisplayMetrics();
	}
}
