package com.ph.remote.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.control.command.RemoteControlManager;

/**
 * Ad overlay with an ad bar at the bottom of the screen: image, title and text.
 */
public class BottomAdDialog {

	private Context context = null;
	private View view = null;

	public BottomAdDialog(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.ad_bottom_view, null);
	}

	/** Loads the ad image from its URL. */
	public void setResource(String url) {
		RemoteControlManager.getInstance(context).displayImage(url, (ImageView) view.findViewById(R.id.ad_image),
				R.color.transparent, R.color.transparent, R.color.transparent);
	}

	public void setText(String title, String text) {
		((TextView) view.findViewById(R.id.ad_title)).setText(title);
		((TextView) view.findViewById(R.id.ad_text)).setText(text);
	}

	public View getView() {
		return view;
	}
}
