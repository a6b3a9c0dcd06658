/*
 * Weather query result: city, focus date, header, weather text, highest, lowest and current
 * temperature, wind and an error. It is not Serializable. Only focusDate has a getter; every other
 * field is filled through its setter alone.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声天气结果
 */
public class WeatherReport {

	private String city;
	private String focusDate;
	private String header;
	private String weather;
	/**
	 * Temperatures are strings as set, with no parsing or unit conversion here.
	 */
	private String highestTemperature;
	private String lowestTemperature;
	private String currentTemperature;
	private String wind;
	private String error;

	public void setCity(String city) {
		this.city = city;
	}

	public String getFocusDate() {
		return focusDate;
	}

	public void setFocusDate(String focusDate) {
		this.focusDate = focusDate;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setHighestTemperature(String highestTemperature) {
		this.highestTemperature = highestTemperature;
	}

	public void setLowestTemperature(String lowestTemperature) {
		this.lowestTemperature = lowestTemperature;
	}

	public void setCurrentTemperature(String currentTemperature) {
		this.currentTemperature = currentTemperature;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public void setError(String error) {
		this.error = error;
	}
}
