/*
 * Binds search-result videos to a grid of cards for SearchResultActivity, each card showing a
 * title, poster, category flag and source icon. A card's focus listener reports its position to
 * the caller's Handler and zooms the card in or out, and its click listener hands the video to
 * activity.onVideoClicked. setVideos must be called before the grid asks for its count. Binding
 * the last card also moves focus to the tab list when that list is visible, and the tab-click flag
 * decides whether the tab selection is reset.
 */
package com.ph.remote.view.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ph.brick.helper.Logger;
import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.control.command.RemoteControlManager;
import com.ph.remote.entity.VideoSourceInfo;
import com.ph.remote.entity.dto.Video;
import com.ph.remote.view.activity.SearchResultActivity;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.MyMarqueeTextView;

import java.util.List;

/**
 * 搜索结果Adapter
 */
public class VideoListAdapter extends BaseAdapter {

	private SearchResultActivity activity = null;
	private LayoutInflater inflater = null;
	private List<Video> videos = null;
	/**
	 * Handler owned by the caller; each focus gain is posted to it as a message.
	 */
	private Handler handler = null;
	private ListView videoTabList;

	/**
	 * Card size in pixels, read from dimension resources each time a row is inflated and applied
	 * to the card layout.
	 */
	private int itemWidth = 0;
	private int itemHeight = 0;
	
	/**
	 * Set by the caller through setTabOnClick and read when the last card is bound, to choose
	 * between resetting the tab selection and clearing the activity's flag.
	 */
	private boolean tabOnClick = false;
	
	public VideoListAdapter(SearchResultActivity activity,Handler handler,ListView video_tab_list){
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.handler = handler;
		this.videoTabList = video_tab_list;
	}
	
	public void setVideos(List<Video> videos){
		this.videos = videos;
	}
	
	public void setTabOnClick(boolean isTabOnClick){
		this.tabOnClick = isTabOnClick;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final Video video = videos.get(position);
		
		VideoViewHolder holder = null;
		// Only a newly inflated row gets its size, view lookups and grey title colour here; a
		// recycled row keeps them and has only its content and listeners rebound below.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.vod_items_info, null);
			itemWidth = (int) activity.getResources().getDimension(R.dimen.search_result_activity_grid_item_width);
			itemHeight = (int) activity.getResources().getDimension(R.dimen.search_result_activity_grid_item_height);
			RelativeLayout.LayoutParams item_params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
			
			holder = new VideoViewHolder();
			holder.focusedImage = (ImageView) convertView.findViewById(R.id.item_focused);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.itemLayout.setLayoutParams(item_params);
			holder.sourceImage = (ImageView) convertView.findViewById(R.id.vod_sourc);
			holder.logoLayout = (LinearLayout) convertView.findViewById(R.id.logo_layout);
			holder.nameText = (MyMarqueeTextView) convertView.findViewById(R.id.vod_name);
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray));
			holder.flagImage = (ImageView) convertView.findViewById(R.id.vod_flag);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.vod_logo);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		
