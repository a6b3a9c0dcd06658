/*
 * Full-size container that centers its children and fills its parent through match-parent params.
 * Its key dispatch checks for the down action but has no cases, so every key event goes on to the
 * default handling unchanged.
 */
package com.ph.remote.view.widget;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ph.remote.view.application.RemoteApplication;

@SuppressLint("ViewConstructor")
public class VolumeProgressDialog extends RelativeLayout {

	public VolumeProgressDialog(RemoteApplication remoteApplication) {
		super(remoteApplication);
		setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {

			}
		}
		return super.dispatchKeyEvent(event);
	}
}
