/*
 * Bundles the foreground playback screen's activity, page name, finished flag and handler; only
 * the page name can be read from outside.
 */
package com.ph.brick.entity;

import android.app.Activity;
import android.os.Handler;

/**
 * 当前前台播放界面的描述：界面、页面名称及其消息处理器
 */
public class ActivityDesVo {

	private boolean finished;
	private Activity activity;
	private String pageName;
	private Handler handler;

	public ActivityDesVo(boolean finished, Activity activity, String pageName, Handler handler) {
		this.finished = finished;
		this.activity = activity;
		this.pageName = pageName;
		this.handler = handler;
	}

	public String getPageName() {
		return pageName;
	}
}
