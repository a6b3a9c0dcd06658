/*
 * Holds a source and domain pair, both readable and writable and null until set.
 */
package com.ph.remote.entity;

/**
 * 待下载的第三方软件（按来源与领域），存于 RemoteApplication.downloadList
 */
public class DownloadParameter {

	private String source;
	private String domain;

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
}
