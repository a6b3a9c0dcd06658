/*
 * Parameters of the on-demand info request: source, vid and command as plain strings, each with a
 * getter and a setter and null until set.
 */
package com.ph.remote.https.entity;

/**
 * 点播信息请求的参数（消息 1047）
 */
public class RequestInfoPars {

	private String source;
	private String vid;
	private String command;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}
