/*
 * Details of an on-demand programme: title, area, year, category, director, actor, description,
 * image and the TVInfoCates list. Every field has only a getter, so all of them are read-only
 * here, and year stays a string.
 */
package com.ph.remote.https.entity;

import java.util.List;

/**
 * 点播节目详情
 */
public class TVInfoRoot {

	private String title;
	private String area;
	private String year;
	private String category;
	private String director;
	private String actor;
	private String desc;
	private String img;
	private List<TVInfoCates> cates;

	public String getTitle() {
		return title;
	}

	public String getArea() {
		return area;
	}

	public String getYear() {
		return year;
	}

	public String getCategory() {
		return category;
	}

	public String getDirector() {
		return director;
	}

	public String getActor() {
		return actor;
	}

	public String getDesc() {
		return desc;
	}

	public String getImg() {
		return img;
	}

	public List<TVInfoCates> getCates() {
		return cates;
	}
}
