/*
 * RelativeLayout container that centers its children; it has no state or input handling of its
 * own.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.ph.remote.R;

public class PlayHintFloatingDialog extends RelativeLayout {

	public PlayHintFloatingDialog(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundResource(getResources().getColor(R.color.transparent));
	}
}
