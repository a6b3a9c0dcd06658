package com.ph.remote.view.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.view.adapter.WeatherForecastAdapter;
import com.ph.remote.view.application.RemoteApplication;

/**
 * Voice answer window for the weather: city, the spoken summary and the forecast rows of
 * WeatherForecastAdapter.
 */
public class WeatherDialog {

	private View view = null;
	private WeatherForecastAdapter adapter = null;

	public WeatherDialog() {
		view = LayoutInflater.from(RemoteApplication.getInstance()).inflate(R.layout.voice_weather_view, null);
		adapter = new WeatherForecastAdapter(RemoteApplication.getInstance());
	}

	/** The rows are added one by one, since a list inside a wrap-content window shows only one. */
	public void setWeather(BaseWeatherResult weather) {
		((TextView) view.findViewById(R.id.weather_city)).setText(weather.getCity());
		((TextView) view.findViewById(R.id.weather_content)).setText(weather.getTextContent());
		LinearLayout forecastLayout = (LinearLayout) view.findViewById(R.id.weather_forecast);
		forecastLayout.removeAllViews();
		if (weather.getForecast() != null && weather.getForecast().size() > 0) {
			adapter.setWeather(weather);
			for (int i = 0; i < adapter.getCount(); i++) {
				forecastLayout.addView(adapter.getView(i, null, forecastLayout));
			}
		}
	}

	public View getView() {
		return view;
	}
}
