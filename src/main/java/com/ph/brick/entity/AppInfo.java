/*
 * Immutable pair of a package name and a pattern string, set once by the constructor and never
 * changed.
 */
package com.ph.brick.entity;

/**
 * 可用语音启动的本地应用：包名及匹配的正则
 */
public class AppInfo {

	private String packageName;
	private String pattern;

	public AppInfo(String packageName, String pattern) {
		this.packageName = packageName;
		this.pattern = pattern;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPattern() {
		return pattern;
	}
}
