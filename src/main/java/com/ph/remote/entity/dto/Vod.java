/*
 * Serializable page of a video search. The total, the Video list and the Navigation can be read
 * back, while pc, ps and pn are set but have no getters.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 视频搜索结果：总数、视频列表、分类导航及分页值
 */
public class Vod implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * total is stored as a string exactly as set, so a count has to be parsed by the reader; it is
	 * null when unset.
	 */
	private String total;
	private List<Video> videos;
	private Navigation navigation;
	private String pc;
	private String ps;
	private String pn;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public Navigation getNavigation() {
		return navigation;
	}

	public void setNavigation(Navigation navigation) {
		this.navigation = navigation;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}
}
