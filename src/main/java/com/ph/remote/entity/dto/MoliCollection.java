/*
 * Serializable holder of one collection and its episode list. Most fields are write-only; only
 * vType, collectionId, num and episodes can be read back. recordId is a long, while every other
 * scalar is text.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 魔力视频的一个合集
 */
public class MoliCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long recordId;
	private String hosts;
	private String vType;
	private String vid;
	private String collectionId;
	private String title;
	private String num;
	private String episodeCount;
	private String collectionType;
	private String contentType;
	private String status;
	private List<MoliEpisode> episodes;

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public void setHosts(String hosts) {
		this.hosts = hosts;
	}

	/**
	 * The accessor names keep the lowercase v, getvType and setvType.
	 */
	public String getvType() {
		return vType;
	}

	public void setvType(String vType) {
		this.vType = vType;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(String collectionId) {
		this.collectionId = collectionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setEpisodeCount(String episodeCount) {
		this.episodeCount = episodeCount;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Null until set, and it returns the stored list itself.
	 */
	public List<MoliEpisode> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<MoliEpisode> episodes) {
		this.episodes = episodes;
	}
}
