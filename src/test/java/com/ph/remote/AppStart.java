package com.ph.remote;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ph.remote.view.activity.WellcomeActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric as Android would. Robolectric creates
 * RemoteApplication from the manifest for the main process; then, as Android does when a component of
 * the ":zlui" process starts, the application is set up for that process; then the launcher activity
 * opens. It saves a picture of the screen to target/screen.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity home = startApp();
		View screen = home.getWindow().getDecorView();
		save(screen, new File("target/screen.png"));
		System.out.println("Screen saved to target/screen.png. Texts on the screen:");
		printTexts(screen);
	}

	/** The host's part of a start: the ":zlui" process, then the launcher activity, given time to settle. */
	public static Activity startApp() {
		RemoteApplication app = (RemoteApplication) RuntimeEnvironment.getApplication();
		// A device has its id (the SN the home screen shows); Robolectric's settings start empty.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c3f9b2d4e61");
		ActivityManager.RunningAppProcessInfo ui = new ActivityManager.RunningAppProcessInfo(
				"com.ph.remote:zlui", android.os.Process.myPid(), null);
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(ui));
		app.initByProcess();
		Activity home = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		return home;
	}

	static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
