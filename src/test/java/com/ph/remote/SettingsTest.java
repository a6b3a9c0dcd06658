/*
 * Drives the voice-settings screen under Robolectric. The test starts the app with the iFlytek
 * engine, opens settings from the home screen's button and lays the list out by hand so its rows
 * exist. It then clicks the second language and checks the row marks and the saved preference.
 * Finally it speaks through the voice key, first to check the recogniser's log names the chosen
 * language, then to check that "返回" finishes settings and leaves home in front.
 */
package com.ph.remote;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.view.activity.SettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Voice settings: the languages of the engine listed, a click saves the one the recogniser then gets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class SettingsTest {

	/** The device set to the iFlytek engine. */
	@BeforeClass
	public static void settings() {
		// This is set in @BeforeClass so the property is in place before the test calls startApp.
		System.setProperty("engine", "iflytek");
	}

	@Test
	public void aLanguageClickedIsTheRecognisersNext() throws Exception {
		Activity home = AppStart.startApp();
		home.findViewById(R.id.voice_set).performClick();
		SettingActivity settings = (SettingActivity) AppStart.openStarted();
		ListView list = (ListView) settings.findViewById(R.id.setting_list);
		// Without measure and layout a ListView creates no child rows, so getChildAt would return
		// null; 640x360 matches the landscape qualifier.
		list.measure(0, 0);
		list.layout(0, 0, 640, 360);
		assertEquals(5, list.getChildCount());
		assertEquals("粤语", ((TextView) list.getChildAt(1).findViewById(R.id.setting_list_item_text)).getText());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.setting_list_item_state).getVisibility());

		// This clicks position 1 with id 1, the "粤语" row checked above.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.setting_list_item_state).getVisibility());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.setting_list_item_state).getVisibility());
		assertEquals("xiaomei", Preferences.get(settings, "TTS_LANGUAGE_PREFERENCE", ""));

		System.setProperty("say", "打开应用商店");
		AppStart.holdVoiceKey(4, false);
		// The match is exact, unlike SpeechOutputTest.logged, which only needs a prefix.
		assertTrue(logged("IAT_LANGUAGE_PREFERENCEcantonese"));

		// "返回" closes the screen in front
		System.setProperty("say", "返回");
		AppStart.holdVoiceKey(2, false);
		assertTrue(settings.isFinishing());
		assertEquals(home, AppStart.front.get());
	}

	/**
	 * Only entries logged under Logger.TAG are searched; it returns false when none equals the
	 * message.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Logger.TAG)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
