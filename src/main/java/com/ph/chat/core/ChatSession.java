/*
 * Holds the port number the remote-control listener binds to; it is 0 until set.
 */
package com.ph.chat.core;

/**
 * 局域网遥控通道的会话配置
 */
public class ChatSession {

	private int port;

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
