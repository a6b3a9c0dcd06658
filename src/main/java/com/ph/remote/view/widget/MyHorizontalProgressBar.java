/*
 * Horizontal progress bar drawn by hand as a reached line, a percentage label and an unreached
 * line along the vertical middle. Defaults come from the initializer block and XML attributes
 * override them. onMeasure records the usable width, and onDraw lays out the three parts from the
 * current progress. One paint serves the text and both lines, so its color and stroke are reset
 * before each use.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ph.remote.R;

public class MyHorizontalProgressBar extends ProgressBar {
	protected Paint textPaint;
	protected int textColor;
	protected int textSize;
	/**
	 * The gap around the label, split into half before it and half after it.
	 */
	protected int textGap;
	protected int lineHeight;
	protected int reachedColor;
	protected int unreachedColor;
	protected int unreachedHeight;
	protected boolean textVisible;
	protected int progressWidth;

	{
		// Runs after the superclass constructor and before the constructor body, so resources are
		// ready for the unit conversions.
		textPaint = new Paint();
		textColor = 0xFFFC00D1;
		textSize = spToPx(10);// sp
		textGap = dpToPx(10);// dp
		lineHeight = dpToPx(2);// dp
		reachedColor = 0xFFFC00D1;
		unreachedColor = 0xFFD3D6DA;
		unreachedHeight = dpToPx(2);// dp
		textVisible = true;
	}

	public MyHorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);
		textPaint.setTextSize(textSize);
		textPaint.setColor(textColor);
	}

	public MyHorizontalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		this.setMeasuredDimension(width, height);
		progressWidth = this.getMeasuredWidth() - getPaddingRight()
				- getPaddingLeft();
	}

	/**
	 * Exact specs are used as given. Otherwise the height is the padding plus the tallest of the
	 * two bar heights and the text height, capped by an at-most limit.
	 */
	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int val = MeasureSpec.getSize(measureSpec);
		int result;
		if (mode == MeasureSpec.EXACTLY)
			result = val;
		else {
			float textHeight = (textPaint.descent() - textPaint.ascent());
			result = (int) (getPaddingTop() + getPaddingBottom() + Math.max(
					Math.max(lineHeight, unreachedHeight), Math.abs(textHeight)));
			if (mode == MeasureSpec.AT_MOST)
				result = Math.min(result, val);
		}
		return result;
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray attr = getContext().obtainStyledAttributes(attrs,
				R.styleable.MyHorizontalProgressBar);
		textColor = attr.getColor(R.styleable.MyHorizontalProgressBar_progress_text_color, 0xFFFC00D1);
		textSize = (int) attr.getDimension(R.styleable.MyHorizontalProgressBar_progress_text_size, textSize);
		// The reached color falls back to the text color, so setting only the text color tints
		// both.
		reachedColor = attr.getColor(R.styleable.MyHorizontalProgressBar_progress_reached_color, textColor);
		unreachedColor = attr.getColor(R.styleable.MyHorizontalProgressBar_progress_unreached_color, 0xFFD3D6DA);
		lineHeight = (int) attr.getDimension(R.styleable.MyHorizontalProgressBar_progress_reached_bar_height, lineHeight);
		unreachedHeight = (int) attr.getDimension(R.styleable.MyHorizontalProgressBar_progress_unreached_bar_height, unreachedHeight);
		textGap = (int) attr.getDimension(R.styleable.MyHorizontalProgressBar_progress_text_offset, textGap);
		// Any nonzero value hides the label.
		int textInvisible = attr.getInt(R.styleable.MyHorizontalProgressBar_progress_text_visibility, 0);
		if (textInvisible != 0)
			textVisible = false;
		attr.recycle();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// Moves the origin to the left padding and the vertical center, so y 0 is the middle of
		// the bar.
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		boolean noNeedBg = false;
		// Progress 30 of a max of 100 on a width of 500 places the label at x 150.
		float ratio = getProgress() * 1.0f / getMax();
		float progressPosX = (int) (progressWidth * ratio);
		String text = getProgress() + "%";
		float textWidth = textPaint.measureText(text);
		// Half of descent plus ascent is negative; drawing at its negation centers the label on y
		// 0.
		float textHeight = (textPaint.descent() + textPaint.ascent()) / 2;
		// Near the end the label is pinned to the right edge: progress 95 with width 500 and a
		// 40-pixel label puts it at 460 and drops the unreached line.
		if (progressPosX + textWidth > progressWidth) {
			progressPosX = progressWidth - textWidth;
			noNeedBg = true;
		}
		// The reached line stops half a gap before the label and is skipped when that point is not
		// past 0.
		float endX = progressPosX - textGap / 2;
		if (endX > 0) {
			textPaint.setColor(reachedColor);
			textPaint.setStrokeWidth(lineHeight);
			canvas.drawLine(0, 0, endX, 0, textPaint);
		}
		if (textVisible) {
			textPaint.setColor(textColor);
			canvas.drawText(text, progressPosX, -textHeight, textPaint);
		}
		if (!noNeedBg) {
			float start = textGap / 2 + progressPosX + textWidth;
			textPaint.setColor(unreachedColor);
			textPaint.setStrokeWidth(unreachedHeight);
			canvas.drawLine(start, 0, progressWidth, 0, textPaint);
		}
		canvas.restore();
	}

	protected int dpToPx(int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, getResources().getDisplayMetrics());
	}

	protected int spToPx(int spVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spVal, getResources().getDisplayMetrics());
	}
}
