package com.ph.remote;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.command.SystemControl;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.PlayHintFloatingDialog;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The floating windows of RemoteApplication's messages: the volume overlay (1036), the play hint (1049, 1148, 1050). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class FloatingWindowsTest {

	@Test
	public void overlaysShowAndHide() throws Exception {
		android.app.Activity home = AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		SystemControl.getInstance().increaseVolume(app, null);
		AppStart.idle(1, false);
		assertTrue(AppStart.floatingTexts().matches("\\d+%"));
		AppStart.save(home.getWindow().getDecorView(), new File("target/volume-overlay.png"));
		AppStart.idle(4, false);
		assertEquals("", AppStart.floatingTexts());

		// a newer version cancelled earlier: a play command asks first
		Preferences.put(app, "server_versioncode", 2);
		BaseParse parse = new BaseParse();
		parse.setDomain("VIDEO");
		parse.setCommand("NOT_EXIST_APP");
		parse.setQuestion("播放西游记");
		parse.setTips("没有检测到视频软件");
		assertFalse(ActionRouter.getInstance().checkVersion(parse));
		AppStart.idle(1, false);
		assertTrue(AppStart.floatingTexts().startsWith("播放西游记 | 没有检测到视频软件 | "));
		AppStart.save(home.getWindow().getDecorView(), new File("target/play-hint.png"));
		hintButton(R.id.hint_cancel_btn).performClick();
		AppStart.idle(1, false);
		assertEquals("", AppStart.floatingTexts());

		ActionRouter.getInstance().checkVersion(parse);
		AppStart.idle(1, false);
		hintButton(R.id.hint_update_btn).performClick();
		assertTrue(shows("播放西游记 | 没有检测到视频软件"));
	}

	/** The floating windows show the texts within five seconds (a tip stays three). */
	static boolean shows(String texts) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
			if (AppStart.floatingTexts().equals(texts)) {
				return true;
			}
		}
		return false;
	}

	private static View hintButton(int id) {
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window instanceof PlayHintFloatingDialog) {
				return window.findViewById(id);
			}
		}
		throw new AssertionError("no play hint");
	}
}
