/*
 * Holds one stock query result: identification, exchange, chart image, prices, trading volume,
 * update time, data source, text and error fields. Unlike the Serializable DTOs beside it, it does
 * not implement Serializable. Every field here has only a setter.
 */
package com.ph.remote.entity.dto;

/**
 * 云知声股票结果
 */
public class StockQuote {

	/**
	 * stockId, name, stockCode and stockName are stored independently; setting one of them does
	 * not fill any of the others.
	 */
	private String stockId;
	private String name;
	private String exchange;
	private String chartImgUrl;
	private String stockName;
	private String stockCode;
	/**
	 * Prices, change amount and change rate are kept as strings exactly as set, with no parsing or
	 * rounding, so a caller that needs arithmetic must parse them and handle empty or malformed
	 * text.
	 */
	private String currentPrice;
	private String changeAmount;
	private String changeRate;
	private String highestPrice;
	private String lowestPrice;
	private String tradingVolume;
	private String updateTime;
	private String yesterdayClosingPrice;
	private String todayOpeningPrice;
	/**
	 * Nothing here ties errorCode and error to the quote fields, so one instance can hold both an
	 * error and prices.
	 */
	private String errorCode;
	private String dataSourceName;
	private String text;
	private String error;

	public void setStockId(String stockId) {
		this.stockId = stockId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public void setChartImgUrl(String chartImgUrl) {
		this.chartImgUrl = chartImgUrl;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}

	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public void setHighestPrice(String highestPrice) {
		this.highestPrice = highestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public void setTradingVolume(String tradingVolume) {
		this.tradingVolume = tradingVolume;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setYesterdayClosingPrice(String yesterdayClosingPrice) {
		this.yesterdayClosingPrice = yesterdayClosingPrice;
	}

	public void setTodayOpeningPrice(String todayOpeningPrice) {
		this.todayOpeningPrice = todayOpeningPrice;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setError(String error) {
		this.error = error;
	}
}