//		TVPLAY-电视剧s
//		CARTOON-动漫
//		MOVIE-电影
//		VARIETY-综艺
		String domain_value = video.getDomain();
		// Domain codes are compared ignoring case, so "movie" and "MOVIE" both pick the movie
		// flag; an empty domain leaves the flag image untouched.
		if(StringUtils.isNotEmpty(domain_value)){
			if(domain_value.equalsIgnoreCase("TVPLAY")){
				holder.flagImage.setImageResource(R.drawable.tv_normal);
			}else if(domain_value.equalsIgnoreCase("MOVIE")){
				holder.flagImage.setImageResource(R.drawable.movie_normal);
			}else if(domain_value.equalsIgnoreCase("CARTOON")){
				holder.flagImage.setImageResource(R.drawable.animation_normal);
			}else if(domain_value.equalsIgnoreCase("VARIETY")){
				holder.flagImage.setImageResource(R.drawable.variety_normal);
			}else if(domain_value.equalsIgnoreCase("AD")){//广告标识
				holder.flagImage.setImageResource(R.drawable.ad);
			}
		}
		
		String source = video.getSource();
		if(StringUtils.isNotEmpty(source)){
			int imgId = VideoSourceInfo.getSourceIcon(source);
			// The id from getSourceIcon is used only when positive, so a zero result leaves the
			// source image as it is.
			if(imgId > 0){
				holder.sourceImage.setImageResource(imgId);
			}
		}
		
		holder.nameText.setText(video.getTitle());		
        holder.nameText.stopAndCenter();
		
		if(StringUtils.isNotEmpty(video.getImg())){
			// The poster loads through RemoteControlManager, with video_default passed for all
			// three fallback images.
			RemoteControlManager.getInstance(RemoteApplication.getInstance()).displayImage(video.getImg(),
					holder.logoImage, R.drawable.video_default, R.drawable.video_default,
					R.drawable.video_default);
		}
		
		// New listeners are attached on every bind so they capture this position and video rather
		// than those a recycled view held before.
		holder.itemLayout.setOnFocusChangeListener(new VideoFocusListener(holder, position, video));
		holder.itemLayout.setOnClickListener(new VideoClickListener(video));
		
		// 最后一个gridview adapter,刷新后跳到第一个video
		Logger.debug("requesttest position=="+position+"videos.size() - 1=="+((videos.size()) - 1));
		Logger.debug("requesttest video_tab_list.getVisibility()=="+videoTabList.getVisibility());
		Logger.debug("requesttest ListView.VISIBLE=="+(ListView.VISIBLE));
		Logger.debug("requesttest isTabOnClick=="+tabOnClick);
		// Example: with 20 videos, binding position 19 while the tab list is visible gives the tab
		// list focus. Its selection then jumps to the first tab, unless the refresh followed a tab
		// click, in which case the activity's tab-click flag is cleared instead.
		if ((position == (videos.size() - 1)) && (null != videoTabList) 
				&& (videoTabList.getVisibility() == ListView.VISIBLE)) {
			videoTabList.requestFocus();
			if(!tabOnClick){
				videoTabList.setSelection(0);
			}else{
				activity.setTabOnClick(false);
			}
		}

		return convertView;

	}

	private class VideoViewHolder {
		private RelativeLayout itemLayout;
		private LinearLayout logoLayout;
		private ImageView logoImage;
		private ImageView flagImage;
		private MyMarqueeTextView nameText;
		private ImageView focusedImage;
		private ImageView sourceImage;
	}
	
	private class VideoFocusListener implements View.OnFocusChangeListener {
		private VideoViewHolder holder = null;
		private int position = 0;
		
		public VideoFocusListener(VideoViewHolder holder, int position, Video video) {
			super();
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				
				// The message goes to the adapter's handler with what set to 1013 and the card
				// position under the "position" key, so the activity can react to the focused
				// card.
				Message message = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putInt("position", this.position);
				message.setData(bundle);
				message.what = 1013;
				message.sendToTarget();
				
				this.holder.nameText.setTextColor(activity.getResources().getColor(R.color.white));
				this.holder.logoLayout.setBackgroundResource(R.drawable.image_foucs);
				Animation animBigIn = AnimationUtils.loadAnimation(activity, R.anim.center_zoom_in);
				// bringToFront draws the growing card above its neighbours during the zoom-in.
				this.holder.itemLayout.bringToFront();
				this.holder.itemLayout.startAnimation(animBigIn);
				
			} else {
				// Losing focus reverses the focus styling: grey title, transparent frame and
				// focused image, and a zoom-out animation.
				this.holder.nameText.setTextColor(activity.getResources().getColor(R.color.gray));
				this.holder.logoLayout.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
				this.holder.focusedImage.setImageResource(R.color.transparent);
				Animation animSmallOut = AnimationUtils.loadAnimation(activity, R.anim.center_zoom_out);
				this.holder.itemLayout.startAnimation(animSmallOut);
			}
		}
		
	}

	private class VideoClickListener implements View.OnClickListener {
		private Video video = null;

		public VideoClickListener(Video video) {
			super();
			this.video = video;
		}

		@Override
		public void onClick(View v) {
			activity.onVideoClicked(video);
		}
	}
}
