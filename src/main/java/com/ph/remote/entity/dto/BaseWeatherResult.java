/*
 * Serializable holder of a weather result: text fields for the city, plus one day record for today
 * and a list of day records for the forecast.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 天气预报结果（WEATHER 领域）：城市、今日天气及预报
 */
public class BaseWeatherResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	private String cityid;
	private String textContent;
	private String baseImgPath;
	/**
	 * today and each forecast entry share the day type, so the same code can read either.
	 */
	private BaseWeatherTodayTemp today;
	/**
	 * Null until set; an empty list and a missing forecast are different states.
	 */
	private List<BaseWeatherTodayTemp> forecast;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public String getBaseImgPath() {
		return baseImgPath;
	}

	public void setBaseImgPath(String baseImgPath) {
		this.baseImgPath = baseImgPath;
	}

	public BaseWeatherTodayTemp getToday() {
		return today;
	}

	public void setToday(BaseWeatherTodayTemp today) {
		this.today = today;
	}

	public List<BaseWeatherTodayTemp> getForecast() {
		return forecast;
	}

	public void setForecast(List<BaseWeatherTodayTemp> forecast) {
		this.forecast = forecast;
	}
}
