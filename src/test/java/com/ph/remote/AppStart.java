package com.ph.remote;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Context;
import android.content.PermissionChecker;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.speech.IRecognitionListener;
import android.speech.IRecognitionService;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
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
import com.ph.remote.control.service.VoiceFloatingAnswerService;
import com.ph.remote.view.activity.WellcomeActivity;
import com.ph.remote.view.activity.YoukuPlayerActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import stub.LiveApp;
import stub.MoliApp;
import stub.StandIns;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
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
@Config(qualifiers = "w640dp-h360dp-land", shadows = {AppStart.RecognitionHost.class, AppStart.Permissions.class})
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
			onlineTts().play(System.getProperty("online"));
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
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			((Host) RuntimeEnvironment.getApplication()).destroyStopped();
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
		ShadowMediaPlayer.setMediaInfoProvider(AppStart::audioInfo);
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
		front = Robolectric.buildActivity(WellcomeActivity.class).setup();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = front.get().getComponentName();
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		((Host) app).runOtherStarts();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return front.get();
	}

	/** The intents the app sent to other apps. */
	public static final java.util.List<Intent> toOtherApps = new java.util.ArrayList<Intent>();

	/** The screen in front. */
	public static ActivityController<? extends Activity> front;

	/**
	 * The host's part when the app starts screens: each of this app's is created and brought to the
	 * front (the one before paused, then stopped), its surfaces made; an intent to another app is
	 * printed. Returns the last screen opened, or null.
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
			ActivityController<? extends Activity> previous = front;
			previous.pause();
			front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = intent.getComponent();
			shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
			previous.stop();
			opened = front.get();
			idle(2, true);
		}
		return opened;
	}

	private static final Map<VideoView, String> prepared = new WeakHashMap<VideoView, String>();

	/** The video decoder's part: a VideoView given a new media URI is prepared with its length. */
	private static void prepareVideos(View view) {
		if (view instanceof VideoView) {
			ShadowVideoView video = shadowOf((VideoView) view);
			String uri = video.getVideoURIString();
			if (uri != null && !uri.equals(prepared.put((VideoView) view, uri)) && video.getOnPreparedListener() != null) {
				video.setDuration(duration(uri));
				video.getOnPreparedListener().onPrepared(new MediaPlayer());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				prepareVideos(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * A media file's length in milliseconds, read from its MP4 header (mvhd); 0 when it can't be read.
	 * (No decoder runs here: Robolectric's VideoView only keeps its state.)
	 */
	static int duration(String url) {
		try {
			byte[] mp4;
			try (java.io.InputStream in = new java.net.URL(url).openStream()) {
				mp4 = in.readAllBytes();
			}
			for (int i = 0; i + 24 < mp4.length; i++) {
				if (mp4[i] == 'm' && mp4[i + 1] == 'v' && mp4[i + 2] == 'h' && mp4[i + 3] == 'd') {
					java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(mp4);
					int timescale = header.getInt(i + 16);
					return timescale == 0 ? 0 : (int) ((header.getInt(i + 20) & 0xffffffffL) * 1000 / timescale);
				}
			}
		} catch (Exception e) {
			System.out.println("media: " + e);
		}
		return 0;
	}

	/**
	 * RemoteApplication as the host runs it (robolectric.properties names this class): the app's own
	 * services are bound as Android binds them, one instance each, its onBind binder handed on.
	 */
	public static class Host extends RemoteApplication {
		@Override
		public void onCreate() {
			install(System.getProperty("installed", ""));
			// The settings a user may choose: the recogniser (-Dengine=yzs|iflytek|baidu), the speaker
			// (-Dtts=iflytek|sougo) and the remote's microphone for iFlytek (-Dmic=remote).
			Preferences.put(this, "voice_engine", System.getProperty("engine", ""));
			Preferences.put(this, "tts_engine", System.getProperty("tts", ""));
			AppConfig.useSpeechInput = "remote".equals(System.getProperty("mic"));
			voiceFloating = Robolectric.buildService(VoiceFloating2Service.class).create().get();
			bind(VoiceFloating2Service.class, voiceFloating.onBind(null));
			bind(VoiceFloatingAnswerService.class,
					Robolectric.buildService(VoiceFloatingAnswerService.class).create().get().onBind(null));
			super.onCreate();
		}

		/** As Android's: a null connection is refused at once. */
		@Override
		public void unbindService(ServiceConnection connection) {
			if (connection == null) {
				throw new IllegalArgumentException("connection is null");
			}
			super.unbindService(connection);
		}

		/** The app's started services, as Android runs them: created once, then each start handed on in turn. */
		private final Map<String, Service> started = new HashMap<String, Service>();

		@Override
		@SuppressWarnings("unchecked")
		public ComponentName startService(Intent intent) {
			ran.add(intent);
			ResolveInfo found = getPackageManager().resolveService(intent, 0);
			if (found != null) {
				new Handler(Looper.getMainLooper()).post(() -> {
					try {
						String name = found.serviceInfo.name;
						if (!started.containsKey(name)) {
							Class<?> service = Class.forName(name);
							started.put(name, Robolectric.buildService((Class<? extends Service>) service, intent).create().get());
						}
						started.get(name).onStartCommand(intent, 0, started.size());
					} catch (ClassNotFoundException e) {
						throw new IllegalStateException(e);
					}
				});
			}
			return super.startService(intent);
		}

		/**
		 * The apps on the box besides this one (-Dinstalled=package[=label],...), each with a launcher screen
		 * (labelled with its package when no label is given).
		 */
		private void install(String apps) {
			for (String app : apps.split(",")) {
				if (!app.isEmpty()) {
					String[] parts = (app + "=" + app).split("=");
					PackageInfo info = new PackageInfo();
					info.packageName = parts[0];
					shadowOf(getPackageManager()).installPackage(info);
					ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
					shadowOf(getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = parts[1];
					IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
					launcher.addCategory(Intent.CATEGORY_LAUNCHER);
					shadowOf(getPackageManager()).addIntentFilterForActivity(main, launcher);
				}
			}
		}

		/** A started service that stopped itself is destroyed, as Android does. */
		void destroyStopped() {
			started.values().removeIf(service -> shadowOf(service).isStoppedBySelf() && destroy(service));
		}

		private static boolean destroy(Service service) {
			service.onDestroy();
			return true;
		}

		private final Set<Intent> ran = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());

		/**
		 * The starts of the app's (not bound) services made so far from other contexts than the application
		 * (a receiver's), run as the others.
		 */
		void runOtherStarts() {
			java.util.List<Intent> others = new ArrayList<Intent>();
			for (Intent intent; (intent = shadowOf(this).getNextStartedService()) != null;) {
				ResolveInfo found = getPackageManager().resolveService(intent, 0);
				if (!ran.contains(intent) && found != null && !bound.contains(found.serviceInfo.name)) {
					others.add(intent);
				}
			}
			others.forEach(this::startService);
		}

		private final Set<String> bound = new java.util.HashSet<String>();

		/** Another app's service, as Android binds it when that app is installed: the Moli app's (stub.MoliApp). */
		@Override
		public boolean bindService(Intent service, ServiceConnection connection, int flags) {
			if (MoliApp.PACKAGE.equals(service.getPackage()) && getPackageManager().getInstalledPackages(0).stream()
					.anyMatch(p -> p.packageName.equals(MoliApp.PACKAGE))) {
				shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service,
						new ComponentName(MoliApp.PACKAGE, MoliApp.PACKAGE + ".RemoteService"), MoliApp.service(this));
			}
			return super.bindService(service, connection, flags);
		}

		private void bind(Class<?> service, IBinder binder) {
			bound.add(service.getName());
			shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(this, service), new ComponentName(this, service), binder);
		}
	}

	/**
	 * The app's online synthesiser (RemoteApplication sets it up with the yzs recogniser), pointed at the
	 * TTS service; -Dappkey gives it another app key.
	 */
	public static cn.gardario.tts.online.TtsEngine onlineTts() throws Exception {
		Field field = RemoteApplication.class.getDeclaredField("ttsEngine");
		field.setAccessible(true);
		cn.gardario.tts.online.TtsEngine tts = (cn.gardario.tts.online.TtsEngine) field.get(RemoteApplication.getInstance());
		tts.setTextAndFlag("tts.example", (short) 80);
		if (System.getProperty("appkey") != null) {
			tts.setAppKey(System.getProperty("appkey"));
		}
		return tts;
	}

	/**
	 * What the host's media player learns of a file or URL it opens: its length, from an MP4's header, or a
	 * WAV's byte rate and data size; null (the player refuses it) when it can't be read or is neither.
	 */
	static ShadowMediaPlayer.MediaInfo audioInfo(DataSource source) {
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			String uri = (String) field.get(source);
			if (uri.endsWith(".mp4")) {
				return new ShadowMediaPlayer.MediaInfo(duration(uri), 100);
			}
			byte[] wav;
			try (InputStream in = uri.startsWith("http:") ? new URL(uri).openStream() : new FileInputStream(uri)) {
				wav = in.readAllBytes();
			}
			if (wav.length < 44 || !new String(wav, 0, 4, "US-ASCII").equals("RIFF")) {
				return null;
			}
			int byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			return new ShadowMediaPlayer.MediaInfo((int) ((wav.length - 44) * 1000L / byteRate), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Android's SpeechRecognizer as the host runs it: startListening reaches the recognition service that
	 * the app named, bound as Android binds it, and its callbacks reach the app's listener.
	 */
	@Implements(className = "android.speech.SpeechRecognizerImpl", isInAndroidSdk = false)
	public static class RecognitionHost extends ShadowSpeechRecognizerImpl {
		@RealObject
		private Object recognizer;
		private IRecognitionService service;

		@Implementation
		protected void handleChangeListener(RecognitionListener listener) {
			super.handleChangeListener(listener);
			try {
				Object internal = field(recognizer.getClass(), "mListener").get(recognizer);
				field(internal.getClass(), "mInternalListener").set(internal, listener);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Implementation
		protected void startListening(Intent intent) {
			super.startListening(intent);
			try {
				if (service == null) {
					ComponentName component = (ComponentName) field(recognizer.getClass(), "mServiceComponent").get(recognizer);
					Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
					service = IRecognitionService.Stub.asInterface(Robolectric.buildService(type).create().get()
							.onBind(new Intent(RecognitionService.SERVICE_INTERFACE)));
				}
				service.startListening(intent, (IRecognitionListener) field(recognizer.getClass(), "mListener").get(recognizer),
						RuntimeEnvironment.getApplication().getAttributionSource());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		private static Field field(Class<?> type, String name) throws NoSuchFieldException {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		}
	}

	/** The host's permission checks (Robolectric has no permission service): the app's grants. */
	@Implements(PermissionChecker.class)
	public static class Permissions {
		@Implementation
		protected static int checkPermissionForPreflight(Context context, String permission, AttributionSource source) {
			return context.checkSelfPermission(permission);
		}

		@Implementation
		protected static int checkPermissionAndStartDataDelivery(Context context, String permission,
				AttributionSource source, String message) {
			return context.checkSelfPermission(permission);
		}

		@Implementation
		protected static void finishDataDelivery(Context context, String op, AttributionSource source) {
		}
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
