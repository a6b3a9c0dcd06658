/*
 * Serializable holder of one stock's values. Every field is a String, prices and amounts included,
 * so numeric use needs parsing, and a value never set stays null. Each field has a matching getter
 * and setter with no logic in them.
 */
package com.ph.remote.entity.dto;

import java.io.Serializable;

/**
 * 股票信息（STOCK 领域）
 */
public class BaseStockInfo implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	/**
	 * Prices are stored as text, as received.
	 */
	private String todayOpenPrice;
	private String priceTime;
	private String recentPrice;
	private String lowTransPrice;
	private String transAmount;
	private String priceDate;
	private String yesterdayClosePrice;
	private String turnoverRate;
	private String currentValue;
	private String ttm;
	private String totalValue;
	private String netValue;
	private String highTransPrice;
	private String transSum;
	private String amplitude;
	/**
	 * These four names keep their underscore in the accessors, such as getMin_img and
	 * setDaily_img.
	 */
	private String min_img;
	private String daily_img;
	private String weekly_img;
	private String monthly_img;
	private String raf;
	private String rafScale;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTodayOpenPrice() {
		return todayOpenPrice;
	}

	public void setTodayOpenPrice(String todayOpenPrice) {
		this.todayOpenPrice = todayOpenPrice;
	}

	public String getPriceTime() {
		return priceTime;
	}

	public void setPriceTime(String priceTime) {
		this.priceTime = priceTime;
	}

	public String getRecentPrice() {
		return recentPrice;
	}

	public void setRecentPrice(String recentPrice) {
		this.recentPrice = recentPrice;
	}

	public String getLowTransPrice() {
		return lowTransPrice;
	}

	public void setLowTransPrice(String lowTransPrice) {
		this.lowTransPrice = lowTransPrice;
	}

	public String getTransAmount() {
		return transAmount;
	}

	public void setTransAmount(String transAmount) {
		this.transAmount = transAmount;
	}

	public String getPriceDate() {
		return priceDate;
	}

	public void setPriceDate(String priceDate) {
		this.priceDate = priceDate;
	}

	public String getYesterdayClosePrice() {
		return yesterdayClosePrice;
	}

	public void setYesterdayClosePrice(String yesterdayClosePrice) {
		this.yesterdayClosePrice = yesterdayClosePrice;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(String currentValue) {
		this.currentValue = currentValue;
	}

	public String getTtm() {
		return ttm;
	}

	public void setTtm(String ttm) {
		this.ttm = ttm;
	}

	public String getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

	public String getNetValue() {
		return netValue;
	}

	public void setNetValue(String netValue) {
		this.netValue = netValue;
	}

	public String getHighTransPrice() {
		return highTransPrice;
	}

	public void setHighTransPrice(String highTransPrice) {
		this.highTransPrice = highTransPrice;
	}

	public String getTransSum() {
		return transSum;
	}

	public void setTransSum(String transSum) {
		this.transSum = transSum;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public String getMin_img() {
		return min_img;
	}

	public void setMin_img(String min_img) {
		this.min_img = min_img;
	}

	public String getDaily_img() {
		return daily_img;
	}

	public void setDaily_img(String daily_img) {
		this.daily_img = daily_img;
	}

	public String getWeekly_img() {
		return weekly_img;
	}

	public void setWeekly_img(String weekly_img) {
		this.weekly_img = weekly_img;
	}

	public String getMonthly_img() {
		return monthly_img;
	}

	public void setMonthly_img(String monthly_img) {
		this.monthly_img = monthly_img;
	}

	public String getRaf() {
		return raf;
	}

	public void setRaf(String raf) {
		this.raf = raf;
	}

	public String getRafScale() {
		return rafScale;
	}

	public void setRafScale(String rafScale) {
		this.rafScale = rafScale;
	}
}
