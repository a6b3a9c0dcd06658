/*
 * Plain pair of an int flag and a boolean focus state; a new instance starts at 0 and false.
 */
package com.ph.remote.entity.dto;

/**
 * 首页焦点状态
 */
public class WellFocuseDTO {

	private int flag;
	private boolean focuse;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public boolean isFocuse() {
		return focuse;
	}

	public void setFocuse(boolean focuse) {
		this.focuse = focuse;
	}
}
