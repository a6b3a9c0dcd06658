package com.ph.remote.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class MyMarqueeTextView extends TextView implements View.OnTouchListener,
		Runnable {
	GestureDetector gestureDetector;
	private String text;

	private int textWidth;
	private boolean paused;
	public int scrollOffset;

	public MyMarqueeTextView(Context context) {
		super(context);
	}

	public MyMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Call this after the text is set. The text and its width are read once here, so later setText
	 * calls keep the old width.
	 */
	public void init() {
		setOnTouchListener(this);// Listen to touch

		gestureDetector = new GestureDetector(getContext(),
				new GestureDetector.OnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent arg0) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent arg0) {
					}

					@Override
					public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
							float distanceX, float distanceY) {
						
						// Dragging shifts the same offset run() uses, so automatic scrolling
						// continues from where the finger left the text.
						scrollOffset = scrollOffset + (int) distanceX;
						scrollTo(scrollOffset, 0);
						return true;
					}

					@Override
					public void onLongPress(MotionEvent arg0) {
					}

					@Override
					public boolean onFling(MotionEvent arg0, MotionEvent arg1,
							float arg2, float arg3) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent arg0) {
						return false;
					}
				});

		paused = false;
		text = getText().toString();
		scrollOffset = 0;
		textWidth = (int) Math.abs(this.getPaint().measureText(text));
		this.post(this);// Starts scrolling
	}

	@Override
	public void run() {
		// Check if animation has been paused
		if (!paused) {
			// The textview's width is smaller than the size of the text
			if (this.getWidth() < textWidth) {
				// Center vertically to scroll the text
				this.setGravity(Gravity.CENTER_VERTICAL);
				// Moves 3 px every 50 ms, about 60 px per second, and jumps back to the start once
				// the offset passes the text width.
				scrollOffset = scrollOffset + 3;

				this.scrollTo(scrollOffset, 0);
				if (scrollOffset > textWidth) {
					this.scrollTo(0, 0);
					scrollOffset = 0;
				}
				this.postDelayed(this, 50);
			} else {
				// Center the text horizontally
				// and vertically (small amounts of text)
				this.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL);
			}
		} else {
			// Center the text horizontally
			// and vertically (small amounts of text)
			this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		}
	}

	public void resume() {
		// Only a paused view is reposted, its tick still pending dropped first. A pause stops the
		// loop at its next tick.
		if (paused) {
			paused = false;
			this.removeCallbacks(this);
			this.post(this);
		}
	}

	public void pause() {
		this.paused = true;
	}

	public void stopAndCenter() {
		this.paused = true;
		this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
	}

	// Listen to touch
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();

		// Down, move and scroll pause the automatic scroll. Any other action, such as up or
		// cancel, resumes it.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_SCROLL:
			pause();
			break;

		default:
			resume();
			break;
		}
		gestureDetector.onTouchEvent(event);
		// Returning true consumes every touch, so the view's own touch handling, clicks included,
		// does not run.
		return true;
	}

	@Override
	public boolean isFocused() {
		return false;

	}
}
