/*
 * Holds one page of results; every paging value is text, only items can be read back, and its
 * element type is unchecked, so callers cast each element.
 */
package com.ph.remote.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据：VIDEO_INFO / VIDEO_PLAY 结果的条目（MoliTv 或 TvSoku）及分页值
 */
public class DataPagerVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String total;
	private String pc;
	private String ps;
	private String pn;
	private List<?> items;

	public void setTotal(String total) {
		this.total = total;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public void setPs(String ps) {
		this.ps = ps;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public List<?> getItems() {
		return items;
	}

	public void setItems(List<?> items) {
		this.items = items;
	}
}
