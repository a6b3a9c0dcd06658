package com.ph.remote;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ph.brick.helper.Logger;
import com.ph.remote.control.service.VoiceFloating2Service;
import com.ph.remote.control.service.VoiceFloatingAnswerService;
import com.ph.remote.view.activity.WellcomeActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import stub.StandIns;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric as Android would. Robolectric creates
 * RemoteApplication from the manifest for the main process; then, as Android does when a component of
 * the ":zlui" process starts, the application is set up for that process; then the launcher activity
 * opens. It saves a picture of the screen to target/screen.png and prints the texts the screen shows.
 * With -Dsay="...", the user then holds the remote's voice key and says the phrase (the recognisers hear
 * it), and what the app does is printed: its log, the floating windows' texts, a screen opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class AppStart {

	public static VoiceFloating2Service voiceFloating;

	@Test
	public void start() throws Exception {
		Activity home = startApp();
		View screen = home.getWindow().getDecorView();
		save(screen, new File("target/screen.png"));
		System.out.println("Screen saved to target/screen.png. Texts on the screen:");
		printTexts(screen);
		if (System.getProperty("say") != null) {
			System.out.println("The user holds the voice key and says: " + System.getProperty("say"));
			holdVoiceKey(4, true);
			Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			System.out.println("Screen opened: " + (opened == null ? "none"
					: opened.getComponent() != null ? opened.getComponent() : opened.getAction() + " " + opened.getData()));
			save(home.getWindow().getDecorView(), new File("target/screen-after.png"));
		}
	}

	/**
	 * The remote's voice key held for the given seconds, then let go (the system hands both to the voice
	 * service), and five seconds for the answer; traced: the app's log and the floating windows' texts as
	 * they change.
	 */
	public static void holdVoiceKey(int seconds, boolean trace) {
		ShadowLog.clear();
		voiceKey(KeyEvent.ACTION_DOWN);
		idle(seconds, trace);
		voiceKey(KeyEvent.ACTION_UP);
		idle(5, trace);
	}

	/** The remote's voice key pressed or let go, as the system hands it to the voice service. */
	public static void voiceKey(int action) {
		voiceFloating.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), VoiceFloating2Service.class)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_VOICE_ASSIST)), 0, 1);
	}

	/** The main thread runs for the given seconds, giving the app's other threads (network) real time too. */
	public static void idle(int seconds, boolean trace) {
		for (int step = 0; step < seconds * 10; step++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (trace) {
				for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
					if (item.tag.equals(Logger.TAG) || item.tag.equals("tts")) {
						System.out.println("  log: " + item.msg);
					}
				}
				ShadowLog.clear();
				String texts = floatingTexts();
				if (!texts.equals(lastWindows)) {
					lastWindows = texts;
					System.out.println("  floating windows: [" + lastWindows + "]");
				}
			}
		}
	}

	private static String lastWindows = "";

	/** The texts the floating windows (not the screens') show, " | " between them. */
	public static String floatingTexts() {
		StringBuilder texts = new StringBuilder();
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (!window.getClass().getName().endsWith("DecorView")) {
				appendTexts(window, texts);
			}
		}
		return texts.toString();
	}

	private static void appendTexts(View view, StringBuilder texts) {
		if (view instanceof TextView && view.isShown()) {
			texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				appendTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}


	/**
	 * The host's part of a start: the stand-in servers, the ":zlui" process, then the launcher activity,
	 * given time to settle.
	 */
	public static Activity startApp() {
		StandIns.start();
		ShadowMediaPlayer.setMediaInfoProvider(AppStart::play);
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

	/**
	 * RemoteApplication as the host runs it (robolectric.properties names this class): the app's own
	 * services are bound as Android binds them, one instance each, its onBind binder handed on.
	 */
	public static class Host extends RemoteApplication {
		@Override
		public void onCreate() {
			install(System.getProperty("installed", ""));
			voiceFloating = Robolectric.buildService(VoiceFloating2Service.class).create().get();
			bind(VoiceFloating2Service.class, voiceFloating.onBind(null));
			bind(VoiceFloatingAnswerService.class,
					Robolectric.buildService(VoiceFloatingAnswerService.class).create().get().onBind(null));
			super.onCreate();
		}

		/** The apps on the box besides this one (-Dinstalled=package=label,...), each with a launcher screen. */
		private void install(String apps) {
			for (String app : apps.split(",")) {
				if (app.contains("=")) {
					PackageInfo info = new PackageInfo();
					info.packageName = app.substring(0, app.indexOf('='));
					shadowOf(getPackageManager()).installPackage(info);
					ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
					shadowOf(getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = app.substring(app.indexOf('=') + 1);
					IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
					launcher.addCategory(Intent.CATEGORY_LAUNCHER);
					shadowOf(getPackageManager()).addIntentFilterForActivity(main, launcher);
				}
			}
		}

		private void bind(Class<?> service, IBinder binder) {
			shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(this, service), new ComponentName(this, service), binder);
		}
	}

	/** The host's media player plays a WAV file (the spoken answers) for as long as it lasts. */
	static ShadowMediaPlayer.MediaInfo play(DataSource source) {
		try {
			Field path = DataSource.class.getDeclaredField("dataSource");
			path.setAccessible(true);
			ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File((String) path.get(source)).toPath()));
			wav.order(ByteOrder.LITTLE_ENDIAN);
			return new ShadowMediaPlayer.MediaInfo((int) ((wav.limit() - 44) * 1000L / wav.getInt(28)), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** The screen: the activity's window, and the floating windows over it where they stand. */
	static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (window != view && window.isShown()) {
				int[] at = new int[2];
				window.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				window.draw(canvas);
				canvas.restore();
			}
		}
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
