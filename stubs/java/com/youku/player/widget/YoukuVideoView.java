// Stand-in for the Youku player SDK (no registry serves it): the view the native player shows its video in.
package com.youku.player.widget;

import android.content.Context;

import com.youku.jni.YoukuMediaPlayer;

public class YoukuVideoView extends VideoView {

	public YoukuVideoView(Context context) {
		super(context);
		mSurfaceHolder = getHolder();
	}

	@Override
	public void setSystemSurfaceViewSize(int width, int height) {
	}

	/** The video's place in the view (x, y) and its shown size, handed to the native player. */
	@Override
	public void setYoukuSurfaceViewSize(int x, int y, int width, int height) {
		YoukuMediaPlayer.SetVideoView(x, y, width, height);
	}
}
