// Stand-in for the Adot SDK's back end, the plug-in assets/adot.jar (outside code that no registry serves).
// The pom compiles this file against the app's classes and packs it, with NanoHTTPD, into adot.jar among the
// assets of the app's package; AdotService copies it out and loads it with YDClassLoader as it does the real one.
// It serves HTTP on 127.0.0.1 at the port AdotService gives it, answers the ScanTV discovery on UDP
// 127.0.0.1:9000 with its pid and port, and resolves the video pages it is asked to (PARSE_VIDEO_REQ) through
// the video site's stand-in, answering PARSE_VIDEO_OK with the media address, or PARSE_VIDEO_FAIL:
//   http://v.youku.com/v_show/id_<vid>.html   a title's or an episode's vid that the Youku detail API knows
//                                             -> the Youku stream of that vid
//   a detail page ("var info={.. cates:[{url}]}") or an episode list ("var list={..}")
//                                             -> the first episode the pages lead to
// A parsed address is played through the HLS relay service, started here (START_HLS); the players stop it
// (STOP_HLS). The streams are plain MP4, so no HLS part durations are reported.
package com.galtator.android.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galtator.android.AdotServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

public class MyHttpServer implements AdotServer {

	static final String YOUKU_DETAIL = "http://dcapi.vendor.example/dcapi/getYoukuVodDetail.json?id=";
	static final String YOUKU_STREAM = "http://vod.media.example/media/%s.mp4";
	static final Pattern YOUKU_PAGE = Pattern.compile("https?://v\\.youku\\.com/v_show/id_([^/]+)\\.html");
	static final int SCAN_PORT = 9000;

	private final Context context;
	private int port;
	private NanoHTTPD http;
	private DatagramSocket scan;

	public MyHttpServer(Context context) {
		this.context = context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, final Intent intent) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						answer(intent.getStringExtra("url"), intent.getStringExtra("srcApp"));
					}
				}, "adot-parse").start();
			}
		}, new IntentFilter("com.galtator.action.PARSE_VIDEO_REQ"));
	}

	@Override
	public void setPort(int port) {
		this.port = port;
	}

	@Override
	public synchronized void start() throws IOException {
		NanoHTTPD server = new NanoHTTPD("127.0.0.1", port) {
			@Override
			public Response serve(IHTTPSession session) {
				if (session.getUri().equals("/base/report")) {
					return newFixedLengthResponse(Response.Status.OK, "application/json",
							"{\"pid\":" + android.os.Process.myPid() + ",\"port\":" + port + "}");
				}
				return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
			}
		};
		server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
		http = server;
		try {
			scan = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), SCAN_PORT));
			final DatagramSocket socket = scan;
			Thread responder = new Thread(new Runnable() {
				@Override
				public void run() {
					byte[] buf = new byte[64];
					while (!socket.isClosed()) {
						try {
							DatagramPacket packet = new DatagramPacket(buf, buf.length);
							socket.receive(packet);
							if (new String(packet.getData(), 0, packet.getLength()).equals("ScanTV")) {
								byte[] reply = ("{\"ip\":\"127.0.0.1\",\"pid\":" + android.os.Process.myPid()
										+ ",\"port\":" + port + "}").getBytes();
								socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
							}
						} catch (IOException e) {
							// closed by stop()
						}
					}
				}
			}, "adot-scan");
			responder.setDaemon(true);
			responder.start();
		} catch (IOException e) {
			// another server answers the discovery already
			scan = null;
		}
	}

	@Override
	public synchronized void stop() {
		if (http != null) {
			http.stop();
			http = null;
		}
		if (scan != null) {
			scan.close();
			scan = null;
		}
	}

	@Override
	public synchronized boolean isRunning() {
		return http != null && http.isAlive();
	}

	/** Resolves a page and broadcasts the result to the app that asked. */
	void answer(String page, String srcApp) {
		String media = null;
		try {
			media = page == null ? null : parse(page);
		} catch (IOException | JSONException | RuntimeException e) {
			// the site doesn't know the page
		}
		Intent result = new Intent(media != null ? "com.galtator.action.PARSE_VIDEO_OK" : "com.galtator.action.PARSE_VIDEO_FAIL");
		result.putExtra("url", media != null ? media : page);
		if (srcApp != null) {
			result.setPackage(srcApp);
		}
		if (media != null) {
			context.getApplicationContext().startService(new Intent("com.galtator.action.START_HLS").setPackage(context.getPackageName()));
		}
		context.sendBroadcast(result);
	}

	/** The media address a page plays, or null when the site has no video there. */
	static String parse(String page) throws IOException, JSONException {
		Matcher youku = YOUKU_PAGE.matcher(page);
		if (youku.matches()) {
			String vid = youku.group(1);
			// an episode's vid is its title's vid and "_" and its number
			String title = vid.indexOf('_') > 0 ? vid.substring(0, vid.indexOf('_')) : vid;
			JSONObject rd = new JSONObject(get(YOUKU_DETAIL + URLEncoder.encode(title, "UTF-8"))).getJSONObject("rd");
			boolean known = vid.equals(rd.optString("vid"));
			JSONArray episodes = rd.optJSONArray("episodes");
			for (int i = 0; episodes != null && i < episodes.length(); i++) {
				known |= vid.equals(episodes.getJSONObject(i).optString("subVid"));
			}
			return known ? String.format(YOUKU_STREAM, vid) : null;
		}
		String address = page;
		for (int hop = 0; hop < 2; hop++) {
			String text = get(address);
			JSONArray cates = new JSONObject(text.substring(text.indexOf('=') + 1)).optJSONArray("cates");
			if (cates == null || cates.length() == 0) {
				return null;
			}
			address = cates.getJSONObject(0).getString("url");
			if (address.endsWith(".mp4")) {
				return address;
			}
		}
		return null;
	}

	private static String get(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
