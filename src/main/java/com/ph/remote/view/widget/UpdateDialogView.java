package com.ph.remote.view.widget;

import android.view.View;
import android.widget.Button;

import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;

/**
 * The update prompt ("new version, install?") of UpdateDialogManager: the version update hint
 * box of HintDialog, with the button texts set by the caller.
 */
public class UpdateDialogView extends HintDialog {

	public UpdateDialogView(RemoteApplication remoteApp) {
		super(remoteApp, null);
	}

	public void setConfirmButton(String text, View.OnClickListener listener) {
		((Button) getView().findViewById(R.id.hint_update_btn)).setText(text);
		setConfirmListener(listener);
	}

	public void setCancelButton(String text, View.OnClickListener listener) {
		((Button) getView().findViewById(R.id.hint_cancel_btn)).setText(text);
		setCancelListener(listener);
	}
}
