/*
 * Holds one result with a numeric rc, the recognized text, a service name and one slot per service
 * result. Only calendar and calculator, besides rc, text and service, can be read back; code,
 * weather, chitChat and stock are write-only.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声本地协议结果：rc、文本、服务名及各服务的结果
 */
public class CompositeResult {

	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int rc;
	private String text;
	private String service;
	private String code;
	private WeatherReport weather;
	private CalendarResult calendar;
	private CalculatorResult calculator;
	private ChitChatReply chitChat;
	private StockQuote stock;

	public int getRc() {
		return rc;
	}

	public void setRc(int rc) {
		this.rc = rc;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setWeather(WeatherReport weather) {
		this.weather = weather;
	}

	public CalendarResult getCalendar() {
		return calendar;
	}

	public void setCalendar(CalendarResult calendar) {
		this.calendar = calendar;
	}

	public CalculatorResult getCalculator() {
		return calculator;
	}

	public void setCalculator(CalculatorResult calculator) {
		this.calculator = calculator;
	}

	public void setChitChat(ChitChatReply chitChat) {
		this.chitChat = chitChat;
	}

	public void setStock(StockQuote stock) {
		this.stock = stock;
	}
}
