package com.ph.remote;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galtator.android.CommonConstant;
import com.ph.remote.view.activity.YoukuPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Youku player screen: a video id's detail from the video data stand-in, its episodes played by the
 * Youku SDK and the native player's stand-in, paused, sought and played to the end; an unknown id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class YoukuPlayerTest {

	@Test
	public void aVideoIdPlaysPausesSeeksAndEnds() throws Exception {
		AppStart.startApp();
		YoukuPlayerActivity screen = AppStart.openYoukuPlayer("XM14", "TVPLAY");
		TextView name = screen.findViewById(R.id.name_text);
		assertEquals("潜伏\t第1集", name.getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.progress_loading_layout).getVisibility());
		assertEquals(120000, CommonConstant.duration);
		int at = CommonConstant.position;
		AppStart.idle(1, false);
		assertTrue(at + " then " + CommonConstant.position, CommonConstant.position > at);

		// paused with the remote's OK key, the clock stands
		AppStart.press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
		AppStart.idle(1, false);
		at = CommonConstant.position;
		AppStart.idle(1, false);
		assertEquals(at, CommonConstant.position);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.pause_pressed).getVisibility());

		// right: 20 s on, playing again
		AppStart.press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
		AppStart.idle(1, false);
		assertTrue(at + " then " + CommonConstant.position, CommonConstant.position >= at + 20000);
		assertEquals(View.GONE, screen.findViewById(R.id.pause_pressed).getVisibility());

		// right to the episode's end: the next episode plays
		seekToTheEnd(screen);
		assertEquals("潜伏\t第2集", name.getText().toString());
		assertFalse(screen.isFinishing());

		// a video of one episode played to its end ends playback and the screen
		screen = AppStart.openYoukuPlayer("XMTYzNjMyMTU0MA==", "MOVIE");
		seekToTheEnd(screen);
		assertTrue(screen.isFinishing());
		assertEquals("视频播放完成", ShadowToast.getTextOfLatestToast());

		// an id the detail API does not know
		screen = AppStart.openYoukuPlayer("XM404", "TVPLAY");
		assertEquals("请求数据失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.progress_loading_layout).getVisibility());

		// an id with no domain: the detail fetched names the episode
		screen = AppStart.openYoukuPlayer("XM14", null);
		assertEquals("潜伏\t第1集", ((TextView) screen.findViewById(R.id.name_text)).getText().toString());
	}

	/**
	 * The right key pressed six times, a second apart, to the two-minute clip's last seconds, which the
	 * player then plays (by the real clock) to the end.
	 */
	private static void seekToTheEnd(YoukuPlayerActivity screen) {
		for (int press = 0; press < 6; press++) {
			AppStart.press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
			AppStart.idle(1, false);
		}
		for (long until = System.currentTimeMillis() + 4000; System.currentTimeMillis() < until;) {
			AppStart.idle(1, false);
		}
	}
}
