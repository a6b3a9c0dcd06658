/*
 * Carries one update or download job through its stages. The constructor fixes the update-file url
 * and prompt settings, and later steps fill in the source, domain, download url, file name and
 * server version code. DownloadHelper then records the saved file's path through setFilePathLocal,
 * and ActivityUtil.installApk reads it back to install the package.
 */
package com.ph.brick.entity;

/**
 * 软件下载、更新信息：更新文件地址、提示文字，以及查到的下载地址、文件名、版本号和本地安装包路径
 */
public class UpdateLocal {

	private String url;
	private String title;
	private String message;
	private String sourceText;
	private boolean toCheck;
	private boolean showDownLayout;
	private String source;
	private String domain;
	/**
	 * DownloadHelper requests this url as given, so it must be set before a download starts.
	 */
	private String downloadUrl;
	/**
	 * DownloadHelper saves under this name in the app's external files directory, so it must be
	 * set before a download starts.
	 */
	private String fileName;
	/**
	 * Holds the version code read from the server; 0 until setServerCode runs.
	 */
	private int serverCode;
	private String tip;
	private String confirmInText;
	/**
	 * Absolute path of the downloaded package, null until a download succeeds; installApk builds a
	 * File from it, and new File(null) throws NullPointerException.
	 */
	private String filePathLocal;

	/**
	 * Leaves every field null, false or 0; url has no setter, so an instance made this way returns
	 * null from getUrl.
	 */
	public UpdateLocal() {
	}

	/**
	 * @param url 更新文件（tp_version.xml）地址
	 * @param title 提示标题
	 * @param message 提示内容
	 * @param sourceText 下载时显示的软件名称
	 * @param toCheck true 时为版本检查：只在服务器版本较新时下载
	 * @param showDownLayout true 时下载完成后直接安装，否则先询问
	 */
	public UpdateLocal(String url, String title, String message, String sourceText,
			boolean toCheck, boolean showDownLayout) {
		this.url = url;
		this.title = title;
		this.message = message;
		this.sourceText = sourceText;
		this.toCheck = toCheck;
		this.showDownLayout = showDownLayout;
	}

	public String getUrl() {
		return url;
	}

	public String getSourceText() {
		return sourceText;
	}

	public void setSourceText(String sourceText) {
		this.sourceText = sourceText;
	}

	public boolean isToCheck() {
		return toCheck;
	}

	public boolean isShowDownLayout() {
		return showDownLayout;
	}

	public void setShowDownLayout(boolean showDownLayout) {
		this.showDownLayout = showDownLayout;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getServerCode() {
		return serverCode;
	}

	public void setServerCode(int serverCode) {
		this.serverCode = serverCode;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getConfirmInText() {
		return confirmInText;
	}

	public void setConfirmInText(String confirmInText) {
		this.confirmInText = confirmInText;
	}

	public String getFilePathLocal() {
		return filePathLocal;
	}

	public void setFilePathLocal(String filePathLocal) {
		this.filePathLocal = filePathLocal;
	}
}
