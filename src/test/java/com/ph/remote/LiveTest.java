package com.ph.remote;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import stub.LiveApp;

/** Live TV by voice: channels played in the installed live apps, the live switch, the download of a missing one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class LiveTest {

	@Test
	public void channelsPlayInTheInstalledLiveAppsWhenLiveIsOpen() {
		AppStart.startApp();
		// no live app known: channel stepping has no source; a channel by name downloads its app
		assertTrue(say("下一个台").contains("speak: 暂不支持该指令"));
		String download = say("播放湖南卫视");
		assertTrue(download, download.contains("downloadUrl：http://update.remote.example/apk/hdp.apk"));

		for (String source : new String[] { "hdp", "chenxin", "xunma" }) {
			LiveApp.install(RuntimeEnvironment.getApplication(), source);
		}
		System.setProperty("live.source", "hdp");
		assertTrue(say("播放湖南卫视").contains("hdpfans.com plays channel 21"));

		System.setProperty("live.source", "chenxin");
		say("我要看浙江卫视");
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.txmv", started.getComponent().getPackageName());
		assertTrue(say("下一个台").contains("com.txmv plays channel 2 CCTV2"));
		assertTrue(say("第五个").contains("com.txmv plays channel 5 CCTV13"));
		assertTrue(say("上一个频道").contains("com.txmv plays channel 4 CCTV5"));

		System.setProperty("live.source", "xunma");
		assertTrue(say("播放江苏台").contains("com.linkin.tv plays channel 23"));
		// xunma has no channel stepping: the code's own answer
		assertTrue(say("下一个台").contains("speak: 暂不支持该功能"));
		assertTrue(say("播放火星卫视").contains("speak: 抱歉，没有找到火星卫视"));

		// the server's live switch off: the code's own answer, nothing played
		System.setProperty("live.switch", "false");
		String off = say("播放湖南卫视");
		assertTrue(off, off.contains("speak: 抱歉，暂未开放直播功能") && !off.contains("plays channel"));
		System.clearProperty("live.switch");
		System.clearProperty("live.source");
	}

	/** The user says the phrase; the app's log and what it speaks. */
	private static String say(String phrase) {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(4, false);
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}
}
