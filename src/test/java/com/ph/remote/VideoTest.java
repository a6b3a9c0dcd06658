package com.ph.remote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galtator.android.AdotPlayer;
import com.ph.remote.view.activity.SearchResultActivity;
import com.ph.remote.view.activity.VODInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video: search results, paging, details, playback in AdotPlayer and its control by voice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class VideoTest {

	@Test
	public void searchPageOpenPlayAndControl() throws Exception {
		AppStart.startApp();
		// a domain search: the grid with its category tabs, ten a page; paging by voice
		Activity search = say("我想看电视剧");
		assertTrue(search instanceof SearchResultActivity);
		assertEquals(10, ((GridView) search.findViewById(R.id.result_grid)).getAdapter().getCount());
		assertEquals("2", text(search, R.id.total_page_text));
		say("下一页");
		assertEquals("2", text(search, R.id.currtent_page_text));
		assertEquals(5, ((GridView) search.findViewById(R.id.result_grid)).getAdapter().getCount());

		// a new search on the same page, then "number 2": its detail page with all its episodes
		say("我想看王扶林");
		assertEquals("1", text(search, R.id.total_page_text));
		Activity detail = say("打开第2个");
		assertTrue(detail instanceof VODInfoActivity);
		assertEquals("三国演义", text(detail, R.id.info_name_txt));
		assertEquals("共84集", text(detail, R.id.info_total_js_txt));

		// "episode 3" plays that episode; pause and seek change the player's state
		Activity player = say("播放第3集");
		assertTrue(player instanceof AdotPlayer);
		VideoView view = find((ViewGroup) player.getWindow().getDecorView());
		ShadowVideoView video = shadowOf(view);
		assertTrue(video.getVideoURIString().endsWith("/media/7/3.mp4"));
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		say("暂停");
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		// seeking goes through the player's seek relay (AdotService: SEEK_ASYNC, HLS_SEEKTO) to the player
		say("快进30秒");
		assertEquals(30000, view.getCurrentPosition());

		// a Moli title with no Moli app bound: "play" and an episode ask nothing of it and are no failure
		say("我想看西游记");
		say("播放第5个");
		for (String phrase : new String[] { "播放", "播放第3集" }) {
			say(phrase);
			assertNull(phrase, AnswersTest.lastSpoken());
		}
	}

	static Activity say(String phrase) throws Exception {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(1, false);
		AppStart.openStarted();
		return AppStart.front.get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static VideoView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			VideoView found = child instanceof VideoView ? (VideoView) child
					: child instanceof ViewGroup ? find((ViewGroup) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
