/*
 * Lists setting labels in a font loaded from the app's assets and marks the row that is the active
 * choice for the voice setting named by voiceFlag. setItems must supply the labels before the list
 * asks for its count. getView reuses rows through a tag-held holder, hides each row's state
 * marker, then shows it again according to voiceFlag and the stored language preference.
 */
package com.ph.remote.view.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.R;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.StringUtils;
import com.ph.remote.view.application.RemoteApplication;

public class SettingListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private RemoteApplication context = null;
	private Typeface typeface = null;
	private String[] items = null;
	private String voiceFlag = null;

	public SettingListAdapter(RemoteApplication context,String voice_flag){
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);	
        this.voiceFlag = voice_flag;
        
        // The typeface is created once here and applied to both text views of every row, rather
        // than on each bind.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SIMYOU.TTF");
	}

	public void setItems(String[] list) {
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		String language = items[position];
		
		SettingViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.activity_setting_list_item, null);
			holder = new SettingViewHolder();		
			holder.itemText = (TextView) convertView.findViewById(R.id.setting_list_item_text);
			holder.stateText = (TextView) convertView.findViewById(R.id.setting_list_item_state);
			
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		
		holder.itemText.setTypeface(typeface);
		holder.itemText.setText(language);
		
		holder.stateText.setTypeface(typeface);
		// Hiding first is needed because a recycled row may still show the marker from the
		// position it held before.
		holder.stateText.setVisibility(View.GONE);;
		
		Logger.debug("context.voice_flag=="+voiceFlag);
		// With this flag the marker goes only on the row whose text matches, ignoring case, the
		// key ActionRouter maps the stored preference to. A missing preference falls back to
		// "mandarin", and an empty key marks no row.
		if("iflytek".equalsIgnoreCase(voiceFlag)){
			String iat_language_preference_value = (String)Preferences.get(context,
	    			"IAT_LANGUAGE_PREFERENCE", "mandarin");
	    	String language_key = ActionRouter.getInstance().getKey(iat_language_preference_value);
	    	if(StringUtils.isNotEmpty(language_key)){
	    		if(language_key.equalsIgnoreCase(items[position])){
    				holder.stateText.setVisibility(View.VISIBLE);
    			}
	     }
		} else if("sougo".equalsIgnoreCase(voiceFlag)){
			//若处于搜狗语音项，默认普通话搜索
			 holder.stateText.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}		

	private class SettingViewHolder {
		private TextView itemText;
		private TextView stateText;
	}
}
