package com.ph.brick.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView used in layouts for the episode lists of the detail screens.
 */
public class CommonGridView extends GridView {

	public CommonGridView(Context context) {
		super(context);
	}

	public CommonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
