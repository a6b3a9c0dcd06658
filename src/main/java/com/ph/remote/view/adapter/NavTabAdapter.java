/*
 * Feeds a list of category tab labels to an Android list, giving the tab at selectedPosition the
 * selected text colour and every other tab the default one. The caller supplies the labels with
 * setNavList before the list is shown and moves the highlight with setSelectedPosition. Rows reuse
 * convertView through a holder kept in the view's tag.
 */
package com.ph.remote.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ph.remote.R;

import java.util.List;

/**
 * 影视分类导航adapter
 */
@SuppressLint("UseSparseArrays") 
public class NavTabAdapter extends BaseAdapter {
	
	private List <String> navList = null;
	
	/**
	 * Starts at 0, so the first tab is highlighted until setSelectedPosition is called; a value
	 * outside the list highlights no tab.
	 */
	private int selectedPosition = 0;
	
	private LayoutInflater inflater = null;
	private Context context = null;
	
	public NavTabAdapter(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void setNavList(List <String> navs_List){
		this.navList = navs_List;
	}
	
	/**
	 * Only stores the index; the colours change when rows are next bound, for example after the
	 * caller's notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}
	@Override
	public int getCount() {
		// Throws NullPointerException if setNavList was never called.
		return navList.size();
	}

	@Override
	public Object getItem(int position) {
		return navList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		NavTabViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new NavTabViewHolder();
			convertView = inflater.inflate(R.layout.view_tab_list_item, null);
			viewHolder.label = (TextView) convertView.findViewById(R.id.tab_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NavTabViewHolder) convertView.getTag();
		}
		
		viewHolder.label.setText(navList.get(position));
	
		if(selectedPosition == position){
			viewHolder.label.setTextColor(context.getResources().getColor(R.color.tab_item_text_selcet_color));
		}else{
			viewHolder.label.setTextColor(context.getResources().getColor(R.color.tab_item_text_default_color));
		}
			
		return convertView;
	}
	
	private class NavTabViewHolder {
		private TextView label;
	}

}
