package com.ph.remote;

import android.view.View;
import android.view.WindowManagerGlobal;

import com.ph.brick.helper.Preferences;
import com.ph.remote.view.activity.SearchResultActivity;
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
import static org.junit.Assert.assertTrue;

/** The floating windows of RemoteApplication's messages: the play hint (1049, 1148, 1050); the volume overlay (1036) in BoxCommandsTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class FloatingWindowsTest {

	@Test
	public void aPlayCommandAsksFirstWhenANewerVersionWasPutOff() throws Exception {
		android.app.Activity home = AppStart.startApp();
		// a newer version that the user put off earlier (the server version it saved): a play command asks first
		Preferences.put(RemoteApplication.getInstance(), "server_versioncode", 2);
		AnswersTest.say("我想看西游记");
		assertEquals("我想看西游记 | 确认 | 取消", AppStart.floatingTexts());
		assertEquals(null, AppStart.openStarted());
		AppStart.save(home.getWindow().getDecorView(), new File("target/play-hint.png"));
		hintButton(R.id.hint_cancel_btn).performClick();
		AppStart.idle(1, false);
		assertEquals("", AppStart.floatingTexts());

		// confirmed: the command goes on
		AnswersTest.say("我想看西游记");
		hintButton(R.id.hint_update_btn).performClick();
		AppStart.idle(1, false);
		assertTrue(AppStart.openStarted() instanceof SearchResultActivity);
		assertEquals("", AppStart.floatingTexts());
	}

	/** The floating windows show texts that match the pattern within five seconds (a tip stays three). */
	static boolean shows(String texts) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
			if (AppStart.floatingTexts().matches(texts)) {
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
