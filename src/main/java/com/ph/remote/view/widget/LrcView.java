/*
 * Draws synced lyrics straight onto the canvas. The line at currentIndex is centered in a larger
 * highlight paint, earlier lines stack upward and later lines downward, each lineHeight apart.
 * Callers hand in the list with setLrcList and move the highlight with setIndex; neither call
 * redraws, so the redraw must be triggered elsewhere. Sizes come from dimension resources and the
 * view size from onSizeChanged. Any drawing failure broadcasts a lyric error and switches the text
 * color.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.control.command.PlayerCommander;
import com.ph.remote.entity.dto.LrcLine;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词视图
 */
public class LrcView extends TextView {

	private float lineHeight;
	private float lrcTextSize;
	private float currentTextSize;
	private int currentIndex;
	private float viewWidth;
	private float viewHeight;
	private Paint highlightPaint;
	private Paint normalPaint;

	/**
	 * Starts empty, so a draw before setLrcList fails on get(0) and takes the error path.
	 */
	private List<LrcLine> lrcList = new ArrayList<LrcLine>();

	public LrcView(Context context) {
		super(context);
		lineHeight = getResources()
				.getDimension(R.dimen.music_lrc_textHeight);
		lrcTextSize = getResources()
				.getDimension(R.dimen.music_lrc_textSize);
		currentTextSize = getResources().getDimension(
				R.dimen.music_current_textSize);
		currentIndex = 0;
		initPaints();
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineHeight = getResources()
				.getDimension(R.dimen.music_lrc_textHeight);
		lrcTextSize = getResources()
				.getDimension(R.dimen.music_lrc_textSize);
		currentTextSize = getResources().getDimension(
				R.dimen.music_current_textSize);
		currentIndex = 0;
		initPaints();
	}

	public LrcView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		lineHeight = getResources()
				.getDimension(R.dimen.music_lrc_textHeight);
		lrcTextSize = getResources()
				.getDimension(R.dimen.music_lrc_textSize);
		currentTextSize = getResources().getDimension(
				R.dimen.music_current_textSize);
		currentIndex = 0;
		initPaints();
	}

	/**
	 * The list is kept by reference, so later changes to it show up on the next draw.
	 */
	public void setLrcList(List<LrcLine> lrcList) {
		this.lrcList = lrcList;
	}

	private void initPaints() {
		this.setFocusable(false);
		this.setPadding(0, 10, 0, 10);
		highlightPaint = new Paint();
		highlightPaint.setAntiAlias(true);
		highlightPaint.setTextAlign(Paint.Align.CENTER);

		normalPaint = new Paint();
		normalPaint.setAntiAlias(true);
		normalPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (canvas != null) {
			highlightPaint
					.setColor(getResources().getColor(R.color.music_lrc_select_color)); // 设置高亮歌词展示颜色
			normalPaint.setColor(getResources().getColor(R.color.white)); // 设置非高亮歌词展示颜色
			highlightPaint.setTextSize(currentTextSize); // 设置高亮歌词文字大小
			highlightPaint.setTypeface(Typeface.SERIF); // 设置字体
			normalPaint.setTextSize(lrcTextSize); // 设置普通歌词文字大小
			normalPaint.setTypeface(Typeface.DEFAULT); // 设置字体
			try {
				setText("");
				canvas.drawText(lrcList.get(currentIndex).getLrcStr(), viewWidth / 2,
						viewHeight / 2, highlightPaint);

				float tempY = viewHeight / 2;
				for (int i = currentIndex - 1; i >= 0; i--) {
					tempY -= lineHeight;
					canvas.drawText(lrcList.get(i).getLrcStr(),
							viewWidth / 2, tempY, normalPaint);
				}
				tempY = viewHeight / 2;
				for (int i = currentIndex + 1; i < lrcList.size(); i++) {
					tempY += lineHeight;
					canvas.drawText(lrcList.get(i).getLrcStr(),
							viewWidth / 2, tempY, normalPaint);
				}
			} catch (Exception e) {
				setText("");
				PlayerCommander.getInstance()
						.broadcastLrcError(
								RemoteApplication.getInstance());
				setTextColor(getResources().getColor(R.color.music_no_lrc_color));
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Both stay 0 until the first size change, so lines would be drawn at the origin.
		viewWidth = w;
		viewHeight = h;
	}

	/**
	 * Not checked against the list size; a bad index shows up only as the error path in onDraw.
	 */
	public void setIndex(int index) {
		currentIndex = index;
	}
}
