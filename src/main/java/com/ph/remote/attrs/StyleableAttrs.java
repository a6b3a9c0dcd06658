package com.ph.remote.attrs;

import com.ph.remote.R;

/**
 * Attribute sets of the custom widgets, declared in res/values/attrs.xml.
 * The widgets read them by index, so each array keeps its declared order.
 */
public class StyleableAttrs {

	/** MarqueeTextView: 0 text size, 1 width, 2 height. */
	public static final int[] VoiceView = R.styleable.VoiceView;

	/** MyHorizontalProgressBar: unreached colour, reached colour, reached height, unreached height, text size, text colour, text gap, text visibility. */
	public static final int[] MyHorizontalProgressBar = R.styleable.MyHorizontalProgressBar;
}
