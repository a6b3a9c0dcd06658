package com.ph.remote;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.ph.remote.msc.tts.TtsEngine;
import com.ph.remote.view.activity.DBZYUseActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Commands on the box understood by the semantic server (the stand-in): volume, settings screens, help,
 * websites, shop search, and starting an installed app by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class BoxCommandsTest {

	/** What the app hands to its speaker. */
	private final List<String> spoken = new ArrayList<String>();

	@BeforeClass
	public static void box() {
		System.setProperty("installed", "com.yunos.tvtaobao=电视淘宝");
	}

	private RemoteApplication start() {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		app.mscSpeaker = new TtsEngine() {
			public void init(Context activity) {
			}

			public void speak(Context activity, String msg) {
				spoken.add(msg);
			}

			public void destroy() {
			}
		};
		return app;
	}

	/** The user says the phrase; what the app then speaks. */
	private String say(String phrase) {
		System.setProperty("say", phrase);
		spoken.clear();
		AppStart.holdVoiceKey(2, false);
		return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
	}

	@Test
	public void commandsActOnTheBox() {
		RemoteApplication app = start();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0);
		say("音量加二十");
		assertEquals(Math.round(max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// beyond the top: held at the maximum
		say("音量调到一百五");
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		say("打开无线网络");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next(app).getAction());
		say("帮助");
		assertEquals(DBZYUseActivity.class.getName(), next(app).getComponent().getClassName());

		say("打开百度");
		assertEquals("https://www.baidu.com", next(app).getDataString());
		say("打开火星网站");
		assertEquals(null, next(app));
		say("我要买毛衣");
		assertEquals("https://s.taobao.com/search?q=%E6%AF%9B%E8%A1%A3", next(app).getDataString());
		say("百度一下天气预报");
		assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5", next(app).getDataString());

		// an installed app is started by the app itself; another goes to the server
		say("打开电视淘宝");
		assertEquals("com.yunos.tvtaobao", next(app).getComponent().getPackageName());
		assertEquals("对不起，没有找到您想要的结果！", say("打开西瓜视频"));
	}

	private static Intent next(RemoteApplication app) {
		return shadowOf(app).getNextStartedActivity();
	}
}
