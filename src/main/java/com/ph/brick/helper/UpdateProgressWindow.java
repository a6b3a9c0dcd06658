/*
 * Shows a download progress overlay and keeps its percent text and animation current through a
 * main-looper handler. init builds the window manager, layout parameters and handler, and must run
 * before show. show, updateProgress and dismiss only post messages 0x01, 0x02 and 0x03, so all
 * view work runs on the main thread in posting order. A single overlay view lives in floatView and
 * is replaced on each show.
 */
package com.ph.brick.helper;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.common.StringUtils;

public class UpdateProgressWindow {

	private static UpdateProgressWindow instance = null;
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private Context context = null;
	private View floatView = null;
	private Handler handler = null;
	private ImageView progressImage = null;
	private int layoutResId;
	
	private UpdateProgressWindow(Context context){
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Description 根据Context获取实例
	 * 
	 * @param context
	 * @return UpdateProgressWindow
	 */
	public static UpdateProgressWindow getInstance(Context context) {
		// Created once. The application context from the first call is kept, and later arguments
		// are ignored.
		if (instance == null) {
			instance = new UpdateProgressWindow(context);
		}
		return instance;
	}
	
	public void init(){
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so keys go elsewhere and touches outside the overlay
        // reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  
        handler = new Handler(context.getMainLooper()){
        	@Override
        	public void dispatchMessage(Message msg) {
        		switch (msg.what) {
				case 0x01:
					String source_txt = (String)msg.obj;
					LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Removing an attached view first means repeated show calls replace the
					// overlay instead of stacking new ones.
					if(floatView != null && floatView.getParent() != null){
						windowManager.removeView(floatView);
					}
					floatView = inflater.inflate(layoutResId, null);
			        windowManager.addView(floatView, layoutParams);
			        TextView source = (TextView)floatView.findViewById(R.id.source_txt);
					source.setText(source_txt);
					progressImage = (ImageView)floatView.findViewById(R.id.update_img);
					AnimationDrawable anim = (AnimationDrawable)progressImage.getBackground();
					// Stopping before starting restarts the frame animation from its first frame
					// if it was already running.
					anim.stop();
					anim.start();
					break;
				case 0x02:
					int pro = (Integer)msg.obj;
					TextView progress = (TextView)floatView.findViewById(R.id.progress);
					String progress_temp = progress.getText().toString();
					// Only a larger number replaces the text. For example, "40%" becomes "55%" on
					// 55 but stays unchanged on 30. An empty starting text is never replaced.
					if(StringUtils.isNotEmpty(progress_temp) && pro > Integer.valueOf(progress_temp.replace("%", ""))){
						progress.setText(pro+"%");
					}
					break;
				case 0x03:
					if(progressImage != null){
						((AnimationDrawable)progressImage.getBackground()).stop();
					}
					
					if(floatView != null && windowManager != null){
						// removeView throws when the view is no longer attached, as after an
						// earlier dismiss. The error is logged and ignored.
						try {
							windowManager.removeView(floatView);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.info("删除浮动框出错");
						}
					}
					break;
				default:
					break;
				}
        		super.dispatchMessage(msg);
        	}
        };
	}
	
	public void show(int layoutResId,String source_txt) {
		this.layoutResId = layoutResId;
		Message message = handler.obtainMessage();
		message.what = 0x01;
		message.obj = source_txt;
		message.sendToTarget();
	}

	public void dismiss() {
		// Before init there is no handler, so the call does nothing.
		if(handler != null){
			handler.sendEmptyMessage(0x03);
		}
	}
	
	public void updateProgress(int pro){
		// floatView is set only when a show message is handled, so progress sent before the first
		// show is dropped.
		if(floatView != null){
			Message message = handler.obtainMessage();
			message.what = 0x02;
			message.obj = pro;
			message.sendToTarget();
		}
	}
	
	
}
