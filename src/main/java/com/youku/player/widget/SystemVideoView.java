/*
 * Surface view for the system player. Construction sets the holder to push-buffer type.
 * setSystemSurfaceViewSize fixes the surface buffer size except on one device model, and the other
 * sizing override does nothing. A player controller can be stored for later use.
 */
package com.youku.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.youku.player.utils.SystemInfo;

public final class SystemVideoView extends VideoView {
	
	private final static String TAG = SystemVideoView.class.getSimpleName();
	
	/**
	 * Stored only by setMediaController.
	 */
	private BaseVideoPlayer mMediaController;
	
	public SystemVideoView(final Context context) {
		super(context);
		init(context);
	}

	public SystemVideoView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SystemVideoView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(final Context context) {
		mSurfaceHolder = getHolder();
		// Push-buffer type is required on older Android releases; newer ones set it automatically
		// and ignore this call.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	public void setMediaController(BaseVideoPlayer controller) {
		mMediaController = controller;
	}

	@Override
	public void setSystemSurfaceViewSize(int size, int screenHeight) {
		// Skipped when the underscore-form model equals that exact string; the buffer then follows
		// the view size.
		if(mSurfaceHolder != null && !"YK-K1S".equals(SystemInfo.getDeviceModel())){
			mSurfaceHolder.setFixedSize(size, screenHeight);
		}
	}

	@Override
	public void setYoukuSurfaceViewSize(int surfaceWidth, int surfaceHeight,
			int videoWidth, int videoHeight) {
	}



}
