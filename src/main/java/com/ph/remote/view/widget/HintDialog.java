/*
 * Builds a two-button hint panel from a layout and keeps its text and button views for later
 * setup. Callers set the message and the click listeners, then take the view from getView to place
 * it; the panel has no dialog window of its own. Both buttons share one pair of backgrounds,
 * swapped by a focus listener so the focused button stands out.
 */
package com.ph.remote.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;

/***
 * 版本更新提示dialog
 *
 */
public class HintDialog {

	private View view = null;
	
	private TextView messageView = null;
	private TextView tipView = null;
	private Button cancelButton = null;
	private Button confirmButton = null;
	/**
	 * 构造方法
	 * @param remoteApp 
	 * @param handler 未使用
	 */
	public HintDialog(RemoteApplication remoteApp, Handler handler) {
		// Inflated without a parent view; sizes are set on the inner layout below instead of
		// coming from a parent.
		view = LayoutInflater.from(remoteApp).inflate(R.layout.dbzy_hint_view, null);
		LinearLayout update_all_layout = (LinearLayout) view.findViewById(R.id.update_all_layout);//父布局
		//设置dialog的宽和高
		WindowManager windowManager = (WindowManager) remoteApp.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		//按屏幕大小设置提示框宽和高
		int width = display.getWidth()/2;//窗口宽度的1/2
		int height = display.getHeight()/3;//窗口高度的1/3
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		update_all_layout.setLayoutParams(layoutParams);
		//控件初始化
		messageView = (TextView) view.findViewById(R.id.hint_msg);
		tipView = (TextView) view.findViewById(R.id.hint_msg_tishi);
		confirmButton = (Button) view.findViewById(R.id.hint_update_btn);
		cancelButton = (Button) view.findViewById(R.id.hint_cancel_btn);
		// Both buttons start with the unfocused background, and the focus listener switches it as
		// focus moves.
		confirmButton.setBackgroundResource(R.drawable.dialog_cancle_btn);
		cancelButton.setBackgroundResource(R.drawable.dialog_cancle_btn);
		confirmButton.setText("确认");
		tipView.setVisibility(View.GONE);
		cancelButton.setText("取消");
		
		cancelButton.setOnFocusChangeListener(new FocusBackgroundListener());
		confirmButton.setOnFocusChangeListener(new FocusBackgroundListener());
	}
	public void setMessage(String message){
		this.messageView.setText(message);
	}
	@SuppressLint("HandlerLeak")
	public void setConfirmListener(View.OnClickListener listener){
		this.confirmButton.setOnClickListener(listener);
	}
	public void setCancelListener(View.OnClickListener listener){
		this.cancelButton.setOnClickListener(listener);
	}
	
	/**
	 * Returns the same inflated view on every call.
	 */
	public View getView(){
		return view;
	}
	/***
	 * 按钮获得焦点时背景设置，丢失焦点时按钮之前的背景设置
	 *
	 */
	private class FocusBackgroundListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.setBackgroundResource(R.drawable.dialog_sure_btn);
			}else{
				v.setBackgroundResource(R.drawable.dialog_cancle_btn);
			}
		}
		
	}
}
