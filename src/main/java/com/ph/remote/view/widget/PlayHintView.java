package com.ph.remote.view.widget;

import android.view.View;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.view.application.RemoteApplication;

/**
 * Play hint box: shows the spoken question with the result's tips and asks to confirm or cancel.
 */
public class PlayHintView extends HintDialog {

	public PlayHintView(RemoteApplication remoteApp, BaseParse baseParse) {
		super(remoteApp, null);
		if (baseParse != null && StringUtils.isNotEmpty(baseParse.getTips())) {
			TextView tipView = (TextView) getView().findViewById(R.id.hint_msg_tishi);
			tipView.setText(baseParse.getTips());
			tipView.setVisibility(View.VISIBLE);
		}
	}

	public void setQuestion(String question) {
		setMessage(question);
	}

	public void hide() {
		getView().setVisibility(View.GONE);
	}
}
