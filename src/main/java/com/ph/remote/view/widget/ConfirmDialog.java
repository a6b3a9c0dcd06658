/*
 * Builds a translucent full-screen dialog from the hint box layout and keeps its four views, so
 * callers fill the title, an optional message and both buttons before showing it.
 */
package com.ph.remote.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.StringUtils;

/**
 * Confirm / cancel dialog with a title and a message, in the hint box layout.
 */
public class ConfirmDialog extends Dialog {

	private TextView titleView = null;
	private TextView messageView = null;
	private Button positiveButton = null;
	private Button negativeButton = null;

	public ConfirmDialog(Context context) {
		// The translucent, titleless theme leaves only the hint box drawn over the screen.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dbzy_hint_view);
		titleView = (TextView) findViewById(R.id.hint_msg);
		messageView = (TextView) findViewById(R.id.hint_msg_tishi);
		positiveButton = (Button) findViewById(R.id.hint_update_btn);
		negativeButton = (Button) findViewById(R.id.hint_cancel_btn);
	}

	/**
	 * Overloads Dialog.setTitle(CharSequence), and a String argument picks this one, so the text
	 * goes into the layout's title view rather than a window title.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** An empty message hides the message line. */
	public void setMessage(String message) {
		messageView.setText(message);
		// GONE rather than INVISIBLE, so the hidden line takes no space.
		messageView.setVisibility(StringUtils.isNotEmpty(message) ? View.VISIBLE : View.GONE);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		positiveButton.setText(text);
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		negativeButton.setText(text);
		negativeButton.setOnClickListener(listener);
	}
}
