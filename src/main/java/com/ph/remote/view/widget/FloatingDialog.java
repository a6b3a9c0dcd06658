/*
 * Container for a floating dialog that the remote can close: a press of back, escape, center or
 * any of the four arrows sends message 1021 through the application object and then dismisses the
 * dialog through DialogUtil.
 */
package com.ph.remote.view.widget;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.view.application.RemoteApplication;

public class FloatingDialog extends RelativeLayout {

	private RemoteApplication remoteApp = null;

	public FloatingDialog(RemoteApplication remoteApplication) {
		super(remoteApplication);
		remoteApp = remoteApplication;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down action is checked, so each key acts once per press and its release passes
		// straight through.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Logger.info("=退出调试=FloatingDialog=KEYCODE_BACK");
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_ESCAPE:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				remoteApp.sendMessage(1021, null);
				DialogUtil.dismiss();
				break;
			}
		}
		// The event still goes on to normal dispatch, whether it was handled here or not.
		return super.dispatchKeyEvent(event);
	}
}
