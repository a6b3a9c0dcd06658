package com.ph.remote;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.VideoView;
import android.media.MediaPlayer;
import android.widget.TextView;

import com.kehwin.record.RecordService;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.control.service.VoiceFloating2Service;
import com.ph.remote.view.activity.WellcomeActivity;
import com.ph.remote.view.activity.YoukuPlayerActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import stub.LiveApp;
import stub.StandIns;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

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
@Config(qualifiers = "w640dp-h360dp-land", shadows = {AndroidHost.RecognitionHost.class, AndroidHost.Permissions.class})
public class AppStart {

	public static VoiceFloating2Service voiceFloating;

	@Test
	public void start() throws Exception {
		if (!System.getProperty("promo", "true").equals("true")) {
			// the tile's page address: the setting "video_urls" (poster, page)
			com.ph.brick.helper.Preferences.put(RuntimeEnvironment.getApplication(), "video_urls", "," + System.getProperty("promo"));
		}
		Activity home = startApp();
		View screen = home.getWindow().getDecorView();
		save(screen, new File("target/screen.png"));
		System.out.println("Screen saved to target/screen.png. Texts on the screen:");
		printTexts(screen);
		for (String phrase : System.getProperty("say", "\u0000").split(";")) {
			if (phrase.equals("\u0000")) {
				break;
			}
			System.out.println("The user holds the voice key and says: " + phrase);
			System.setProperty("say", phrase);
			holdVoiceKey(4, true);
			Activity opened = openStarted();
			System.out.println("Screen opened: " + (opened == null ? "none" : opened.getComponentName()));
			if (front.get() != home) {
				System.out.println("Texts on the screen:");
				printTexts(front.get().getWindow().getDecorView());
			}
			save(front.get().getWindow().getDecorView(), new File("target/screen-after.png"));
		}
		if (System.getProperty("promo") != null) {
			System.out.println("The user clicks the home screen's video tile");
			openPromo(true);
		}
		if (System.getProperty("vid") != null) {
			System.out.println("A video id opens the Youku player: " + System.getProperty("vid"));
			Activity player = openYoukuPlayer(System.getProperty("vid"), System.getProperty("domain"));
			idle(1, true);
			save(player.getWindow().getDecorView(), new File("target/screen-after.png"));
			System.out.println("Player saved to target/screen-after.png. Texts on it:");
			printTexts(player.getWindow().getDecorView());
		}
		if (System.getProperty("online") != null) {
			System.out.println("The online synthesiser speaks: " + System.getProperty("online"));
			cn.gardario.tts.online.TtsEngine tts = onlineTts();
			if (System.getProperty("appkey") != null) {
				tts.setAppKey(System.getProperty("appkey"));
			}
			tts.play(System.getProperty("online"));
			idle(10, true);
		}
	}

