package com.ph.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import cn.gardario.common.util.ErrorUtil;
import cn.gardario.vui.recognizer.IRecognizerTalkListener;
import cn.gardario.vui.recognizer.RecognizerTalk;

import com.ph.remote.view.application.RemoteApplication;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice input: the voice key, the recogniser, and what the app does with the words. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class VoiceInputTest {

	@Test
	public void spokenQuestionsAreAnsweredOrSentOn() throws Exception {
		RemoteApplication app = AnswersTest.start();
		List<String> spoken = AnswersTest.spoken;

		// a calendar question: listening shown, then answered on the spot
		System.setProperty("say", "明天星期几");
		AppStart.voiceKey(KeyEvent.ACTION_DOWN);
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("请说话...", AppStart.floatingTexts());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		AppStart.voiceKey(KeyEvent.ACTION_UP);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(AppStart.floatingTexts().contains("明天星期几"));
		assertTrue(spoken.get(0).matches("明天是\\d{4}年\\d+月\\d+日，星期.")); 

		// a calculation
		System.setProperty("say", "十二乘以三加四等于几");
		AppStart.holdVoiceKey(4, false);
		assertEquals("十二乘以三加四等于40", spoken.get(1));

		// anything else goes to the semantic server with its text
		System.setProperty("say", "北京明天天气");
		AppStart.holdVoiceKey(4, false);
		assertEquals("北京明天天气", URLDecoder.decode(app.urlParameter.getQuestion(), "UTF-8"));

		// nothing heard
		System.setProperty("say", "");
		AppStart.holdVoiceKey(5, false);
		assertTrue(AppStart.floatingTexts().matches(".*(您说什么，我没有听见|您好像没有说话哦！)"));

		// no network: the code's own answer, shown and spoken
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppStart.holdVoiceKey(1, false);
		assertEquals("主人，网络没有连接，请连接网络", spoken.get(spoken.size() - 1));
	}

	@Test
	public void typedTextIsUnderstoodLikeSpeech() {
		AppStart.startApp();
		final List<String> protocols = new ArrayList<String>();
		RecognizerTalk talk = new RecognizerTalk(RemoteApplication.getInstance());
		talk.setListener(new IRecognizerTalkListener() {
			public void onInitDone() {
			}

			public void onTalkRecordingStart() {
			}

			public void onTalkRecordingStop() {
			}

			public void onTalkResult(String result) {
			}

			public void onTalkStart() {
			}

			public void onTalkStop() {
			}

			public void onTalkError(ErrorUtil error) {
			}

			public void onTalkCancel() {
			}

			public void onUserDataCompileDone() {
			}

			public void onUserDataCompile() {
			}

			public void onDataDone() {
			}

			public void onTalkProtocal(String protocal) {
				protocols.add(protocal);
			}

			public void onVolumeUpdate(int volume) {
			}
		});
		talk.init();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		talk.putCustomText("三加五等于几");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(1, protocols.size());
		assertTrue(protocols.get(0).contains("\"value\":\"8\""));
	}
}
