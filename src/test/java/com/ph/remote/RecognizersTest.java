package com.ph.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.control.command.AppInitializer;
import com.ph.remote.msc.asr.SpeechRecognitionManager;
import com.ph.remote.view.application.RemoteApplication;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other recognisers: iFlytek, the remote's microphone, Baidu; each as the settings name it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RecognizersTest {

	@Test
	public void eachRecogniserHandsThePhraseOn() throws Exception {
		System.setProperty("engine", "iflytek");
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		assertEquals("北京明天天气", heard(app, "北京明天天气"));

		// Baidu's service, once the setting names it
		Preferences.put(app, "voice_engine", "baidu");
		app.engineName = "baidu";
		AppInitializer.initBaiduVoice();
		assertEquals("上海后天天气", heard(app, "上海后天天气"));

		// iFlytek fed by the remote's microphone: its key press, PCM and release
		Preferences.put(app, "voice_engine", "iflytek");
		app.engineName = "iflytek";
		AppConfig.useSpeechInput = true;
		SpeechRecognitionManager.getInstance().init(app);
		AppStart.idle(1, false);
		assertEquals("广州明天天气", heard(app, "广州明天天气"));

		// no network: the code's own failure
		AppConfig.useSpeechInput = false;
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		System.setProperty("say", "深圳明天天气");
		AppStart.voiceKey(KeyEvent.ACTION_DOWN);
		AppStart.idle(1, false);
		assertTrue(AppStart.floatingTexts(), AppStart.floatingTexts().contains("网络已断开"));
		AppStart.voiceKey(KeyEvent.ACTION_UP);
	}

	/** The question the app sent to the semantic server after the user said the phrase. */
	private static String heard(RemoteApplication app, String phrase) throws Exception {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(3, false);
		return URLDecoder.decode(app.urlParameter.getQuestion(), "UTF-8");
	}
}
