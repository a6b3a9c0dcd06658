/*
 * Plays one text by streaming synthesized audio from the server through a MediaPlayer. run makes
 * sure a token is cached in the shared TokenFetcher and waits for the first queued request. It
 * then builds the synthesis URL and blocks in prepare while the stream buffers, starts playback
 * and returns. Completion and errors arrive later through the MediaPlayer listeners. The player
 * and the fetcher are static, so all instances share them.
 */
package cn.gardario.tts.online;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TtsPlayerThread extends Thread implements
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, 
		MediaPlayer.OnErrorListener{

	/**
	 * Static, so a newer thread's player replaces this one, and stopAndRelease on any instance
	 * releases whichever player is current.
	 */
	public static MediaPlayer player = null;

	private volatile boolean stopRequested = false;
	private PlayerCallback callback = null;
	private BlockingQueue<TtsRequest> requestQueue = new LinkedBlockingQueue<TtsRequest>();
	private static TokenFetcher requester = new TokenFetcher();
	private int streamType = AudioManager.STREAM_MUSIC;
	private TtsConfig config;
	/**
	 * Milliseconds per queue poll, which bounds how long run takes to notice stopRequested.
	 */
	private long pollTimeout = 50;

	private String token = "";
	private String newToken = "";


	public TtsPlayerThread(Context context, TtsConfig config) {
		this.config = config;
		requester.setConfig(config);
	}

	/**
	 * Encodes as form data in UTF-8, so "a b" becomes "a+b"; null gives an empty string.
	 */
	public static String urlEncode(String content) {
		if (content != null) {
			try {
				return URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	private void enqueueText(String text) {
		TtsRequest req = new TtsRequest();
		req.text = text;
		requestQueue.add(req);
	}

	private void log(String msg) {
		Logger.info("PlayerThread---" + msg);
	}

	/**
	 * Overwrites the same temp_file.mp3 under cacheDir on every call and returns its path. Returns
	 * null when the request has no data or the write fails.
	 */
	public String saveTempFile(TtsRequest req, String cacheDir) {

		String result = null;

		if (req.data != null) {
			try {
				File file = new File(cacheDir);
				if (!file.exists()) {
					file.mkdirs();
				}

				String tmpFile = cacheDir + "/temp_file.mp3";
				File audio = new File(tmpFile);
				FileOutputStream os = new FileOutputStream(audio);
				try {
					os.write(req.data);
					os.flush();
				} finally {
					os.close();
				}
				log("data size=" + req.data.length);
				result = tmpFile;
			} catch (Exception e) {
				Logger.error("tts save Temp File error");
				e.printStackTrace();
			}
		}

		return result;
	}

	public void notifyPlayEnd() {
		if (callback != null) {
			callback.onPlayEnd();
		}
	}

	public void setStreamType(int type) {
		streamType = type;
	}

	public void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}

	public void enqueue(TtsRequest req) {
		requestQueue.add(req);
	}

	/**
	 * Only one call per instance is allowed, because Thread.start throws on a second call.
	 */
	public void play(String text) {
		enqueueText(text);
		start();
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * Shares its lock with player creation in run, so a stop either releases the new player or
	 * makes run return before creating one. The callback is cleared after the end notice, so later
	 * completion events report nothing.
	 */
	public synchronized void stopAndRelease() {
		if (this.isAlive() || isPlaying()) {
			notifyPlayEnd();
		}
		callback = null;
		stopRequested = true;
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	/**
	 * Clearing the callback first means stopAndRelease reports no onPlayEnd.
	 */
	public void cancel() {
		callback = null;
		stopAndRelease();
	}

	public void shutdown() {
		cancel();
		if (this.isAlive()) {
			try {
				this.join(30000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		log("end");
		notifyPlayEnd();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (callback != null) {
			callback.onError(ErrorCodes.CODE_PLAY_ERROR);
			requester.setToken("");
		}
		return false;
	}

	@Override
	public void run() {
		token = requester.getToken();
		// An empty token means none is cached yet or an error cleared it. Any status other than
		// 200 is reported as is and ends the thread.
		if (token.equals("")) {
			int code = requester.requestToken();
			if (code != 200) {
				if (callback != null) {
					callback.onError(code);
				}
				return;
			}
			token = requester.getToken();
		}
		Logger.debug("token : <hidden>");
		TtsRequest req = null;
		try {
			// Waits until the first request arrives or a stop is requested; later requests stay in
			// the queue.
			for (;;) {
				if (stopRequested) {
					break;
				}
				if (req != null) {
					break;
				}
				req = requestQueue.poll(pollTimeout, TimeUnit.MILLISECONDS);
			}
			if (req != null && !stopRequested) {
				newToken = requester.getWrappedToken();
				Logger.debug("token", "newToken=<hidden>");

				String tts_host = config.getHost();
				int tts_port = config.getPort();
				String req_url = "http://" + tts_host + ":" + tts_port + "/" + TtsConfig.ttsPath + "?token=" + urlEncode(newToken)
						+ "&userid=tester&id=123456" + config.getUserAgentParam()
						+ "&synthTextType=text/plain;charset=UTF-8&synthText="
						+ urlEncode(req.text);

				synchronized (this) {
					if (stopRequested) {
						return;
					}
					player = new MediaPlayer();
				}
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				player.setOnBufferingUpdateListener(this);
				player.reset();
				player.setDataSource(req_url);
				
				if (callback != null) {
					callback.onBuffer();
				}
				player.setAudioStreamType(streamType);
				log("prepare");
				// Rechecked because stopAndRelease on another thread can release and clear the
				// shared player.
				if (player != null)
					player.prepare();
				if (player != null) {
					player.start();
					player.setLooping(false);
					if (callback != null) {
						callback.onPlayBegin();
					}
				}
				Logger.debug("token", "newToken 2=<hidden>");
				log("start ");
			} else {
				// Reached when a stop came before any request. The end notice goes out only if a
				// callback is still set.
				stopAndRelease();
			}

		} catch (Exception e) {
			e.printStackTrace();

			if (callback != null) {
				callback.onError(ErrorCodes.CODE_PLAY_ERROR);
				requester.setToken("");
			}
		}
	}



}
