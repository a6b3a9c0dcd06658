/*
 * Serializable holder of the play URL for one episode, set and read through plain accessors.
 */
package com.ph.remote.https.entity;

import java.io.Serializable;

/**
 * 一集的播放地址
 */
public class PlayCates implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
