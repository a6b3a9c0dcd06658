package com.ph.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ph.remote.view.application.RemoteApplication;

import java.net.URLDecoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other recognisers: iFlytek, the remote's microphone, Baidu. The app takes its recogniser at start,
 * so each is a start of its own (a class of its own, run in a process of its own) with the settings that
 * name it.
 */
public class RecognizersTest {

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
	public static class Iflytek {
		@BeforeClass
		public static void settings() {
			System.setProperty("engine", "iflytek");
		}

		@Test
		public void handsThePhraseOnAndNeedsTheNetwork() throws Exception {
			RemoteApplication app = start();
			assertEquals("北京明天天气", heard(app, "北京明天天气"));
			assertTrue(SpeechOutputTest.logged("===最终文本结果:[北京明天天气]"));

			// no network: the code's own failure
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(connectivity).setActiveNetworkInfo(null);
			System.setProperty("say", "深圳明天天气");
			AppStart.voiceKey(KeyEvent.ACTION_DOWN);
			AppStart.idle(1, false);
			assertTrue(AppStart.floatingTexts(), AppStart.floatingTexts().contains("网络已断开"));
			AppStart.voiceKey(KeyEvent.ACTION_UP);
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
	public static class Baidu {
		@BeforeClass
		public static void settings() {
			System.setProperty("engine", "baidu");
		}

		@Test
		public void handsThePhraseOn() throws Exception {
			assertEquals("上海后天天气", heard(start(), "上海后天天气"));
			assertTrue(SpeechOutputTest.logged("百度识别结果onResults：上海后天天气"));
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
	public static class RemoteMicrophone {
		@BeforeClass
		public static void settings() {
			System.setProperty("engine", "iflytek");
			System.setProperty("mic", "remote");
		}

		/** iFlytek fed by the remote's microphone: its key press, PCM and release. */
		@Test
		public void feedsIflytek() throws Exception {
			assertEquals("广州明天天气", heard(start(), "广州明天天气"));
			assertTrue(SpeechOutputTest.logged("广州明天天气===语音识别结果==="));
		}
	}

	private static RemoteApplication start() {
		AppStart.startApp();
		return RemoteApplication.getInstance();
	}

	/** The question the app sent to the semantic server after the user said the phrase. */
	private static String heard(RemoteApplication app, String phrase) throws Exception {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(3, false);
		return URLDecoder.decode(app.urlParameter.getQuestion(), "UTF-8");
	}
}
