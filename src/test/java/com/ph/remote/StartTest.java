/*
 * Checks one app start under Robolectric. It checks the engine picked, the speaker object, and the
 * home screen's clock, version text and QR-code image. It then clicks the settings and feedback
 * buttons and reads the intent each click queued.
 */
package com.ph.remote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ph.remote.view.activity.FeedBackActivity;
import com.ph.remote.view.activity.SettingActivity;
import com.ph.remote.view.application.RemoteApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: both processes set up, the home screen with its clock, version, QR code and buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class StartTest {

	@Test
	public void startShowsTheHomeScreen() {
		Activity home = AppStart.startApp();
		RemoteApplication app = RemoteApplication.getInstance();
		// This class sets no engine property, so "yzs" is the name this start is expected to pick.
		assertEquals("yzs", app.engineName);
		assertNotNull(app.mscSpeaker);

		// The clock reads two digits, a colon and two digits, e.g. "09:05".
		assertTrue(text(home, R.id.time).matches("\\d{2}:\\d{2}"));
		assertEquals("Version1.0", text(home, R.id.versionall));
		assertEquals(View.VISIBLE, home.findViewById(R.id.gmqc_line).getVisibility());
		assertNotNull(((ImageView) home.findViewById(R.id.gmqc_line_image)).getDrawable());

		home.findViewById(R.id.voice_set).performClick();
		// Each queued intent is read right after its click, so the feedback check below sees only
		// its own intent.
		assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
		home.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), next(home).getComponent().getClassName());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * This takes the oldest intent the activity started and removes it from the queue; it returns
	 * null if none is queued.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
