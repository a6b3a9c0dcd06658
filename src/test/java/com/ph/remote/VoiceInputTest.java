package com.ph.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ph.remote.view.application.RemoteApplication;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice input: the voice key, the recogniser, and what the app does with the words; a phone's typed text. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class VoiceInputTest {

	@Test
	public void spokenQuestionsAreAnsweredOrSentOn() throws Exception {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();

		// a calendar question: listening shown, then answered on the spot
		ShadowLog.clear();
		System.setProperty("say", "明天星期几");
		AppStart.voiceKey(KeyEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("请说话...", AppStart.floatingTexts());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		AppStart.voiceKey(KeyEvent.ACTION_UP);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(AppStart.floatingTexts().contains("明天星期几"));
		assertTrue(AnswersTest.lastSpoken().matches("明天是\\d{4}年\\d+月\\d+日，星期."));

		// a calculation
		assertEquals("十二乘以三加四等于40", AnswersTest.say("十二乘以三加四等于几"));

		// a line of text a phone sends on the LAN channel (port 13131) is understood like speech
		ShadowLog.clear();
		try (Socket phone = new Socket(InetAddress.getLoopbackAddress(), 13131)) {
			OutputStream out = phone.getOutputStream();
			out.write("北京明天天气\n".getBytes(StandardCharsets.UTF_8));
			out.flush();
			AppStart.idleUntil(10, () -> AnswersTest.lastSpoken() != null);
		}
		assertTrue(AnswersTest.lastSpoken().startsWith("北京明天多云"));

		// nothing heard
		System.setProperty("say", "");
		AppStart.holdVoiceKey(5, false);
		assertTrue(AppStart.floatingTexts().matches(".*(您说什么，我没有听见|您好像没有说话哦！)"));

		// no network: the code's own answer, shown and spoken
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppStart.holdVoiceKey(1, false);
		assertEquals("主人，网络没有连接，请连接网络", AnswersTest.lastSpoken());
	}
}
