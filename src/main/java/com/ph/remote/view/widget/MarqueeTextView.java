/*
 * Single-line text view that scrolls overflowing text as a marquee without needing focus, because
 * isFocused always reports true. When built from XML it reads a fixed width and height from the
 * VoiceView attributes and writes them into its layout params once, on the first measure.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.DisplayUtils;

/**
 * 滚动文本实体
 * 
 * 1.单行走马灯 2.能够自动设置宽高（获取属性中设置的宽高）
 */
public class MarqueeTextView extends TextView {

	/**
	 * Limits the attribute read and the marquee setup to a single run.
	 */
	private boolean initialized = false;
	private boolean measured = false;

	// 默认的宽高设置
	private int fixedWidth = 0;
	/**
	 * A value of 0, the default, leaves the layout's own size untouched.
	 */
	private int fixedHeight = 0;

	public MarqueeTextView(Context context) {
		super(context);
		// No attributes are read here, so the fixed sizes stay 0.
		setupMarquee();
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	protected void initAttributes(Context context, AttributeSet attrs) {
		if (!initialized) {
			initialized = true;
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.VoiceView);
			// 只获取参数宽高设置
			fixedWidth = a.getDimensionPixelSize(R.styleable.VoiceView_viewWidth, 0);
			fixedHeight = a.getDimensionPixelSize(R.styleable.VoiceView_viewHeight, 0);
			// 释放资源
			a.recycle();
			setupMarquee();
		}
	}

	private void setupMarquee() {
		setMaxLines(1);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the marquee without end.
		setMarqueeRepeatLimit(-1);
		setSelected(false);
	}

	/**
	 * 修改文字大小时做百分比倍增
	 */
	@Override
	public void setTextSize(float size) {
		DisplayUtils.applyTextSize(this, size);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!measured) {
			measured = true;

			// 重新设置宽高
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Only margin-type params receive the fixed sizes; any other params are passed back
			// unchanged.
			if ((lp != null) && (lp instanceof ViewGroup.MarginLayoutParams)) {
				applyMargins((ViewGroup.MarginLayoutParams) lp);

				if (fixedWidth > 0) {
					lp.width = fixedWidth;
				}
				if (fixedHeight > 0) {
					lp.height = fixedHeight;
				}
			}
			setLayoutParams(lp);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void applyMargins(ViewGroup.MarginLayoutParams lp) {
		lp.bottomMargin = lp.bottomMargin;
		lp.topMargin = lp.topMargin;
		lp.leftMargin = lp.leftMargin;
		lp.rightMargin = lp.rightMargin;
	}

	@Override
	public boolean isFocused() {
		// Always true, so the marquee runs even when the view does not hold focus.
		return true;
	}

}
