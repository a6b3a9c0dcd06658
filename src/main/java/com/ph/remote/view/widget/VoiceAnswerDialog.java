package com.ph.remote.view.widget;

import android.view.View;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;

/**
 * The answer under the question in the voice chat window, in another colour than the question.
 */
public class VoiceAnswerDialog {

	private TextView textView = null;

	public VoiceAnswerDialog() {
		RemoteApplication app = RemoteApplication.getInstance();
		textView = new TextView(app);
		textView.setTextSize(20);
		textView.setTextColor(app.getResources().getColor(R.color.music_lrc_select_color));
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public View getView() {
		return textView;
	}
}
