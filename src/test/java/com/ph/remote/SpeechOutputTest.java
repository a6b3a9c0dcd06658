package com.ph.remote;

import cn.gardario.tts.online.TtsConfig;
import cn.gardario.tts.online.TtsEngine;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Spoken answers: the speaker the settings name (the app takes it at start, so each is a start of its own,
 * a class run in a process of its own), and the online synthesiser.
 */
public class SpeechOutputTest {

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
	public static class Iflytek {
		@BeforeClass
		public static void settings() {
			System.setProperty("tts", "iflytek");
		}

		@Test
		public void speaksTheAnswerWhileTheBubbleShowsTheQuestion() throws Exception {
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

			// the online synthesiser, as its caller sets it up: a wrong key is refused, the app's own is served
			TtsEngine online = AppStart.onlineTts();
			String key = TtsConfig.getInstance().appKey;
			online.setAppKey("not-a-key");
			online.play("你好");
			assertTrue(AppStart.idleUntil(20, () -> logged("online: end, error 700")));
			online.setAppKey(key);
			online.play("你好");
			assertTrue(AppStart.idleUntil(20, () -> logged("online: end, error 0")) && logged("online: play begins") && logged("online: play ends"));
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
	public static class Sougo {
		@BeforeClass
		public static void settings() {
			System.setProperty("tts", "sougo");
		}

		/** The offline engine: longer answers take longer. */
		@Test
		public void speaksAnswersOffline() throws Exception {
			AppStart.startApp();
			System.setProperty("say", "三加五等于几");
			AppStart.holdVoiceKey(2, false);
			AppStart.idleUntil(20, () -> logged("spoken: "));
			List<Integer> shortAnswer = spokenMillis();
			assertTrue(logged("TTSPlayerListener onStart") && logged("TTSPlayerListener onEnd三加五等于8"));
			System.setProperty("say", "北京明天天气");
			AppStart.holdVoiceKey(2, false);
			AppStart.idleUntil(20, () -> logged("spoken: "));
			List<Integer> longAnswer = spokenMillis();
			assertTrue(shortAnswer + " then " + longAnswer, longAnswer.get(0) > 3 * shortAnswer.get(0));
			assertTrue(logged("TTSPlayerListener onEnd北京明天多云"));
		}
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

	/** Whether the app logged a message that starts with the text. */
	static boolean logged(String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}
}
