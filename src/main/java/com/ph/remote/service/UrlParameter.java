/*
 * Carries the values put into a semantic request URL. Device fields are captured once in the
 * constructor. The per-request fields (question, paging, page id, source and keywords) are set by
 * the caller.
 */
package com.ph.remote.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * 语义请求地址携带的参数：设备信息（系统、型号、序列号 ANDROID_ID、软件版本）及本次请求的问题、分页、页面和点播源
 */
public class UrlParameter {

	private String os;
	private String model;
	private Context context;
	private String version;
	private String source;
	private String question;
	/**
	 * pn and ps are kept as strings exactly as set; no paging arithmetic happens here.
	 */
	private String pn;
	private String ps;
	private String pageid;
	private String domainKeyword;
	private String keyWord;

	/**
	 * 从系统读取设备信息：系统版本号取 Build.DISPLAY，版本取本软件的 versionName
	 */
	public UrlParameter(Context context) {
		this.os = Build.DISPLAY;
		this.model = Build.MODEL;
		// Keeps the application context rather than the caller's, so this object does not hold on
		// to an activity; getSnNumber needs it on every call.
		this.context = context.getApplicationContext();
		try {
			// If the package lookup fails, the stack trace is printed and version stays null, so
			// getVersion returns null.
			this.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getOS() {
		return os;
	}

	public String getModel() {
		return model;
	}

	/**
	 * Read afresh from Settings.Secure on each call instead of being captured like os and model;
	 * the value is the device's ANDROID_ID string.
	 */
	public String getSnNumber() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getVersion() {
		return version;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getPs() {
		return ps;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getDomainKeyword() {
		return domainKeyword;
	}

	public void setDomainKeyword(String domainKeyword) {
		this.domainKeyword = domainKeyword;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
}
