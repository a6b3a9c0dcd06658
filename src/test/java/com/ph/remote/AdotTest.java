package com.ph.remote;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.galtator.android.AdotPlayer;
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

/** The Adot SDK: its service and plug-in started with the app, video pages parsed and played, the HLS relay. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AdotTest {

	@Test
	public void startParsePlayRelayAndFail() throws Exception {
		Activity home = AppStart.startApp();
		// START_SDK started AdotService; after its self check (a few seconds) its plug-in's server answers on
		// 127.0.0.1 from port 8300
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

		// a page the site doesn't know: the parser fails, the player says so and closes
		RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), AdotPlayer.class)
				.putExtra("url", "http://v.youku.com/v_show/id_XM404.html").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		player = AppStart.openStarted();
		assertTrue(ShadowToast.showedToast("链接解析失败，无法播放"));
		assertTrue(player.isFinishing());
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(message));
	}
}
