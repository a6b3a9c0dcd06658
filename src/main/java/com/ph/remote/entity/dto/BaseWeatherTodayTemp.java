/*
 * Serializable holder of one day's weather. Every field, dates and temperatures included, is a
 * String, so arithmetic needs parsing. The names fengxiang and fengli appear unchanged in their
 * accessors.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;

/**
 * 某一天的天气
 */
public class BaseWeatherTodayTemp implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String week;
	private String fengxiang;
	private String fengli;
	/**
	 * Temperatures are text, as received.
	 */
	private String hightemp;
	private String lowtemp;
	private String type;
	private String img;
	private String curTemp;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getFengxiang() {
		return fengxiang;
	}

	public void setFengxiang(String fengxiang) {
		this.fengxiang = fengxiang;
	}

	public String getFengli() {
		return fengli;
	}

	public void setFengli(String fengli) {
		this.fengli = fengli;
	}

	public String getHightemp() {
		return hightemp;
	}

	public void setHightemp(String hightemp) {
		this.hightemp = hightemp;
	}

	public String getLowtemp() {
		return lowtemp;
	}

	public void setLowtemp(String lowtemp) {
		this.lowtemp = lowtemp;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getCurTemp() {
		return curTemp;
	}

	public void setCurTemp(String curTemp) {
		this.curTemp = curTemp;
	}
}
