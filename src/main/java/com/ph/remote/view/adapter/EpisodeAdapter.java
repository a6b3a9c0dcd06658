/*
 * Supplies one numbered row per episode of a series to an Android list, where each row shows its
 * 1-based number and starts AdotPlayer at that episode when clicked. Rows are inflated once per
 * position and kept in viewCache for the adapter's lifetime, so convertView is never reused. A
 * click packs the episode index and a play-root value converted from the series info into a Bundle
 * and starts the player with the clear-top flag. Focus changes swap the number's text colour and
 * border.
 */
package com.ph.remote.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ph.brick.entity.TvSoku;
import com.ph.brick.entity.TvSokuList;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.remote.R;
import com.ph.remote.common.PlayRootConverter;
import com.galtator.android.AdotPlayer;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: EpisodeAdapter.java </p>
 * <p>Description: 电视剧剧集 </p>
 *
 */
@SuppressLint("UseSparseArrays")
public class EpisodeAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * Maps a list position to the row view built for it; entries are only ever added, so the map
	 * grows with the number of positions shown.
	 */
	private HashMap <Integer,View> viewCache = null;
	private List<TvSokuList> episodes = null;
	private TvSoku info = null;
	
	public EpisodeAdapter(Context context, List<TvSokuList> episodes, TvSoku info) {
		super();
		this.context = context;
		this.episodes = episodes;
		this.info = info;
		this.viewCache = new HashMap<Integer,View>();
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return episodes.size();
	}

	@Override
	public Object getItem(int position) {
		return episodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A position seen before gets back the very same view object, so its number text and both
		// listeners are set again on it below.
		if (null == viewCache.get(position)){
			view = inflater.inflate(R.layout.dbzy_info_js_items_info,null);
			viewCache.put(position, view);
		}else{
			view = viewCache.get(position);	
		}
		
		RelativeLayout items_layout = (RelativeLayout) view.findViewById(R.id.items_layout);
		final TextView item_postion = (TextView) view.findViewById(R.id.item_postion);
		// Shown numbers start at 1: position 0 shows "1", position 9 shows "10".
		item_postion.setText((position + 1) + "");
		
		items_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Logger.info("点击播放剧集处理：" + position);
					Bundle bundle = new Bundle();
					// play_index is the zero-based position, unlike the 1-based label shown on the
					// row.
					bundle.putInt("play_index", position);
					
					bundle.putSerializable("playroot_index", PlayRootConverter.convert(info));

					ActivityUtil.startActivity(context, AdotPlayer.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} catch (Exception e) {
			        //杀掉当前进程
			        int my_pid=android.os.Process.myPid();
					Logger.error("Exception my_pid: " + my_pid);
					e.printStackTrace();
			        // Any exception while starting playback is logged, then ends the whole process.
			        android.os.Process.killProcess(my_pid);
			        //退出虚拟机
			        System.exit(1);
				}
			}
		});
		
		// Focus only restyles the number: black text on the focused border, the color_dddddd
		// resource on the unfocused one.
		items_layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus){
					item_postion.setTextColor(context.getResources().getColor(R.color.black));
					item_postion.setBackgroundResource(R.drawable.icon_dbzy_js_textview_fouce_border);										
				}else{
					item_postion.setTextColor(context.getResources().getColor(R.color.color_dddddd));
					item_postion.setBackgroundResource(R.drawable.icon_dbzy_js_textview_unfouce_border);
				}
			}
		});
		
		return view;
	}


}
