/*
 * Lists songs with a 1-based number, the title and an optional singer. The row at selectedPosition
 * is drawn in the highlight colour and its play animation is running, while every other row is
 * drawn in the default colour with the animation stopped and hidden. Callers supply the list
 * through setSongs and choose the highlighted row through setSelectedPosition.
 */
package com.ph.remote.view.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.StringUtils;
import com.ph.remote.entity.dto.Music;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

public class MusicListAdapter extends BaseAdapter{

	private RemoteApplication application;
	private List<Music> songs;
	private LayoutInflater inflater;
	private int playingPosition = 0;
	/**
	 * Starts at 0, so the first row is highlighted until a caller chooses another.
	 */
	private int selectedPosition = 0;
	
	public MusicListAdapter(RemoteApplication application){
		this.application = application;
		inflater = LayoutInflater.from(application);
	}
	
	/**
	 * Must be called before the adapter is used, because getCount reads the list directly. It does
	 * not refresh the view, so the caller has to notify the adapter itself.
	 */
	public void setSongs(List<Music> songs){
		this.songs = songs;
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	
	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View containView, ViewGroup viewGroup) {
		Music vo = songs.get(position);
		MusicViewHolder holder = null;
		if(containView == null){
			containView = inflater.inflate(R.layout.activity_music_list_item, null);
			holder = new MusicViewHolder();
			holder.positionView = (TextView) containView.findViewById(R.id.music_item_position_text);
			holder.songView = (TextView) containView.findViewById(R.id.music_item_song_text);
			holder.singerView = (TextView) containView.findViewById(R.id.music_item_singer_text);
			holder.playImageView = (ImageView) containView.findViewById(R.id.music_item_play_image);
			containView.setTag(holder);
		}else{
			holder = (MusicViewHolder) containView.getTag();
		}
		// Row numbers are 1-based, so position 0 shows "1".
		holder.positionView.setText(""+(position + 1));
		holder.songView.setText(vo.getSong());
		// The singer is shown only when showSinger equals "0", ignoring case. In every other case
		// the text is still set but hidden with INVISIBLE, so the row keeps the space.
		if(StringUtils.isNotEmpty(vo.getShowSinger()) && vo.getShowSinger().equalsIgnoreCase("0")){
			holder.singerView.setText(vo.getSinger());
			holder.singerView.setVisibility(View.VISIBLE);
		}else{
			holder.singerView.setText(vo.getSinger());
			holder.singerView.setVisibility(View.INVISIBLE);
		}
		// The play image's background must be an AnimationDrawable. The animation is started or
		// stopped on every bind, so recycled rows do not keep animating.
		AnimationDrawable music_play_drawable = (AnimationDrawable) holder.playImageView.getBackground();
		// Colours are set in both branches, so a recycled row that was highlighted returns to the
		// default colour.
		if(selectedPosition == position){
			holder.positionView.setTextColor(application.getResources().getColor(R.color.music_songs_select_color));
			holder.songView.setTextColor(application.getResources().getColor(R.color.music_songs_select_color));
			holder.singerView.setTextColor(application.getResources().getColor(R.color.music_songs_select_color));	
			
			ActionRouter.getInstance().startAnimation(music_play_drawable);
			holder.playImageView.setVisibility(View.VISIBLE);
		}else{
			holder.positionView.setTextColor(application.getResources().getColor(R.color.music_songs_default_color));
			holder.songView.setTextColor(application.getResources().getColor(R.color.music_songs_default_color));
			holder.singerView.setTextColor(application.getResources().getColor(R.color.music_songs_default_color));
			
			ActionRouter.getInstance().stopAnimation(music_play_drawable);
			holder.playImageView.setVisibility(View.INVISIBLE);
		}
		
		return containView;
	}

	private class MusicViewHolder{
		private TextView positionView;
		private TextView songView;
		private TextView singerView;
		private ImageView playImageView;
	}

}
