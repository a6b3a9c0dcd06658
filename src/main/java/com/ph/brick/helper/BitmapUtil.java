/*
 * Produces Bitmaps for display: it converts any Drawable, rounds corners, or adds a fading mirror
 * image below the picture. Apart from returning a BitmapDrawable's own bitmap, each method draws
 * onto a fresh ARGB_8888 bitmap and leaves the input unchanged.
 */
package com.ph.brick.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片处理：Drawable 转 Bitmap、圆角、倒影。
 */
public class BitmapUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns the drawable's own bitmap rather than a copy, so editing the result also changes
		// the drawable.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colours report -1 for their intrinsic size; clamping to 1 keeps
		// createBitmap from throwing on a non-positive size.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 圆角图片，radius 为圆角半径（像素）。
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps source pixels only
		// where that mask is opaque, so the corners stay transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 原图下方加上渐隐的倒影，倒影高度为原图高度的 1/ratio（ratio 为 2 时总高度是原图的 1.5 倍）。
	 */
	public static Bitmap createReflectedBitmap(Bitmap bitmap, int ratio) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Uses integer division: a height of 300 with ratio 2 gives a 150 px reflection and a 450
		// px result. Ratio 0 throws ArithmeticException, and a ratio above the height gives 0,
		// which createBitmap rejects.
		int reflectionHeight = height / ratio;
		Matrix matrix = new Matrix();
		// Scaling y by -1 flips the bottom slice upside down as it is copied.
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(bitmap, 0, height - reflectionHeight, width, reflectionHeight, matrix, false);
		Bitmap output = Bitmap.createBitmap(width, height + reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height, 0, height + reflectionHeight, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN scales the reflection's alpha by the gradient's, from 0x70 at the reflection's
		// top edge down to fully transparent at its bottom.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height, width, height + reflectionHeight, paint);
		return output;
	}
}
