package com.ph.remote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

import stub.LiveApp;

/** The Moli app, bound through its IMagicVideo service: its videos and live channels played and controlled by voice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class MoliTest {

	@Test
	public void moliVideosAndChannelsPlayInTheMoliAppUnderVoiceControl() throws Exception {
		LiveApp.install(RuntimeEnvironment.getApplication(), "moli");
		AppStart.startApp();
		assertTrue(say("播放让子弹飞").contains("com.molitv.android plays 让子弹飞 episode 1 at 0s"));
		assertTrue(say("快进30秒").contains("plays 让子弹飞 episode 1 at 30s"));
		assertTrue(say("暂停").contains("com.molitv.android paused 让子弹飞"));
		// from the search page: the detail fetched (1047), then played in the Moli app (1048)
		VideoTest.say("我想看西游记");
		assertTrue(say("播放第5个").contains("com.molitv.android plays 西游记 episode 1"));
		assertTrue(say("下一集").contains("plays 西游记 episode 2"));
		// with the Moli app's screen in front, its definitions
		assertTrue(say("高清").contains("plays 西游记 episode 2 at 0s, 高清"));

		// live TV in the Moli app (LiveCommands)
		System.setProperty("live.source", "moli");
		assertTrue(say("播放湖南卫视").contains("com.molitv.android plays channel 201 湖南卫视"));
		assertTrue(say("下一个台").contains("plays channel 202 浙江卫视"));
		assertTrue(say("第3个").contains("plays channel 103 CCTV3"));
		System.clearProperty("live.source");
	}

	/** The user says the phrase; what the other apps log. */
	private static String say(String phrase) throws Exception {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(2, false);
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			log.append(item.msg).append('\n');
		}
		AppStart.openStarted();
		return log.toString();
	}
}
