package com.ph.remote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ph.remote.entity.dto.Music;
import com.ph.remote.view.activity.MusicActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music: a song asked for by voice plays in MusicActivity, with its lyrics, and the voice and screen controls act on it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class MusicTest {

	private RemoteApplication app;
	private MusicActivity music;

	@Test
	public void songsPlayByVoiceAndFromTheScreen() throws Exception {
		AppStart.startApp();
		app = RemoteApplication.getInstance();
		// the song asked for, its screen left at once with the remote's back key: nothing plays once it has loaded
		say("我想听晚风");
		Activity left = AppStart.open(shadowOf(app).getNextStartedActivity());
		AppStart.press(left, KeyEvent.KEYCODE_BACK);
		int sent = shadowOf(app).getBroadcastIntents().size();
		AppStart.idle(2, false);
		assertTrue(left.isDestroyed());
		assertFalse(shadowOf(app).getBroadcastIntents().subList(sent, shadowOf(app).getBroadcastIntents().size()).stream()
				.anyMatch(b -> "CALL_BACK_PLAY".equals(b.getStringExtra("MUSIC_CALL_BACK_MSG"))));

		say("我想听晚风");
		music = (MusicActivity) AppStart.openStarted();
		AppStart.idle(2, false);
		ListView list = music.findViewById(R.id.music_list);
		assertEquals("晚风", ((Music) list.getAdapter().getItem(0)).getSong());
		assertEquals("小船", ((Music) list.getAdapter().getItem(1)).getSong());
		assertEquals("http://music.example/music/1.wav", lastPlayed());
		// the lyrics are drawn (an empty lyric list would turn them off), the position advances
		AppStart.save(music.getWindow().getDecorView(), new File("target/music.png"));
		AppStart.idle(1, false);
		assertEquals(View.VISIBLE, music.findViewById(R.id.music_lrcShowView_layout).getVisibility());
		String elapsed = text(R.id.music_to_sing_text);
		AppStart.idle(2, false);
		assertTrue(text(R.id.music_to_sing_text).compareTo(elapsed) > 0);

		say("下一首");
		assertEquals("http://music.example/music/2.wav", lastPlayed());
		say("暂停");
		elapsed = text(R.id.music_to_sing_text);
		AppStart.idle(2, false);
		assertEquals(elapsed, text(R.id.music_to_sing_text));

		// the mode button cycles list cycle → single → shuffle → list cycle
		int[] modes = {R.drawable.music_icon_single_player, R.drawable.music_icon_shuffle_playback,
				R.drawable.music_icon_list_cycle};
		for (int mode : modes) {
			music.findViewById(R.id.music_play_mode_layout).performClick();
			AppStart.idle(1, false);
			ImageView image = music.findViewById(R.id.music_play_mode_image);
			assertEquals(mode, shadowOf(image.getDrawable()).getCreatedFromResId());
		}

		// a click on another song looks it up and plays it
		list.performItemClick(list, 0, 0);
		AppStart.idle(2, false);
		assertEquals("http://music.example/music/1.wav", lastPlayed());
		assertNotEquals("00:00", text(R.id.music_to_sing_text));

		// an unknown song: the music domain's "no data" answer, shown and spoken
		say("我想听月亮河");
		boolean answered = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			answered |= item.msg.equals("speak: 抱歉，没有找到月亮河");
		}
		assertTrue(answered);

		// a line sung twice, written once with both its times: the lyrics show it at both
		say("我想听远方");
		assertEquals("背上行囊去远方/路上有风也有光/背上行囊去远方/心里一直想着家", lyrics());
	}

	/** The lines the lyric view draws, top to bottom, "/" between them. */
	private static String lyrics() {
		TreeMap<Float, String> lines = new TreeMap<Float, String>();
		MusicActivity.lrcView.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.put(y, text);
			}
		});
		return String.join("/", lines.values());
	}

	private void say(String phrase) {
		System.setProperty("say", phrase);
		AppStart.holdVoiceKey(2, false);
	}

	private String text(int id) {
		return ((TextView) music.findViewById(id)).getText().toString();
	}

	/** The song the player service was last told to play. */
	private String lastPlayed() {
		String url = null;
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if ("MUSIC_ACTION_PLAY".equals(started.getStringExtra("MUSIC_CONTROL_MSG"))) {
				url = started.getStringExtra("MUSIC_CONTROL_URL");
			}
		}
		return url;
	}
}
