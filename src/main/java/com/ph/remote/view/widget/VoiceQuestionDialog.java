/*
 * Builds a plain white TextView in code, at size 22, and hands it out through getView for the
 * voice chat window.
 */
package com.ph.remote.view.widget;

import android.view.View;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;

/**
 * The user's spoken question in the voice chat window.
 */
public class VoiceQuestionDialog {

	private TextView textView = null;

	public VoiceQuestionDialog() {
		RemoteApplication app = RemoteApplication.getInstance();
		textView = new TextView(app);
		// The size is in sp, the default unit of setTextSize(float).
		textView.setTextSize(22);
		textView.setTextColor(app.getResources().getColor(R.color.white));
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public View getView() {
		return textView;
	}
}
