package com.ph.remote.control.service;

import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ph.brick.helper.Logger;
import com.ph.remote.R;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.remote.view.widget.FloatingDialog;

/**
 * 语音浮窗：收音、识别、音量、提示和识别文字。它是VoiceFloating2Service绑定时返回的Binder，
 * 同进程的RemoteApplication直接持有它（voiceService）。
 * Callers run on any thread (speech callbacks, timers), so every change of the window is posted
 * to the main thread.
 */
public class VoiceService extends Binder {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private WindowManager windowManager = null;

	/** Root of the window; it also takes the keys that close it. */
	private FloatingDialog window = null;

	private ImageView micImage = null;

	private ProgressBar volumeBar = null;

	private TextView textView = null;

	/** True while the window is on screen. */
	private volatile boolean showing = false;

	/** True from the start of listening until the request has ended. */
	private volatile boolean busy = false;

	public VoiceService(Context context) {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * true: shows the window in its listening state and marks the voice request as running;
	 * false: ends the request and closes the window.
	 */
	public void setActive(final boolean active) {
		busy = active;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (active) {
					show();
					volumeBar.setProgress(0);
					textView.setText("请说话...");
					startAnimation();
				} else {
					remove();
				}
			}
		});
	}

	/** 录音结束，正在识别 */
	public void onRecognizing() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				show();
				volumeBar.setProgress(0);
				textView.setText("正在识别...");
				startAnimation();
			}
		});
	}

	/** 显示识别出的文字 */
	public void showText(final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				show();
				textView.setText(text);
			}
		});
	}

	/** 等待语义结果 */
	public void showWaiting() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				show();
				textView.setText("正在处理...");
				startAnimation();
			}
		});
	}

	/** 显示提示（出错时），本次请求结束 */
	public void showTip(final String tip) {
		busy = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				show();
				micImage.clearAnimation();
				volumeBar.setProgress(0);
				textView.setText(tip);
			}
		});
	}

	/** 显示收音音量 */
	public void updateVolume(final int volume) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (volumeBar != null) {
					volumeBar.setProgress(volume);
				}
			}
		});
	}

	public void stopAnimation() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (micImage != null) {
					micImage.clearAnimation();
				}
			}
		});
	}

	/** 刷新语音框：本次请求已处理，浮窗回到初始状态并关闭，等待下一次说话 */
	public void refresh() {
		busy = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (window != null) {
					micImage.clearAnimation();
					volumeBar.setProgress(0);
					textView.setText("");
				}
				remove();
			}
		});
	}

	/** 关闭浮窗 */
	public void dismiss() {
		busy = false;
		handler.post(new Runnable() {
			@Override
			public void run() {
				remove();
			}
		});
	}

	public boolean isBusy() {
		return busy;
	}

	public boolean isShowing() {
		return showing;
	}

	/** Adds the window if it is not on screen. Main thread only. */
	private void show() {
		if (window == null) {
			window = new FloatingDialog(RemoteApplication.getInstance());
			LayoutInflater.from(RemoteApplication.getInstance()).inflate(R.layout.voice_floating_window, window, true);
			micImage = (ImageView) window.findViewById(R.id.voice_mic);
			volumeBar = (ProgressBar) window.findViewById(R.id.voice_volume);
			textView = (TextView) window.findViewById(R.id.voice_text);
		}
		if (!showing) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.TYPE_PHONE;
			params.format = 1;
			// Focusable, so FloatingDialog receives back and d-pad keys to close it.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			windowManager.addView(window, params);
			showing = true;
		}
	}

	/** Removes the window if it is on screen. Main thread only. */
	private void remove() {
		if (showing) {
			micImage.clearAnimation();
			try {
				windowManager.removeView(window);
			} catch (Exception e) {
				Logger.error("语音浮窗关闭失败：" + e.toString());
			}
			showing = false;
		}
	}

	/** Pulses the microphone while the window is listening, recognising or waiting. */
	private void startAnimation() {
		Animation pulse = new AlphaAnimation(1.0f, 0.3f);
		pulse.setDuration(600);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		micImage.startAnimation(pulse);
	}
}
