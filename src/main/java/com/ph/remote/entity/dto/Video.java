/*
 * Serializable entry for one video in a search result: id, title, image, domain, command,
 * free-form pars, subtitle and source.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果中的一个视频
 */
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String img;
	private String domain;
	private String command;
	/**
	 * pars is List<Object>, so its elements carry no declared type, and getPars returns the stored
	 * reference itself.
	 */
	private List<Object> pars;
	/**
	 * subTitle has only a setter, so it can be filled but not read back through this class.
	 */
	private String subTitle;
	private String source;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public List<Object> getPars() {
		return pars;
	}

	public void setPars(List<Object> pars) {
		this.pars = pars;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
