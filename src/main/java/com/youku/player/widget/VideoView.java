package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.youku.player.player.BasePlayer;

/**
 * Base surface view; subclasses decide how the surface is sized.
 */
public abstract class VideoView extends SurfaceView implements
		BasePlayer.SurfaceListener, BasePlayer.RenderListener {
	public VideoView(final Context context) {
		super(context);
	}

	public VideoView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	public VideoView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param sizeRate 系统层宽高比例
	 */
	public abstract void setSystemSurfaceViewSize(int sizeRate, int mScreenHeight);
	
	/**
	 * 
	 * @param surfaceWidth youkuSurfaceView宽度
	 * @param surfaceHeight youkuSurfaceView高度
	 * @param videoWidth 视频宽度
	 * @param videoHeight 视频高度
	 */
	public abstract void setYoukuSurfaceViewSize(final int surfaceWidth, final int surfaceHeight,
			final int videoWidth, final int videoHeight);
	
	
	/**
	 * When set, onDetachedFromWindow and onWindowVisibilityChanged are not
	 * passed on to the SurfaceView, so the surface is kept.
	 */
	public void setIgnoreDestroy(final boolean ignoreDestroy) {
		// The flag is read at each detach or visibility call. Clearing it later does not replay
		// calls that were already skipped.
		mIgnoreDestroy = ignoreDestroy;
	}

	/** @return the current state of whether or not we ignore onDeattached. */
	public boolean getIgnoreDestroy() {
		return mIgnoreDestroy;
	}

	
	/**
	 * No-op by default; subclasses may override it.
	 */
	public void onRenderVideoFrame(final Bitmap frame, final Rect rect) {

	}

	@Override
	public void onVideoSizeChanged(final BasePlayer player, final int width, final int height) {
	}

	@Override
	protected void onDetachedFromWindow() {
		if (!mIgnoreDestroy) {
			super.onDetachedFromWindow();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {
		if (!mIgnoreDestroy) {
			super.onWindowVisibilityChanged(visibility);
		}
	}
	

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder; 
	}

	/**
	 * Subclasses assign this, as SystemVideoView does in init. Until then it is null, and
	 * getSurfaceHolder returns null.
	 */
	public SurfaceHolder mSurfaceHolder;

	private boolean mIgnoreDestroy;
}
