package com.ph.remote;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.KeyEvent;

import com.ph.remote.view.activity.DBZYUseActivity;
import com.ph.remote.view.application.RemoteApplication;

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

	@BeforeClass
	public static void box() {
		System.setProperty("installed", "com.yunos.tvtaobao=电视淘宝");
	}

	@Test
	public void commandsActOnTheBox() throws Exception {
		AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0);
		// the volume set, and shown on the overlay (1036) for a few seconds
		System.setProperty("say", "音量加二十");
		AppStart.voiceKey(KeyEvent.ACTION_DOWN);
		AppStart.idle(2, false);
		AppStart.voiceKey(KeyEvent.ACTION_UP);
		assertTrue(FloatingWindowsTest.shows("\\d+%"));
		assertTrue(FloatingWindowsTest.shows(""));
		assertEquals(Math.round(max * 0.4f), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// beyond the top: held at the maximum
		AnswersTest.say("音量调到一百五");
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		AnswersTest.say("打开无线网络");
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next(app).getAction());
		AnswersTest.say("帮助");
		assertEquals(DBZYUseActivity.class.getName(), next(app).getComponent().getClassName());

		AnswersTest.say("打开百度");
		assertEquals("https://www.baidu.com", next(app).getDataString());
		AnswersTest.say("打开火星网站");
		assertEquals(null, next(app));
		AnswersTest.say("我要买毛衣");
		assertEquals("https://s.taobao.com/search?q=%E6%AF%9B%E8%A1%A3", next(app).getDataString());
		AnswersTest.say("百度一下天气预报");
		assertEquals("https://www.baidu.com/s?wd=%E5%A4%A9%E6%B0%94%E9%A2%84%E6%8A%A5", next(app).getDataString());

		// an installed app is started by the app itself; another goes to the server
		AnswersTest.say("打开电视淘宝");
		assertEquals("com.yunos.tvtaobao", next(app).getComponent().getPackageName());
		assertEquals("对不起，没有找到您想要的结果！", AnswersTest.say("打开西瓜视频"));
	}

	private static Intent next(RemoteApplication app) {
		return shadowOf(app).getNextStartedActivity();
	}
}
