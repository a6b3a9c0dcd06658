/*
 * Lazily created singleton around the system AudioManager, used to give up audio focus when
 * listening ends.
 */
package com.ph.remote.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * 语音交互时的音频焦点
 */
public class AudioHelper {

	private static AudioHelper instance = null;

	private final AudioManager audioManager;

	/**
	 * Focus changes are ignored, but abandonAudioFocus identifies the focus request by this same
	 * listener instance, so it must stay one shared object.
	 */
	private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
		}
	};

	private AudioHelper(Context context) {
		// The application context is used so the singleton does not hold on to an Activity.
		audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	public static synchronized AudioHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AudioHelper(context);
		}
		return instance;
	}

	/**
	 * 收音结束：交还音频焦点，其他应用的声音恢复
	 */
	public void stop() {
		audioManager.abandonAudioFocus(focusListener);
	}
}
