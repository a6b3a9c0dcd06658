/*
 * Serializable holder of one episode's sub video id, nested in TvSoku's episode list; null until
 * set.
 */
package com.ph.brick.entity;

import java.io.Serializable;

/**
 * 优酷节目的一集
 */
public class TvSokuList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subVid;

	public String getSubVid() {
		return subVid;
	}

	public void setSubVid(String subVid) {
		this.subVid = subVid;
	}
}