	/**
	 * YoukuPlayerActivity opened by an intent with a video id and its domain (MOVIE, TVPLAY...), given four
	 * seconds; as a window does, the host creates the surface of each video view the screen shows.
	 */
	public static YoukuPlayerActivity openYoukuPlayer(String vid, String domain) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoukuPlayerActivity.class).putExtra("vid", vid)
				.putExtra("domain", domain);
		YoukuPlayerActivity player = Robolectric.buildActivity(YoukuPlayerActivity.class, intent).setup().get();
		for (int step = 0; step < 40; step++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(25);
			createSurfaces(player.getWindow().getDecorView());
		}
		return player;
	}

	/** The home screen's video tile clicked, then five seconds given (traced or not). */
	public static void openPromo(boolean trace) {
		ShadowLog.clear();
		front.get().findViewById(R.id.frameLayout1).performClick();
		idle(5, trace);
	}

	private static final Set<View> surfaces = Collections.newSetFromMap(new IdentityHashMap<View, Boolean>());

	private static void createSurfaces(View view) {
		if (view instanceof SurfaceView && surfaces.add(view)) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				createSurfaces(((ViewGroup) view).getChildAt(i));
			}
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
		if (AppConfig.useSpeechInput) {
			// the remote with its microphone: its own service hands the app the key and the audio
			if (action == KeyEvent.ACTION_DOWN) {
				RecordService.press();
			} else {
				RecordService.release();
			}
			return;
		}
		voiceFloating.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), VoiceFloating2Service.class)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_VOICE_ASSIST)), 0, 1);
	}

	/** The main thread runs for the given seconds, giving the app's other threads (network) real time too. */
	public static void idle(int seconds, boolean trace) {
		for (int step = 0; step < seconds * 10; step++) {
			leaveFinished();
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			((AndroidHost.Host) RuntimeEnvironment.getApplication()).destroyStopped();
			if (front != null) {
				prepareVideos(front.get().getWindow().getDecorView());
			}
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			if (trace) {
				for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
					if (item.tag.equals(Logger.TAG) || item.tag.equals("tts") || item.tag.equals("live") || item.tag.equals("moli")
							|| item.tag.equals("HLSService")) {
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

	/** The main thread run a second at a time, up to the given seconds, until the condition holds; whether it does. */
	public static boolean idleUntil(int seconds, java.util.function.BooleanSupplier condition) {
		for (int second = 0; second < seconds && !condition.getAsBoolean(); second++) {
			idle(1, false);
		}
		return condition.getAsBoolean();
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
		ShadowMediaPlayer.setMediaInfoProvider(AndroidHost::audioInfo);
		RemoteApplication app = (RemoteApplication) RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		// A device has its id (the SN the home screen shows); Robolectric's settings start empty.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c3f9b2d4e61");
		ActivityManager.RunningAppProcessInfo ui = new ActivityManager.RunningAppProcessInfo(
				"com.ph.remote:zlui", android.os.Process.myPid(), null);
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(ui));
		if (System.getProperty("live") != null) {
			LiveApp.install(app, System.getProperty("live"));
		}
		app.initByProcess();
		behind.clear();
		front = Robolectric.buildActivity(WellcomeActivity.class).setup();
		top(front.get().getComponentName());
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		((AndroidHost.Host) app).runOtherStarts();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return front.get();
	}

	/** The intents the app sent to other apps. */
	public static final java.util.List<Intent> toOtherApps = new java.util.ArrayList<Intent>();

	/** The screen in front, and those behind it (the last opened first). */
	public static ActivityController<? extends Activity> front;
	private static final Deque<ActivityController<? extends Activity>> behind = new ArrayDeque<ActivityController<? extends Activity>>();

	/**
	 * The host's part when the app starts screens: each of this app's is opened and given two seconds; an
	 * intent to another app is printed. Returns the last screen opened, or null.
	 */
	public static Activity openStarted() throws Exception {
		RemoteApplication app = (RemoteApplication) RuntimeEnvironment.getApplication();
		Activity opened = null;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
				System.out.println("Intent to another app: " + intent + " " + intent.getExtras());
				toOtherApps.add(intent);
				continue;
			}
			opened = open(intent);
			idle(2, true);
		}
		return opened;
	}

	/** One of this app's screens created and brought to the front: the one before paused, then stopped. */
	public static Activity open(Intent intent) throws Exception {
		ActivityController<? extends Activity> previous = front;
		previous.pause();
		front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		top(intent.getComponent());
		previous.stop();
		behind.push(previous);
		return front.get();
	}

	/**
	 * The host's part when this app's screen in front has finished: it is paused, the screen behind it (not
	 * finished itself) comes back unless another app's screen is in front, then it is stopped and destroyed.
	 */
	private static void leaveFinished() {
		while (front != null && front.get().isFinishing() && !behind.isEmpty()) {
			ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
			boolean onTop = front.get().getComponentName().equals(manager.getRunningTasks(1).get(0).topActivity);
			ActivityController<? extends Activity> finished = front.pause();
			front = behind.pop();
			while (front.get().isFinishing() && !behind.isEmpty()) {
				front.destroy();
				front = behind.pop();
			}
			if (onTop) {
				front.restart().resume();
				top(front.get().getComponentName());
			}
			finished.stop().destroy();
		}
	}

	/** The screen the system reports in front (the top task's activity). */
	private static void top(android.content.ComponentName screen) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen;
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	/** A key of the remote pressed and let go, as the system hands it to the window in front. */
	public static void press(Activity screen, int keyCode) {
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static final Map<VideoView, String> prepared = new WeakHashMap<VideoView, String>();

	/**
	 * The video decoder's part: a VideoView given a new media URI is prepared with its length, or, when the
	 * media can't be read, gets Android's error.
	 */
	private static void prepareVideos(View view) {
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			String uri = video.getVideoURIString();
			if (uri != null && !uri.equals(prepared.put((VideoView) view, uri))) {
				int duration = AndroidHost.duration(uri);
				if (duration == 0 && video.getOnErrorListener() != null) {
					video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				} else if (duration > 0 && video.getOnPreparedListener() != null) {
					video.setDuration(duration);
					video.getOnPreparedListener().onPrepared(new MediaPlayer());
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				prepareVideos(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * The online synthesiser (TtsEngine) as a caller sets it up, with the app key the app gave it, pointed
	 * at the TTS service; what it reports is logged (tag "tts"): begin, end, and the end's error code.
	 */
	public static cn.gardario.tts.online.TtsEngine onlineTts() {
		cn.gardario.tts.online.TtsEngine tts = new cn.gardario.tts.online.TtsEngine();
		tts.init(RuntimeEnvironment.getApplication());
		tts.setHost("tts.example", (short) 80);
		tts.setListener(new cn.gardario.tts.online.TtsListener() {
			public void onPlayBegin() {
				android.util.Log.i("tts", "online: play begins");
			}

			public void onPlayEnd() {
				android.util.Log.i("tts", "online: play ends");
			}

			public void onEnd(int errCode) {
				android.util.Log.i("tts", "online: end, error " + errCode);
			}

			public void onBuffer() {
			}

			public void onTtsData(cn.gardario.tts.online.TtsRequest audio) {
			}
		});
		return tts;
	}

	/** The screen: the activity's window, and the windows over it where they stand. */
	static void save(View view, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		java.util.List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (View window : windows) {
			// over the screen: the floating windows, and the screens' windows (dialogs) opened after it
			if (window != view && window.isShown() && (windows.indexOf(window) > windows.indexOf(view)
					|| !window.getClass().getName().endsWith("DecorView"))) {
				// where the window manager puts it: by its gravity (none: centred)
				int gravity = ((WindowManager.LayoutParams) window.getLayoutParams()).gravity;
				Rect at = new Rect();
				Gravity.apply(gravity == 0 ? Gravity.CENTER : gravity, window.getWidth(), window.getHeight(),
						new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), at);
				canvas.save();
				canvas.translate(at.left, at.top);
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
