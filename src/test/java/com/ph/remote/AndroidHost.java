package com.ph.remote;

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
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.speech.IRecognitionListener;
import android.speech.IRecognitionService;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.widget.VideoView;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.control.service.VoiceFloating2Service;
import com.ph.remote.control.service.VoiceFloatingAnswerService;
import com.ph.remote.view.application.RemoteApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.IdentityHashMap;
import java.util.Set;

import stub.MoliApp;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizerImpl;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out, as Android does it: the application with the app's services
 * bound and started (robolectric.properties names it), the media player's knowledge of a file's length, the
 * speech recogniser reaching the service the app names, and the permission checks.
 */
public final class AndroidHost {

	private AndroidHost() {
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
			AppStart.voiceFloating = Robolectric.buildService(VoiceFloating2Service.class).create().get();
			bind(VoiceFloating2Service.class, AppStart.voiceFloating.onBind(null));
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
	 * What the host's media player learns of a file or URL it opens: its length, from an MP4's header, or a
	 * WAV's byte rate and data size, prepared 100 ms after it is asked to; null (the player refuses it) when
	 * it can't be read or is neither.
	 */
	static ShadowMediaPlayer.MediaInfo audioInfo(DataSource source) {
		try {
			Field field = DataSource.class.getDeclaredField("dataSource");
			field.setAccessible(true);
			String uri = (String) field.get(source);
			if (uri.endsWith(".mp4")) {
				int duration = duration(uri);
				return duration > 0 ? new ShadowMediaPlayer.MediaInfo(duration, 100) : null;
			}
			byte[] wav;
			try (InputStream in = uri.startsWith("http:") ? new URL(uri).openStream() : new FileInputStream(uri)) {
				wav = in.readAllBytes();
			}
			if (wav.length < 44 || !new String(wav, 0, 4, "US-ASCII").equals("RIFF")) {
				return null;
			}
			int byteRate = ByteBuffer.wrap(wav, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
			return new ShadowMediaPlayer.MediaInfo((int) ((wav.length - 44) * 1000L / byteRate), 100);
		} catch (Exception e) {
			return null;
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
}
