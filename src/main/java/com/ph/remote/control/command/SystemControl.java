package com.ph.remote.control.command;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;

import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.entity.dto.ApiRequest;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 系统控制：静音、音量、亮度、模拟按键和系统设置。音量和亮度的变化通过消息1036显示在浮窗上，
 * 字符串为"<动作>-<数值>"，数值是百分点。
 */
public class SystemControl {

	/** Step in percentage points when the command carries no amount. */
	private static final int DEFAULT_STEP = 10;

	private static SystemControl instance = null;

	private SystemControl() {
	}

	public static SystemControl getInstance() {
		if (instance == null) {
			instance = new SystemControl();
		}
		return instance;
	}

	private AudioManager audioManager() {
		return (AudioManager) RemoteApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}

	/** 静音 */
	public void mute() {
		audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
		RemoteApplication.getInstance().isMuted = true;
	}

	/** 取消静音 */
	public void unmute() {
		audioManager().adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
		RemoteApplication.getInstance().isMuted = false;
	}

	/** 音量设置为n% */
	public void setVolume(Context context, ApiRequest request) {
		int percent = amountOf(request, volumePercent(context));
		applyVolume(context, percent);
		RemoteApplication.getInstance().sendMessage(1036, "音量设置-" + percent);
	}

	/** 音量加n个百分点 */
	public void increaseVolume(Context context, ApiRequest request) {
		int step = amountOf(request, DEFAULT_STEP);
		Preferences.put(context, "showVolume", applyVolume(context, volumePercent(context) + step));
		RemoteApplication.getInstance().sendMessage(1036, "音量加-" + step);
	}

	/** 音量减n个百分点 */
	public void decreaseVolume(Context context, ApiRequest request) {
		int step = amountOf(request, DEFAULT_STEP);
		Preferences.put(context, "showVolume", applyVolume(context, volumePercent(context) - step));
		RemoteApplication.getInstance().sendMessage(1036, "音量减-" + step);
	}

	/** Current music volume in percent of its maximum. */
	private int volumePercent(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/** Sets the music volume to a percentage clamped to 0..100 and returns that percentage. */
	private int applyVolume(Context context, int percent) {
		percent = Math.max(0, Math.min(100, percent));
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * max / 100f), 0);
		return percent;
	}

	/** 屏幕亮度，0..255 */
	public int getBrightness(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** 亮度加n个百分点 */
	public void increaseBrightness(Context context, ApiRequest request) {
		int step = amountOf(request, DEFAULT_STEP);
		setBrightness(context, getBrightness(context) + step * 255 / 100);
		RemoteApplication.getInstance().sendMessage(1036, "亮度加-" + step);
	}

	/** 亮度减n个百分点 */
	public void decreaseBrightness(Context context, ApiRequest request) {
		int step = amountOf(request, DEFAULT_STEP);
		setBrightness(context, getBrightness(context) - step * 255 / 100);
		RemoteApplication.getInstance().sendMessage(1036, "亮度减-" + step);
	}

	/** 亮度设置为n% */
	public void setBrightnessTo(Context context, ApiRequest request) {
		int percent = Math.max(0, Math.min(100, amountOf(request, getBrightness(context) * 100 / 255)));
		setBrightness(context, percent * 255 / 100);
		RemoteApplication.getInstance().sendMessage(1036, "亮度设置-" + percent);
	}

	private void setBrightness(Context context, int value) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				Math.max(0, Math.min(255, value)));
	}

	/**
	 * The amount of a volume or brightness command: the first parameter whose value is a whole
	 * number, or the given default.
	 */
	private int amountOf(ApiRequest request, int defaultValue) {
		List<ParameterVO> pars = request == null ? null : request.getPars();
		if (pars != null) {
			for (ParameterVO par : pars) {
				if (par != null && par.getValue() != null && par.getValue().trim().matches("-?\\d+")) {
					return Integer.parseInt(par.getValue().trim());
				}
			}
		}
		return defaultValue;
	}

	/** 通过shell命令模拟按键，可作用于其他应用 */
	public void sendKeyEventWithShell(final int keyCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Runtime.getRuntime().exec("input keyevent " + keyCode).waitFor();
				} catch (Exception e) {
					Logger.error("模拟按键失败：" + keyCode + " " + e.toString());
				}
			}
		}).start();
	}

	/** 通过Instrumentation模拟按键 */
	public void sendKeyCode(final int keyCode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new Instrumentation().sendKeyDownUpSync(keyCode);
				} catch (Exception e) {
					Logger.error("模拟按键失败：" + keyCode + " " + e.toString());
				}
			}
		}).start();
	}

	/** 打开系统设置 */
	public void openSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 打开无线网络设置 */
	public void openWirelessSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
