package com.galtator.android;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.view.application.RemoteApplication;
import com.galtator.android.utils.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdotService extends Service implements Runnable {

	public static final String ACTION_PARSE_REQUEST = "com.galtator.action.PARSE_VIDEO_REQ";
	static final String ACTION_ASYNC_SEEK = "com.galtator.action.SEEK_ASYNC";
	static final String ACTION_PLAY_WITHSDK = "com.galtator.action.PLAY_VIDEO_START_WITHSDK";
	static final String ACTION_SET_PORT = "com.galtator.action.NotifyAdotPort";
	static final String ACTION_SET_DEBUG = "com.galtator.action.SetDebug";
	static final String ACTION_STARTSDK = "com.galtator.action.START_SDK";
	
	private final static int WHAT_ERROR = -1;
	private final static int WHAT_PLAY_ERR = -2;

	private Handler mHandler;
	private volatile Looper mLooper;

	/**
	 * Static, so it is shared by every service instance in the process; initAdotServer builds it
	 * at most once.
	 */
	private static AdotServer adotServer;

	/**
	 * Set in onDestroy and read under mutex, so a self-check that is already queued exits without
	 * scanning or restarting the server.
	 */
	private boolean stop = false; // 是否处于停止状态
	
	/**
	 * Held for the whole self-check so that two runs never scan and start or stop the server at
	 * the same time.
	 */
	private Object mutex = new Object(); // 互斥锁

	/**
	 * Sends a GET to the local server's /base/report on the saved port and discards the body;
	 * failures are only printed.
	 */
	private Runnable SelfReportRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				getHttpText("http://127.0.0.1:" + getAdotPort()
						+ "/base/report", "UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	/**
	 * Sends one GET to the stats address whose query is "package,versionCode,uuid" joined by
	 * commas; the response is ignored and errors are only printed.
	 */
	private Runnable PostSdkChannel = new Runnable() {
		@Override
		public void run() {
			try {
				getHttpText("http://stats.example/sdkchannel?"
						+ getPackageName() + ","
						+ getVersionCode(AdotService.this, getPackageName())
						+ "," + NetworkUtils.getUuid(AdotService.this),
						"UTF-8");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};

	private Runnable SelfCheckRunnable = new Runnable() {
		@Override
		public void run() {
			
			// Everything below, including the random sleep and the UDP scan of up to about 500 ms,
			// runs while holding the lock.
			synchronized(mutex){
				if(stop) return;

				Logger.debug("一点自动检测后台服务线程...");
				int currPid = Process.myPid();
				Logger.debug("一点pid："+ currPid);
				
				// 随即等待2S内
				try {
					// A random pause of 0 to 2 s spreads out processes that run this check at the
					// same moment.
					Thread.sleep((int) (Math.random() * 2000));
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				HashMap<Integer, Integer> pids = getAdotPid();
				StringBuffer pid = new StringBuffer();
				for (int i = 0; i < pids.size(); i++) {
					pid.append(pids.get(i) + ",");
				}
				Logger.debug("一点pids："+ pids.size());
				// 没有服务则启动
				if (pids.size() == 0) {
					try {
						AdotService.this.startServer();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 存在多个就停止自己的服务
				else if (pids.size() > 1 && pids.containsKey(currPid)) {
					if (adotServer != null)
						adotServer.stop();
					pids.remove(currPid);
				}

				// 设置adot服务端口
				if (pids.size() == 1) {
					// With one entry left, its port becomes the stored port that startServer and
					// SelfReportRunnable use.
					Iterator<Integer> it = pids.values().iterator();
					int currPort = it.next();
					Logger.debug("一点pid处理Change Port = " + currPort);
					AdotService.this.setAdotPort(currPort);
				}
			}
		}
	};

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		@SuppressLint("InlinedApi")
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			Logger.debug("action=" + action + "," + context.getPackageName()+","+getPackageName());
			
			// A play request is not handled here; it is forwarded as ACTION_PARSE_REQUEST with all
			// original extras plus srcApp set to this package.
			if ("com.galtator.action.PLAY_VIDEO_START".equals(action)
					|| ACTION_PLAY_WITHSDK.equals(action)) {
				
				Logger.debug(intent.getExtras()+"________________"+getPackageName());
				
				Intent parseintent = new Intent(ACTION_PARSE_REQUEST);
				parseintent.putExtras(intent.getExtras());
				parseintent.putExtra("srcApp", getPackageName());
				sendBroadcast(parseintent);

			} else if ("com.galtator.action.PARSE_VIDEO_OK".equals(action)
					|| "com.galtator.action.PARSE_VIDEO_FAIL".equals(action)) {
				Logger.debug("_______action_________"+action);
				// Segment lengths come only with a successful parse, and they stay in place for
				// later ACTION_ASYNC_SEEK requests.
				if ("com.galtator.action.PARSE_VIDEO_OK".equals(action)) {
					// 获取hls分片时长
					hlsPartDurations = intent.getIntArrayExtra("duration");
				}
				
				Intent playerIntent = new Intent();
				playerIntent.setClass(context, AdotPlayer.class);
				// Routing goes ahead only when AdotPlayer resolves as an activity in this package.
				ResolveInfo info = getPackageManager().resolveActivity(playerIntent, 0);
				
				if ( null != info) {
					ActivityManager am = (ActivityManager) AdotService.this.getSystemService(Context.ACTIVITY_SERVICE);
					RunningTaskInfo taskInfo = am.getRunningTasks(1).get(0);
					ComponentName topActivity = taskInfo.topActivity;
					String currentApp = topActivity.getClassName();
					Logger.debug("currentApp is " + currentApp);
					String playlink = intent.getStringExtra("url");
					
					// When the player is already the top activity, it gets the link by broadcast
					// and is not started again.
					if("com.galtator.action.PARSE_VIDEO_OK".equals(action) && AdotPlayer.class.getName().equals(currentApp)) {
						ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.player", "start_play", playlink);
						Logger.debug("Current App is AdotPlayer exit handle");
					} else {
						Logger.debug("Start AdotPlayer");
						Logger.debug("_______playlink_________"+playlink);
						if ("com.galtator.action.PARSE_VIDEO_OK".equals(action)) {
							// The stored c_activity picks the target: the welcome screen and the
							// player each get a broadcast, and any other value starts AdotPlayer
							// in a cleared new task.
							String c_activity = (String)Preferences.get(RemoteApplication.getInstance(), "c_activity", "");
							if(StringUtils.isNotEmpty(c_activity) && c_activity.equals("com.ph.remote.view.activity.WellcomeActivity")) {
								ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.index", "start_play", playlink);
							} else if (StringUtils.isNotEmpty(c_activity) && c_activity.equals("com.galtator.android.AdotPlayer")) {
								ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.player", "start_play", playlink);
							} else {
								Intent playIntent = new Intent(context,AdotPlayer.class);
								playIntent.putExtra("url", playlink);
								playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
								context.startActivity(playIntent);
							}
						} else if ("com.galtator.action.PARSE_VIDEO_FAIL".equals(action)) {
							// The failure toast is posted to the looper thread's Handler, not
							// shown from inside the receiver.
							mHandler.sendEmptyMessage(WHAT_PLAY_ERR);
						}
					}
					
				}
				
			}
			else if(ACTION_ASYNC_SEEK.equals(action)){
				// A missing position reads as -1, and then the raw value goes to HLS_SEEKTO
				// because the snapped branch needs seekTo > 0.
				int seekTo = intent.getIntExtra("position", -1);
				if (hlsPartDurations != null && hlsPartDurations.length>0&&seekTo>0) {
					Logger.debug("com.galtator.action.HLS_GET_SEEKTIME");
					// With known segment lengths the position is moved back to the start of the
					// segment that holds it.
					int adjustSeek = getAdjustPosition(seekTo);
					Logger.debug("sendBroadcast "+adjustSeek+" to "+"com.galtator.action.HLS_GET_SEEKTIME");
					Intent hlsIntent = new Intent("com.galtator.action.HLS_GET_SEEKTIME");
					hlsIntent.putExtra("seekTo", adjustSeek);
					sendBroadcast(hlsIntent);
				}
				else{
					Logger.debug("com.galtator.action.HLS_SEEKTO");
					Intent hlsIntent = new Intent("com.galtator.action.HLS_SEEKTO");
					hlsIntent.putExtra("position", seekTo);
					// This HLS_SEEKTO broadcast is limited to this package, unlike the
					// HLS_GET_SEEKTIME one above.
					hlsIntent.setPackage(getPackageName());
					sendBroadcast(hlsIntent);
				}
			}
			else if(ACTION_SET_PORT.equals(action)){
				 // A missing extra stores port 0 as given.
				 int port = intent.getIntExtra("AdotPort", 0);
				 Logger.info("Set Port = "+ port);
				 setAdotPort(port);
			}
			else if(ACTION_SET_DEBUG.equals(action)){
				boolean debug = intent.getBooleanExtra("debug", false);
				// Writes a static flag, so the setting applies to the whole process.
				CommonConstant.debug = debug;
			}
		}

	};

	/**
	 * Segment lengths from the last successful parse; null until one arrives.
	 */
	private int[] hlsPartDurations;
	
	/**
	 * Adds segment lengths until the total reaches seekTo, then takes back the last one so the
	 * result is that segment's start. Example: lengths [10,10,10] and seekTo 15 give 10, then 20
	 * >= 15, so 10 is returned. When seekTo is beyond the total, the full sum comes back; with
	 * null lengths seekTo comes back as it is.
	 */
	private int getAdjustPosition(int seekTo){
		int min = 0,i;
		if(hlsPartDurations!=null){
			for (i = 0; i < hlsPartDurations.length; i++) {
				min += hlsPartDurations[i];
				if (min >= seekTo) {
					min -= hlsPartDurations[i];
					break;
				}
			}
		}
		else{
			min = seekTo;
		}
		return min;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Logger.debug("一点adotServer onCreate");
		
		// Goes to the foreground before any other setup.
		setNotification();
		stop = false;
		// Starts the looper thread first; onStart and onDestroy poll until its Handler exists.
		new Thread(this).start();

		try {
			// If loading the server fails, onCreate returns early, so mReceiver is never
			// registered and the channel post is not sent.
			initAdotServer();
		} catch (Exception ex) {
			Logger.info("Error=" + ex.getMessage());
			ex.printStackTrace();
			return;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galtator.action.PLAY_VIDEO_START");
		filter.addAction(ACTION_PLAY_WITHSDK);
		filter.addAction("com.galtator.action.PARSE_VIDEO_OK");
		filter.addAction("com.galtator.action.PARSE_VIDEO_FAIL");
		filter.addAction(ACTION_SET_PORT);
		filter.addAction(ACTION_ASYNC_SEEK);
		filter.addAction(ACTION_SET_DEBUG);
		ReceiverHelper.register(this, mReceiver, filter);

		new Thread(PostSdkChannel).start();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug("一点服务启动 onStart");
		if (intent != null) {
			// Blocks the caller in 100 ms waits until run() has made mHandler on the looper
			// thread.
			while (this.mHandler == null) {
				synchronized (this) {
					try {
						this.wait(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			String action = intent.getAction();
			// On a connectivity change, a report goes out after 1 s and the channel post runs on
			// the looper thread; every other start schedules a self-check after 1 s.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				mHandler.postDelayed(SelfReportRunnable, 1000);
				mHandler.post(PostSdkChannel);
			} else {
				mHandler.postDelayed(SelfCheckRunnable, 1000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adotServer != null) {
			adotServer.stop();
		}
		// Waits for the Handler in the same way as onStart, so the removals below always have one
		// to work on.
		while (this.mHandler == null) {
			synchronized (this) {
				try {
					this.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
		
		stop = true;
		
		mHandler.removeMessages(WHAT_ERROR);
		mHandler.removeCallbacks(SelfCheckRunnable);
		mHandler.removeCallbacks(SelfReportRunnable);
		mHandler.removeCallbacks(PostSdkChannel);
		// Ends Looper.loop() in run(), which lets the background thread finish.
		mLooper.quit();
	}

	private void startServer() throws Exception {
		Logger.debug("启动一点后台服务 startServer");
		
		if (adotServer == null) {
			initAdotServer();
		}
		
		// Tries up to 1000 ports in a row, starting at the saved one: each BindException moves to
		// the next port, and any other exception ends the loop and propagates. Example: with 8300
		// taken, the server starts on 8301.
		if (null != adotServer && !adotServer.isRunning()) {
			int count = 0;
			int currPort = getAdotPort(); // 当前端口号
			
			while (count < 1000) {
				adotServer.setPort(currPort);
				try {
					adotServer.start();
					Logger.debug("AdotSDK is running at " + currPort);
					break;
				} catch (BindException e) {
					currPort++;
					count++;
				}
			}
		}
	}

	private void setNotification() {
		NotificationManager notiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = new Notification();
		noti.flags = Notification.FLAG_ONGOING_EVENT;
		// The same id serves for notify and startForeground, so both refer to one ongoing
		// notification.
		notiManager.notify(android.R.string.ok, noti);
		startForeground(android.R.string.ok, noti);
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void run() {
		// Makes the background thread's looper; the Handler built here handles WHAT_PLAY_ERR by
		// showing a long toast, and every posted runnable also runs on this thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Looper.prepare();
		mLooper = Looper.myLooper();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_PLAY_ERR:
					Toast.makeText(AdotService.this, "当前连接无法播放!",
							Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		Looper.loop();
	}

	/**
	 * Returns at once when a server already exists in the process. Otherwise it copies adot.jar
	 * from assets into the app's files directory, looks up MyHttpServer through YDClassLoader with
	 * that file and this class's loader, and calls its Context constructor with this service. A
	 * class that is missing or not an AdotServer throws to the caller.
	 */
	void initAdotServer() throws Exception {
		
		if(adotServer!=null){
			return;
		}
		
		File file = AdotService.this.getFileStreamPath("adot.jar");
		copyFileFromAssets(file, "adot.jar");
		//User defined Class.
		Class<?> adotcls = YDClassLoader.forName(file.getAbsolutePath(), "com.galtator.android.http.MyHttpServer", AdotService.class.getClassLoader());
		Constructor<?> cons = adotcls.getDeclaredConstructor(Context.class);
		adotServer = (AdotServer) cons.newInstance(this);
	}

	/**
	 * Replaces the target file with the asset in 4 KB chunks; IO errors are only printed, so a
	 * failed copy shows up later when the class is loaded.
	 */
	private void copyFileFromAssets(File file, String assetName) {
		InputStream ins;
		byte[] buffer = new byte[4096];
		int len;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			ins = getAssets().open(assetName);
			while (true) {
				len = ins.read(buffer);
				if (len == -1)
					break;
				 out.write(buffer, 0, len);
			}
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private final int getAdotPort() {
		return getAdotPort(this);
	}

	private final void setAdotPort(int port) {
		setAdotPort(this, port);
	}

	/**
	 * The port is stored as a string under AdotPort, with 8300 as the default; a value that does
	 * not parse also gives 8300.
	 */
	static final int getAdotPort(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		String port = prefs.getString("AdotPort", "8300");
		int portNumber = 8300;
		try {
			portNumber = Integer.parseInt(port);
		} catch (Exception ex) {

		}
		return portNumber;
	}

	static final void setAdotPort(Context context, int currPort) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit() writes at once, so a getAdotPort that follows sees the new value.
		prefs.edit().putString("AdotPort", String.valueOf(currPort)).commit();
	}

	/**
	 * Reads the whole response body into memory and decodes it with the given charset. Identity
	 * encoding keeps the bytes uncompressed. IO errors go to the caller after the connection and
	 * streams are closed.
	 */
	public static final String getHttpText(String hurl, String charset)
			throws IOException {
		HttpURLConnection http = null;
		URL url = new URL(hurl);
		ByteArrayOutputStream os = null;
		BufferedInputStream in = null;
		try {
			http = (HttpURLConnection) url.openConnection();
			http.setRequestProperty("Accept-Encoding", "identity");
			os = new ByteArrayOutputStream();
			in = new BufferedInputStream(http.getInputStream(), 8092);
			final byte[] buffer = new byte[4096];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			return new String(os.toByteArray(), charset);
		} finally {
			if (http != null) {
				http.disconnect();
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception ex) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	@SuppressLint("UseSparseArrays")
	public final static HashMap<Integer, Integer> getAdotPid() {
		HashMap<Integer, Integer> pidPorts = new HashMap<Integer, Integer>();
		try {
			// 手动指定一个目标服务器地址(设置 adot.scan.address，默认广播地址)
			InetAddress serverAddress = InetAddress
					.getByName(System.getProperty("adot.scan.address", "255.255.255.255"));
			DatagramSocket socket = new DatagramSocket();
			sendPacket(socket, serverAddress);
			long startTime = System.currentTimeMillis();
			int timeout = 500;
			int interval = 0;
			while (interval < timeout) {
				// Each receive waits at most 100 ms and never past the 500 ms budget.
				socket.setSoTimeout(Math.min(timeout - interval, 100));
				byte dataReceived[] = new byte[1024];
				DatagramPacket receivePacket = new DatagramPacket(dataReceived,
						dataReceived.length);
				try {
					// 接受服务器端响应的数据包
					socket.receive(receivePacket);
					// 读取数据
					String result = new String(receivePacket.getData()).trim();
					JSONObject obj = new JSONObject(result);
					if ("127.0.0.1".equals(obj.optString("ip"))) {
						int pid = obj.getInt("pid");
						int port = obj.getInt("port");
						if (pid > 0) {
							pidPorts.put(pid, port);
						}
					}
				} catch (JSONException ex) {
					// A reply that is not JSON, like a timeout, sends the probe again while time
					// remains.
					interval = (int) (System.currentTimeMillis() - startTime);
					if (interval < timeout) {
						sendPacket(socket, serverAddress);
					}
				} catch (SocketTimeoutException e) {
					interval = (int) (System.currentTimeMillis() - startTime);
					if (interval < timeout) {
						sendPacket(socket, serverAddress);
					}
				}
			}
		} catch (Exception ex) {
		}
		return pidPorts;
	}

	/**
	 * 发送packet
	 */
	private static void sendPacket(final DatagramSocket socket,
			final InetAddress groupAddr) throws IOException {
		// The probe is the fixed text ScanTV sent to UDP port 9000.
		final byte[] outbuf = "ScanTV".getBytes();
		DatagramPacket packet = new DatagramPacket(outbuf, outbuf.length,
				groupAddr, 9000);
		socket.send(packet);
	}

	/**
	 * Opens a connection and returns its reported content type; an IOException gives the text
	 * "unknow".
	 */
	public static String getContentType(final String hurl) {
		HttpURLConnection http = null;
		String contentType;
		try {
			URL url = new URL(hurl);
			http = (HttpURLConnection) url.openConnection();
			contentType = http.getContentType();
		} catch (IOException ex) {
			ex.printStackTrace();
			contentType = "unknow";
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
		return contentType;
	}

	/**
	 * 获取版本号
	 * 
	 * @return 指定包的版本号，获取失败时为 -1
	 */
	public static final int getVersionCode(Context mContext, String pName) {
		int versionCode = -1;
		PackageManager pm = mContext.getPackageManager();
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
		} catch (Exception localException) {
		}
		if (pinfo != null)
			versionCode = pinfo.versionCode;
		return versionCode;
	}
}
