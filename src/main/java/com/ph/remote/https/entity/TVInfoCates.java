/*
 * One category of a programme, carrying only the URL of its episode list.
 */
package com.ph.remote.https.entity;

/**
 * 节目的一个分类及其剧集列表地址
 */
public class TVInfoCates {

	private String url;

	public String getUrl() {
		return url;
	}
}
