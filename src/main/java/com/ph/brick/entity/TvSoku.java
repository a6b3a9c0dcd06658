/*
 * Plain bean for one programme's details, with a getter and setter per field so a JSON mapper can
 * fill it by key, and an episodes list of nested TvSokuList items. Every field stays null when its
 * key is missing from the source JSON, so readers must check before use. It is Serializable, so
 * the whole object, episodes included, can be written and read back as one unit.
 */
package com.ph.brick.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 优酷节目详情（fastjson 按 JSON 键填充）
 */
public class TvSoku implements Serializable {

	/**
	 * A fixed serial version: Java serialization rejects a stream with a different value, so
	 * changing it breaks reading instances serialized with the current value.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String area;
	private String showTime;
	private String tags;
	private String director;
	private String actor;
	private String intro;
	private String imgUrl;
	private String vodType;
	private String movieType;
	private String source;
	private String vid;
	/**
	 * Each element, and the list object itself, must be serializable or writing this object fails;
	 * null when the key is absent.
	 */
	private List<TvSokuList> episodes;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getActor() {
		return actor;
	}

	public void setActor(String actor) {
		this.actor = actor;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getVodType() {
		return vodType;
	}

	public void setVodType(String vodType) {
		this.vodType = vodType;
	}

	public String getMovieType() {
		return movieType;
	}

	public void setMovieType(String movieType) {
		this.movieType = movieType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public List<TvSokuList> getEpisodes() {
		// Returns the stored list itself, not a copy, so changes a caller makes show in this
		// object.
		return episodes;
	}

	public void setEpisodes(List<TvSokuList> episodes) {
		this.episodes = episodes;
	}
}
