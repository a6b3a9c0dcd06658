/*
 * Shows one row per forecast day from a weather result: an icon fetched by URL, the weather type,
 * the low and high temperatures and a short date label. setWeather must receive a result with a
 * non-empty forecast before the list asks for its count. Rows reuse convertView through a tag-held
 * holder. Each bind joins the result's base image path with the day's image name and loads the
 * icon through xUtils.
 */
package com.ph.remote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.entity.dto.BaseWeatherTodayTemp;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WeatherForecastAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private List<BaseWeatherTodayTemp> forecast = null;
	private BaseWeatherResult weather = null;




	public WeatherForecastAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The weather result is always stored, but the forecast list is replaced only when the new
	 * result has at least one day. A null or empty forecast keeps the previous list, or null if
	 * none was set yet.
	 */
	public void setWeather(BaseWeatherResult weatherResult) {
		this.weather = weatherResult;
		if(weatherResult!=null&&weatherResult.getForecast()!=null&&weatherResult.getForecast().size()>0){
			forecast = weatherResult.getForecast();
		}
		
	}



	@Override
	public int getCount() {
		return forecast.size();
	}

	@Override
	public Object getItem(int position) {
		return forecast.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		BaseWeatherTodayTemp todayTemp = forecast.get(position);
		
		WeatherViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.activity_weather_item, null);
			holder = new WeatherViewHolder();		
			holder.iconImage = (ImageView) convertView.findViewById(R.id.weather_item_image);
			holder.weatherText = (TextView) convertView.findViewById(R.id.weather_item_weather_text);
			holder.lowTempText = (TextView) convertView.findViewById(R.id.weather_item_lowest_temperature_text);
			holder.highTempText = (TextView) convertView.findViewById(R.id.weather_item_highest_temperature_text);
			holder.weekText = (TextView) convertView.findViewById(R.id.weather_item_week_text);
			
			convertView.setTag(holder);
		} else {
			holder = (WeatherViewHolder) convertView.getTag();
		}
		
		
		
		String img_url = weather.getBaseImgPath() + todayTemp.getImg();
        if (StringUtils.isNotEmpty(img_url)) {
       		// The weather_test_image drawable shows while the icon loads, and a failed load shows
       		// the white colour.
       		ImageOptions imageOptions = new ImageOptions.Builder()
		         .setLoadingDrawableId(R.drawable.weather_test_image)
		  		.setFailureDrawableId(R.color.white).build();
            x.image().bind(holder.iconImage, img_url, imageOptions);
      	}
        
        holder.weatherText.setText(todayTemp.getType());
        holder.lowTempText.setText(todayTemp.getLowtemp());
        holder.highTempText.setText(todayTemp.getHightemp());
        if(StringUtils.isNotEmpty(todayTemp.getDate())){
        	// For a date such as A-B-C the label becomes B-C, the second and third parts joined by
        	// "-". With fewer than three parts the label keeps whatever it showed before.
        	String[] dateStrings = todayTemp.getDate().split("-");
        	if(dateStrings!=null&&dateStrings.length>2){
                holder.weekText.setText(dateStrings[1]+"-"+dateStrings[2]);
        	}        	
        }
        
		return convertView;
	}

	private class WeatherViewHolder {
		private ImageView iconImage;
		private TextView weatherText;
		private TextView lowTempText;
		private TextView highTempText;
		private TextView weekText;
	}
}
