/*
 * One app in the store list, filled by Gson from the list JSON. It has getters only, so any field
 * missing from the JSON reads as null.
 */
package com.ph.remote.https.entity;

/**
 * 应用商店中的一个应用
 */
public class Apply {

	private String appLogo;
	private String appName;
	private String version;
	private String appPackage;
	private String downloadUrl;

	public String getAppLogo() {
		return appLogo;
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return version;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
