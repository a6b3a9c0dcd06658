/*
 * Serializable description of one on-demand programme: metadata strings, a sort order, free-form
 * pars and its list of MoliCollection entries. Every field is filled through a setter. Only pars,
 * current, vid, name, domain, source and collections have getters, so those seven are the values
 * other code can read back.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 点播节目（非优酷来源）
 */
public class MoliTv implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * pars is typed List<Object>, so its elements carry no declared shape; a reader has to check
	 * each element's runtime type before casting it.
	 */
	private List<Object> pars;
	private String current;
	/**
	 * id and sort are primitives, so an object whose setters were never called reports 0 for them
	 * instead of null, unlike the String fields.
	 */
	private long id;
	private String vid;
	private String cover;
	private String type;
	private String subtype;
	private String name;
	private String definition;
	private int sort;
	private String status;
	private String directors;
	private String actors;
	private String tags;
	private String areas;
	private String updateNum;
	private String tnum;
	private String description;
	private String alias;
	private String showTime;
	private String ispay;
	private String cleanTitle;
	private String integrity;
	private String domain;
	private String source;
	/**
	 * getCollections hands back this same list reference, so adding to or removing from the
	 * returned list changes this object's collections as well.
	 */
	private List<MoliCollection> collections;

	public List<Object> getPars() {
		return pars;
	}

	public void setPars(List<Object> pars) {
		this.pars = pars;
	}

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDirectors(String directors) {
		this.directors = directors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setAreas(String areas) {
		this.areas = areas;
	}

	public void setUpdateNum(String updateNum) {
		this.updateNum = updateNum;
	}

	public void setTnum(String tnum) {
		this.tnum = tnum;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setIspay(String ispay) {
		this.ispay = ispay;
	}

	public void setCleanTitle(String cleanTitle) {
		this.cleanTitle = cleanTitle;
	}

	public void setIntegrity(String integrity) {
		this.integrity = integrity;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public List<MoliCollection> getCollections() {
		return collections;
	}

	public void setCollections(List<MoliCollection> collections) {
		this.collections = collections;
	}
}
