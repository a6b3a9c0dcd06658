/*
 * Response of the recommended-video request: the result code rc and msg as strings, plus the
 * RecommandData list, all read-only.
 */
package com.ph.remote.https.entity;

import java.util.List;

/**
 * 推荐视频接口的应答
 */
public class RecommandRoot {

	private String rc;
	private String msg;
	private List<RecommandData> data;

	public String getRc() {
		return rc;
	}

	public String getMsg() {
		return msg;
	}

	public List<RecommandData> getData() {
		return data;
	}
}
