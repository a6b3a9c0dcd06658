/*
 * Read-only holder of an ad's title, display text and list of resources; it declares getters only.
 */
package com.ph.remote.ad.entity;

import java.util.List;

/**
 * 一条广告：标题、文字及资源
 */
public class TvAd {

	private String title;
	private String displayText;
	private List<TvAdResource> adResources;

	public String getTitle() {
		return title;
	}

	public String getDisplayText() {
		return displayText;
	}

	public List<TvAdResource> getAdResources() {
		return adResources;
	}
}
