/*
 * Shows one numbered cell for each episode and opens AdotPlayer when a cell is clicked. Each cell
 * passes the source URL, the zero-based episode index and the PlayRoot to the player. Views are
 * kept per position in a map rather than recycled through convertView, and the click and focus
 * listeners are attached again on each getView call.
 */
package com.ph.remote.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.remote.common.ToastUtil;
import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.https.entity.PlayRoot;
import com.galtator.android.AdotPlayer;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class PlayListAdapter extends BaseAdapter {
    private Context       context = null;
    private LayoutInflater inflater = null;
    /**
     * Caches the inflated view for each position. Entries are never removed, so the map grows to
     * one view per episode.
     */
    private HashMap<Integer, View> itemViews = null;
    /**
     * Only the array's length and its elements, which are returned from getItem, are used. Cell
     * labels come from the position, not from the stored values.
     */
    private Integer[] totals = null;
    private String dataUrl = null;//播放地址的原地址
    private PlayRoot playRoot = null;//视频集数、标题等信息

    public PlayListAdapter(Context context, Integer[] totals, String data_url,PlayRoot playRoot) {
        this.context = context;
        this.totals = totals;
        this.dataUrl = data_url;
        this.playRoot = playRoot;
        this.itemViews = new HashMap<Integer, View>();
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return totals.length;
    }

    @Override
    public Object getItem(int position) {
        return totals[position];
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View localView = convertView;
        // convertView is ignored. A position is inflated the first time it is requested, and the
        // same view is returned from the map afterwards.
        if (this.itemViews.get(position) == null) {
            localView = this.inflater.inflate(R.layout.dbzy_info_js_items_info, null);
            this.itemViews.put(position, localView);
        } else {
            localView = this.itemViews.get(position);
        }

        RelativeLayout items_layout = (RelativeLayout) localView.findViewById(R.id.items_layout);
        final TextView item_postion = (TextView) localView.findViewById(R.id.item_postion);
        // Labels are 1-based, so position 0 shows "1".
        item_postion.setText((position + 1) + "");
        items_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With a non-empty source URL, the player gets "data_url", the zero-based
                // "play_index" and the serialised PlayRoot under "playroot_index", and is opened
                // with CLEAR_TOP. Otherwise a toast is shown.
                if (StringUtils.isNotEmpty(dataUrl)) {
                    Logger.debug("获取播放地址的原地址：" + dataUrl);
                    Bundle bundle = new Bundle();
                    bundle.putString("data_url", dataUrl);
                    bundle.putInt("play_index", position);
                    bundle.putSerializable("playroot_index", playRoot);
                    ActivityUtil.startActivity(context, AdotPlayer.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    ToastUtil.show(context, "数据地址为空");
                }
            }
        });

        items_layout.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                // Focus swaps both the text colour and the border drawable of the number label.
                if (hasFocus) {
                    item_postion.setTextColor(context.getResources().getColor(R.color.black));
                    item_postion.setBackgroundResource(R.drawable.icon_dbzy_js_textview_fouce_border);
                } else {
                    item_postion.setTextColor(context.getResources().getColor(R.color.color_dddddd));
                    item_postion.setBackgroundResource(R.drawable.icon_dbzy_js_textview_unfouce_border);
                }
            }
        });
        return localView;
    }

}
