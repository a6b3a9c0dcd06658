/*
 * Runs a line-based text server on a LAN port and hands each non-blank line to the semantic
 * request handler on the thread of the supplied Handler. getInstance keeps one shared instance but
 * overwrites its handler and context on every call. Because receive reads the handler field at
 * each post, lines from any connection go to the most recent Handler. start binds the ServerSocket
 * once and spawns an accept thread. Each accepted client gets its own reader thread, so several
 * phones can send at once.
 */
package com.ph.chat.core;

import android.content.Context;
import android.os.Handler;

import com.ph.brick.helper.Logger;
import com.ph.remote.msc.semantic.SemanticRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 局域网手机遥控通道：在会话端口上监听，手机发来的每一行文字（UTF-8）在主线程上
 * 当作用户说的话交给语义处理。
 */
public class ChatManager {

	private static ChatManager instance = null;

	private Handler handler;

	private Context context;

	/**
	 * A failed bind leaves this null, so start can be tried again; after a successful bind, later
	 * calls return at once.
	 */
	private ServerSocket serverSocket = null;

	private ChatManager() {
	}

	public static synchronized ChatManager getInstance(Handler handler, Context context) {
		if (instance == null) {
			instance = new ChatManager();
		}
		instance.handler = handler;
		instance.context = context;
		return instance;
	}

	/** Starts listening on the session's port; a second call while listening does nothing. */
	public synchronized void start(ChatSession session) {
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket(session.getPort());
		} catch (IOException e) {
			Logger.error("遥控通道启动失败：" + e.toString());
			return;
		}
		Logger.debug("遥控通道已启动：" + context.getPackageName() + ":" + session.getPort());
		// Copied to a final local because the anonymous thread can only capture final locals; this
		// also ties the loop to this one socket.
		final ServerSocket server = serverSocket;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The loop ends only once the socket is closed; an accept failure on an open
				// socket is logged and the loop waits again.
				while (!server.isClosed()) {
					try {
						receive(server.accept());
					} catch (IOException e) {
						Logger.error("遥控通道连接失败：" + e.toString());
					}
				}
			}
		}).start();
	}

	/** Reads one client's lines on a thread of its own. */
	private void receive(final Socket socket) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// UTF-8 is set explicitly so Chinese text is not decoded with the platform
					// default charset.
					BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					String line;
					while ((line = reader.readLine()) != null) {
						// Surrounding whitespace is removed and whitespace-only lines are dropped,
						// e.g. "  next  " arrives as "next".
						final String text = line.trim();
						if (text.length() > 0) {
							// Posting moves the work from the socket thread to the Handler's
							// looper thread, which is where handleRequest runs.
							handler.post(new Runnable() {
								@Override
								public void run() {
									SemanticRequest.getInstance().handleRequest(text);
								}
							});
						}
					}
					// Reached when the client closes its end and readLine returns null.
					socket.close();
				} catch (IOException e) {
					Logger.error("遥控通道读取失败：" + e.toString());
				}
			}
		}).start();
	}
}
