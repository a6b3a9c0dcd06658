package com.ph.remote.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ph.remote.R;
import com.ph.remote.control.command.RemoteControlManager;

/**
 * Ad overlay with the ad image across the top of the screen.
 */
public class TopAdDialog {

	private Context context = null;
	private View view = null;

	public TopAdDialog(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.ad_top_view, null);
	}

	/** Loads the ad image from its URL. */
	public void setResource(String url) {
		RemoteControlManager.getInstance(context).displayImage(url, (ImageView) view.findViewById(R.id.ad_image),
				R.color.transparent, R.color.transparent, R.color.transparent);
	}

	public View getView() {
		return view;
	}
}
