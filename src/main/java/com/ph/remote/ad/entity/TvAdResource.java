/*
 * Read-only holder of a single ad resource string, with a getter only.
 */
package com.ph.remote.ad.entity;

/**
 * 广告资源（图片地址）
 */
public class TvAdResource {

	private String resource;

	public String getResource() {
		return resource;
	}
}
