/*
 * Serializable page of an episode list: the PlayCates entries, a title, the episode count, a
 * domain and a tail flag.
 */
package com.ph.remote.https.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 剧集列表的一页：剧集、是否最后一页、标题及总集数
 */
public class PlayRoot implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PlayCates> cates;
	private String title;
	private int countvi;
	private String domain;
	private boolean tail;

	/**
	 * tail and domain have getters only. tail is a primitive boolean, so it reads false when
	 * nothing has set it.
	 */
	public boolean getTail() {
		return tail;
	}

	public List<PlayCates> getCates() {
		return cates;
	}

	public void setCates(List<PlayCates> cates) {
		this.cates = cates;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCountvi() {
		return countvi;
	}

	public void setCountvi(int countvi) {
		this.countvi = countvi;
	}

	public String getDomain() {
		return domain;
	}
}
