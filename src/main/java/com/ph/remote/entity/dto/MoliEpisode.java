/*
 * Serializable holder for one episode of a collection. Setters fill the record id, collection id,
 * eid, number, title, description, image URL and status. Only eid and title can be read back
 * through getters.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;

/**
 * 魔力视频的一集
 */
public class MoliEpisode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * recordId is a primitive long, so an episode whose setter was never called reports 0 here
	 * rather than null.
	 */
	private long recordId;
	private String collectionId;
	private String eid;
	private String number;
	private String title;
	private String episodeDesc;
	private String imgUrl;
	private String status;

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEpisodeDesc(String episodeDesc) {
		this.episodeDesc = episodeDesc;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
