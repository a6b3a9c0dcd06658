/*
 * Plain RelativeLayout container that centers its children and adds no other behavior.
 */
package com.ph.remote.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;

public class NoThirdFloatingDialog extends RelativeLayout {

	public NoThirdFloatingDialog(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}
}
