package com.ph.remote.common.config;

/**
 * 列表分页配置
 */
public class PageConfig {

	/** 每页条数，列表界面按布局改写 */
	public static int pageSize = 12;
}
