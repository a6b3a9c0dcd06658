/*
 * Inflates the stock layout and fills its four text lines from one quote: name with code, price
 * with change, the open, close, high and low line, and date with time.
 */
package com.ph.remote.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.entity.dto.BaseStockInfo;
import com.ph.remote.view.application.RemoteApplication;

/**
 * Voice answer window for a stock quote.
 */
public class StockDialog {

	private View view = null;

	public StockDialog() {
		view = LayoutInflater.from(RemoteApplication.getInstance()).inflate(R.layout.voice_stock_view, null);
	}

	/**
	 * The stock must not be null. For example, name 贵州茅台 and code 600519 show as "贵州茅台 600519".
	 * Another call overwrites all four lines.
	 */
	public void setStock(BaseStockInfo stock) {
		((TextView) view.findViewById(R.id.stock_name)).setText(stock.getName() + " " + stock.getCode());
		((TextView) view.findViewById(R.id.stock_price)).setText(stock.getRecentPrice() + "  " + stock.getRaf());
		((TextView) view.findViewById(R.id.stock_detail)).setText("今开 " + stock.getTodayOpenPrice()
				+ "  昨收 " + stock.getYesterdayClosePrice() + "  最高 " + stock.getHighTransPrice()
				+ "  最低 " + stock.getLowTransPrice());
		((TextView) view.findViewById(R.id.stock_time)).setText(stock.getPriceDate() + " " + stock.getPriceTime());
	}

	public View getView() {
		return view;
	}
}
