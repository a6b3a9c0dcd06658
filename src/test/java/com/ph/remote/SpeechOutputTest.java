package com.ph.remote;

import cn.gardario.tts.online.TtsConfig;
import cn.gardario.tts.online.TtsEngine;

import android.view.KeyEvent;

import com.ph.brick.helper.Preferences;
import com.ph.remote.entity.Tip;
import com.ph.remote.msc.tts.TtsEngineFactory;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Spoken answers: message 1004 to the speaker the settings name, and the online synthesiser. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SpeechOutputTest {

	@Test
	public void answersAreSpokenByTheEngineTheSettingsName() throws Exception {
		System.setProperty("tts", "iflytek");
		AppStart.startApp();
		System.setProperty("say", "三加五等于几");
		AppStart.voiceKey(KeyEvent.ACTION_DOWN);
		// the bubble shows the question until the answer has been spoken
		boolean shown = false;
		for (int step = 0; step < 150 && (!shown || AppStart.floatingTexts().length() > 0); step++) {
			if (step == 40) {
				AppStart.voiceKey(KeyEvent.ACTION_UP);
			}
			shown |= AppStart.floatingTexts().contains("三加五等于几");
			assertTrue(!shown || spokenMillis().isEmpty());
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
		}
		assertTrue(shown);
		assertEquals("", AppStart.floatingTexts());
		assertTrue(spokenMillis().get(0) > 1000);

		// the offline engine, once the setting names it: longer texts take longer
		RemoteApplication app = RemoteApplication.getInstance();
		Preferences.put(app, "tts_engine", "sougo");
		app.mscSpeaker = TtsEngineFactory.getInstance().createEngine();
		app.mscSpeaker.init(app);
		ShadowLog.clear();
		Tip tip = new Tip();
		tip.setAnswer("好的");
		app.sendMessage(1101, tip);
		app.sendMessage(1004, "好的");
		AppStart.idle(3, false);
		app.sendMessage(1004, "北京明天晴，最高气温二十五度，最低气温十五度");
		AppStart.idle(8, false);
		List<Integer> spoken = spokenMillis();
		assertEquals(2, spoken.size());
		assertTrue(spoken.get(1) > 3 * spoken.get(0));
		assertTrue(logged("TTSPlayerListener onStart") && logged("TTSPlayerListener onEnd北京明天晴"));

		// the online synthesiser: a wrong key is refused, the app's own is served
		TtsEngine online = AppStart.onlineTts();
		String key = TtsConfig.getInstance().appKey;
		online.setAppKey("not-a-key");
		online.play("你好");
		AppStart.idle(2, false);
		assertTrue(logged("==arg0==700"));
		online.setAppKey(key);
		online.play("你好");
		AppStart.idle(4, false);
		assertTrue(logged("==onPlayBegin==") && logged("==onPlayEnd==") && logged("==arg0==null"));
	}

	/** The lengths of the audio played so far (the stand-ins log them), in ms. */
	private static List<Integer> spokenMillis() {
		List<Integer> millis = new ArrayList<Integer>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			Matcher m = Pattern.compile("spoken: (\\d+) ms of audio").matcher(item.msg);
			if (m.matches()) {
				millis.add(Integer.parseInt(m.group(1)));
			}
		}
		return millis;
	}

	private static boolean logged(String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
