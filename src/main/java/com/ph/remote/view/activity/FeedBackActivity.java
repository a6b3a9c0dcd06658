/*
 * Fills the shared info-screen layout with the feedback title and text.
 */
package com.ph.remote.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ph.remote.R;

/**
 * 意见反馈: the feedback screen opened from the home screen.
 */
public class FeedBackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first: the two lookups below find their views only in this layout.
		setContentView(R.layout.view_info_screen);
		((TextView) findViewById(R.id.info_screen_title)).setText(R.string.feedback);
		((TextView) findViewById(R.id.info_screen_text)).setText(R.string.feedback_text);
	}
}
