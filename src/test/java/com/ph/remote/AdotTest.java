package com.ph.remote;

import android.app.Activity;
import android.widget.VideoView;

import com.galtator.android.AdotPlayer;
import com.ph.brick.helper.Preferences;
import com.ph.remote.view.activity.YoukuInfoActivity;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Adot SDK: its service and plug-in started with the app, video pages parsed and played, the HLS relay.
 * The home screen's tile plays the page the device's settings name, so each page is a start of its own (a
 * class of its own, run in a process of its own).
 */
public class AdotTest {

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land")
	public static class KnownPages {
		@Test
		public void areParsedAndPlayedWithTheRelay() throws Exception {
			Activity home = startWithTheSdk();
			// the home screen's video tile: its page parsed, the media played on the home screen, the HLS relay opened
			AppStart.openPromo(false);
			assertTrue(logged("一点解析后的播放地址：http://vod.media.example/media/XMTYzNjMyMTU0MA==.mp4"));
			assertTrue(home.findViewById(R.id.surfaceView1).getKeepScreenOn());
			new Socket(InetAddress.getLoopbackAddress(), 8400).close();

			// a Youku detail page's episode: its page address parsed and played in AdotPlayer; the home screen's
			// STOP_HLS stopped the relay
			VideoTest.say("我想看西游记");
			assertTrue(VideoTest.say("打开第2个") instanceof YoukuInfoActivity);
			Activity player = VideoTest.say("播放第3集");
			assertTrue(player instanceof AdotPlayer);
			VideoView video = VideoTest.find((android.view.ViewGroup) player.getWindow().getDecorView());
			assertEquals("http://vod.media.example/media/XM2_3.mp4", shadowOf(video).getVideoURIString());
			assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = "w640dp-h360dp-land")
	public static class UnknownPage {
		@Test
		public void failsAndTheServiceSaysSo() throws Exception {
			// the tile's page (the setting "video_urls": poster, page) one that the site doesn't know
			Preferences.put(RuntimeEnvironment.getApplication(), "video_urls", ",http://v.youku.com/v_show/id_XM404.html");
			startWithTheSdk();
			AppStart.openPromo(false);
			assertTrue(logged("_______action_________com.galtator.action.PARSE_VIDEO_FAIL"));
			assertTrue(AppStart.idleUntil(10, () -> ShadowToast.showedToast("当前连接无法播放!")));
			// the home screen's retry (its check 10 s after the click) parses that page again
			assertTrue(AppStart.idleUntil(80, () -> ShadowLog.getLogs().stream()
					.filter(l -> l.msg.equals("_______action_________com.galtator.action.PARSE_VIDEO_FAIL")).count() > 1));
		}
	}

	/**
	 * The app started; START_SDK started AdotService, whose plug-in's server answers on 127.0.0.1 from port
	 * 8300 after its self check (a few seconds).
	 */
	private static Activity startWithTheSdk() throws Exception {
		Activity home = AppStart.startApp();
		int answer = 0;
		for (int wait = 0; wait < 40 && answer != 200; wait++) {
			AppStart.idle(1, false);
			try {
				answer = ((HttpURLConnection) new URL("http://127.0.0.1:8300/base/report").openConnection()).getResponseCode();
			} catch (ConnectException e) {
				Thread.sleep(100);
			}
		}
		assertEquals(200, answer);
		return home;
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(message));
	}
}
