/*
 * Serializable category navigation for a search result: a domain keyword, the list of navigation
 * labels and a show value.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果的分类导航
 */
public class Navigation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String domainKeyword;
	private List<String> navigations;
	private String show;

	/**
	 * isShow returns the stored show string itself, not a boolean, so callers compare its text; an
	 * unset value reads as null.
	 */
	public String isShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getDomainKeyword() {
		return domainKeyword;
	}

	public void setDomainKeyword(String domainKeyword) {
		this.domainKeyword = domainKeyword;
	}

	public List<String> getNavigations() {
		return navigations;
	}

	public void setNavigations(List<String> navigations) {
		this.navigations = navigations;
	}
}
