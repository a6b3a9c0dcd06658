/*
 * Drives the app store from a voice command through to the installer. The spoken phrase starts the
 * store activity, which is built from that intent. The grid is laid out so its items exist, and
 * their texts are checked. Clicking the second item opens a confirm dialog, and confirming it
 * starts the download. The loop then advances the main looper, collecting floating-window texts
 * until an activity start is recorded.
 */
package com.ph.remote;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ph.remote.view.activity.AppStoreActivity;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app store: the grid of apps; a missing one asked for, downloaded with progress, handed to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppStoreTest {

	@Test
	public void aMissingAppIsDownloadedAndInstalled() throws Exception {
		AppStart.startApp();
		System.setProperty("say", "打开应用商店");
		AppStart.holdVoiceKey(4, false);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity store = Robolectric.buildActivity(AppStoreActivity.class, opened).setup().get();
		AppStart.idle(2, false);
		GridView grid = (GridView) store.findViewById(R.id.app_grid);
		// A GridView makes its child views only during layout, so without this getChildAt returns
		// null.
		grid.measure(0, 0);
		grid.layout(0, 0, 576, 260);
		assertEquals("语音遥控 已安装", text(grid, 0));
		assertEquals("腾讯视频 点击安装", text(grid, 1));

		grid.getChildAt(1).findViewById(R.id.app_item_focus).performClick();
		assertEquals("确定下载并安装-腾讯视频？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_msg)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.hint_update_btn).performClick();
		// Duplicate snapshots are dropped and first-seen order is kept, so the assertion message
		// reads as a timeline.
		Set<String> windows = new LinkedHashSet<String>();
		Intent install = null;
		// Each round advances the looper 100 ms and sleeps 25 ms for background work, for up to
		// 100 rounds.
		for (int i = 0; i < 100 && install == null; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
			windows.add(AppStart.floatingTexts());
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// Matches only 1% to 99%, so at least one partial progress text must have been seen.
		assertTrue(windows.toString(), windows.stream().anyMatch(t -> t.matches("腾讯视频 \\| [1-9]\\d?%")));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(64 * 1024, new File(install.getData().getPath()).length());
	}

	/**
	 * Child index equals adapter position only while item 0 is the first visible child.
	 */
	private static String text(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.app_name)).getText() + " "
				+ ((TextView) grid.getChildAt(position).findViewById(R.id.app_state)).getText();
	}
}
