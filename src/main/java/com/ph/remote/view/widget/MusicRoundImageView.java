/*
 * Clips an image view's drawing to a rounded rectangle. draw opens a layer and paints a white
 * rounded rectangle as a mask, then opens a second layer with an SRC_IN paint, so the image drawn
 * into it keeps only the pixels over the mask. The mask bounds follow the bitmap size captured in
 * onLayout.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 音乐播放页专用圆角图片框
 */
public class MusicRoundImageView extends ImageView {

	// 圆角半径
	private float cornerRadius = 6f;

	private final Paint imagePaint = new Paint();
	private final Paint maskPaint = new Paint();
	/**
	 * Stays empty until a bitmap drawable is laid out; other drawables leave it unchanged.
	 */
	private final RectF bounds = new RectF();

	public MusicRoundImageView(Context context) {
		super(context);
		initPaints();
	}

	public MusicRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public MusicRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	private void initPaints() {
		// 初始化画笔
		imagePaint.setAntiAlias(true);
		imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// 初始化蒙版
		maskPaint.setAntiAlias(true);
		// 构造蒙版
		maskPaint.setColor(Color.WHITE);

		// dp转px
		float scale = getResources().getDisplayMetrics().density;
		// The default of 6 is in dp and becomes pixels here. setCornerRadius takes pixels and is not
		// scaled.
		cornerRadius *= scale;

	}

	/**
	 * Takes pixels as given and redraws.
	 */
	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		this.invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 拿到图片的宽和高
		if (!(this.getDrawable() instanceof BitmapDrawable)) return;
		Bitmap bitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
		// Bounds use the bitmap's own pixel size, not the view size: a 200 by 200 bitmap gives 200
		// by 200 bounds in any view.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		this.bounds.set(0, 0, w, h);
	}

	@Override
	public void draw(Canvas canvas) {
		// The outer layer holds the rounded mask that the SRC_IN layer is blended onto.
		canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, maskPaint);
		canvas.saveLayer(bounds, imagePaint, Canvas.ALL_SAVE_FLAG);
		super.draw(canvas);
		canvas.restore();
	}
}
