/*
 * Holds one update entry, all text; version can only be set, and the other five fields are
 * readable.
 */
package com.ph.remote.entity.dto;

/**
 * 更新文件 tp_version.xml 中的一个 update 节点
 */
public class AppUpdateInfo {

	private String channel;
	private String version;
	private String apkName;
	private String url;
	private String content;
	/**
	 * Kept as text, so any numeric comparison of versions must parse it first.
	 */
	private String versionCode;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getApkName() {
		return apkName;
	}

	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
}
