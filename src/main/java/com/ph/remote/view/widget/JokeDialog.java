/*
 * Inflates the joke layout once and lets callers fill the content and, optionally, a title before
 * taking the view from getView.
 */
package com.ph.remote.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;

/**
 * Voice answer window with a longer text (a joke, or live channel info with a title).
 */
public class JokeDialog {

	private View view = null;
	private TextView titleView = null;
	private TextView contentView = null;

	public JokeDialog() {
		view = LayoutInflater.from(RemoteApplication.getInstance()).inflate(R.layout.voice_joke_view, null);
		titleView = (TextView) view.findViewById(R.id.joke_title);
		contentView = (TextView) view.findViewById(R.id.joke_content);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		// Visibility is only ever turned on, so once a title is set it stays shown for later
		// content in the same window.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public View getView() {
		return view;
	}
}
