/*
 * Vertical container for a voice chat dialog, with scaled default padding and an optional
 * background. Every key event that reaches it, press or release of any key, dismisses the dialog
 * through DialogUtil and sends messages 1102 and then 1021 through the application object. The
 * event is then passed on to normal dispatch.
 */
package com.ph.remote.view.widget;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.DisplayUtils;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 语音聊天对话框
 */
@SuppressLint("ViewConstructor")
public class VoiceChatFloatingDialog extends LinearLayout {

	/**
	 * Neither offset is read anywhere in this class.
	 */
	@SuppressWarnings("unused")
	private int leftOffset = 0;
	@SuppressWarnings("unused")
	private int topOffset = 0;
	private RemoteApplication remoteApp = null;

	@SuppressLint("NewApi")
	public VoiceChatFloatingDialog(RemoteApplication remoteApplication) {
		super(remoteApplication);
		this.remoteApp = remoteApplication;
		setOrientation(VERTICAL);
		// Sets the scaled default padding; setViewPadding can replace it later.
		setDefaultPadding();
	}

	/**
	 * 设置VoiceChatFloatingDialog一体化的view与外部边框间距
	 * 
	 * @param left 左
	 * @param top 顶
	 * @param right 右
	 * @param bottom 底
	 */
	public void setViewPadding(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	/**
	 * 没有传入padding,调用此方法设置一个默认值
	 */
	public void setDefaultPadding() {
		// The left and right sides use the width scale, and the top and bottom use the height
		// scale.
		setPadding((int) DisplayUtils.scaleWidth(35.0F),
				(int) DisplayUtils.scaleHeight(33.0F),
				(int) DisplayUtils.scaleWidth(35.0F),
				(int) DisplayUtils.scaleHeight(33.0F));
	}

	/**
	 * 
	 * @param res 背景资源
	 */
	public void setBg(int res) {
		setBackgroundResource(res);
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.debug("==按键事件处理");
		DialogUtil.dismiss();
		remoteApp.sendMessage(1102, null);
		remoteApp.sendMessage(1021, null);
		return super.dispatchKeyEvent(event);
	}
}
