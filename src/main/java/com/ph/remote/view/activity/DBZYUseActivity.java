package com.ph.remote.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ph.remote.R;

/**
 * 快码用法: how to use the voice remote, opened from the home screen or by the help command.
 */
public class DBZYUseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_info_screen);
		((TextView) findViewById(R.id.info_screen_title)).setText(R.string.usage);
		((TextView) findViewById(R.id.info_screen_text)).setText(R.string.usage_text);
	}
}
