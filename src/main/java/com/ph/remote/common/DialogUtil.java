/*
 * Sends voice-interaction output to two places. One is the floating voice window in the
 * application's voiceService field, and each call to it is skipped while that field is null. The
 * other is numbered messages sent through RemoteApplication.sendMessage. Most answer helpers end
 * in showChat, which sends the bubble message, adds the append message when a question is present,
 * then speaks the answer if asked. Speech goes through say, so 1004 is sent only for answers that
 * pass the isNotEmpty check. Closing paths send 1102 for the bubble, and release also sends 1050
 * and 1070.
 */
package com.ph.remote.common;

import android.content.Context;

import com.ph.brick.helper.Preferences;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.service.VoiceService;
import com.ph.remote.entity.Tip;
import com.ph.remote.entity.dto.BaseStockInfo;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 语音交互的界面：语音浮窗（voiceService）的状态，以及经 RemoteApplication 的 handler 显示的
 * 回答（1101 对话气泡、1221 追加回答、1004 朗读、1030 天气、1033 股票、1040 笑话、1102 关闭气泡）
 */
public class DialogUtil {

	/** 提示类气泡的领域，显示 3 秒后自动关闭 */
	private static final String TIPS = "TIPS";

	/**
	 * 显示并朗读结果的提示
	 */
	public static void showTips(BaseParse baseParse) {
		// The result's tips become the answer under the TIPS domain.
		showChat(baseParse.getQuestion(), baseParse.getTips(), TIPS, true);
	}

	/**
	 * 显示并朗读一条消息，question 不为空时一并显示提问
	 */
	public static void showMessage(String message, String question) {
		showChat(question, message, TIPS, true);
	}

	/**
	 * 显示并朗读回答：天气、股票结果用各自的窗口，笑话用笑话窗口，其余为对话气泡
	 */
	public static void showAnswer(String answer, Object data) {
		RemoteApplication app = RemoteApplication.getInstance();
		// Weather and stock data skip the chat bubble: only their own window message and the
		// spoken answer are sent.
		if (data instanceof BaseWeatherResult) {
			app.sendMessage(1030, data);
			say(answer);
		} else if (data instanceof BaseStockInfo) {
			app.sendMessage(1033, data);
			say(answer);
		} else if (data instanceof BaseParse) {
			BaseParse baseParse = (BaseParse) data;
			// The domain match ignores case, so "joke" also takes this path; a null domain falls
			// through to the bubble.
			if ("JOKE".equalsIgnoreCase(baseParse.getDomain())) {
				app.sendMessage(1040, answer);
				say(answer);
			} else {
				showChat(baseParse.getQuestion(), answer, baseParse.getDomain(), true);
			}
		} else {
			// Any other data, including null, produces a bubble with no question and no domain.
			showChat(null, answer, null, true);
		}
	}

	public static void showWeatherError(BaseParse baseParse) {
		String tips = baseParse.getTips();
		// A fixed message replaces missing tips, and the question is still shown with it.
		showMessage(StringUtils.isNotEmpty(tips) ? tips : "抱歉，没有查询到该城市的天气信息", baseParse.getQuestion());
	}

	public static void showUnsupported(BaseParse baseParse) {
		String tips = baseParse.getTips();
		showMessage(StringUtils.isNotEmpty(tips) ? tips : "对不起，没有找到您想要的结果！", baseParse.getQuestion());
	}

	/**
	 * 功能已关闭：只显示提问和提示，不朗读（调用方已朗读）
	 */
	public static void closeFunction(BaseParse baseParse) {
		RemoteApplication.getInstance().sendMessage(1441, baseParse);
	}

	/**
	 * 显示已朗读的回答（朗读由调用方发送 1004）
	 */
	public static void speak(String answer, String question) {
		// speak is false, so no second 1004 is sent for an answer the caller already had read
		// aloud.
		showChat(question, answer, null, false);
	}

	/** 语音浮窗进入收音状态 */
	public static void showListening() {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.setActive(true);
		}
	}

	public static void showListening(Context context) {
		showListening();
	}

	/** 开始收音前：关闭上一次的回答气泡，浮窗进入收音状态 */
	public static void prepare() {
		// The old bubble is closed first so its reply is not on screen while the new question is
		// being heard.
		RemoteApplication.getInstance().sendMessage(1102, null);
		showListening();
	}

	/** 识别失败：停止浮窗动画 */
	public static void showFailure() {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.stopAnimation();
		}
	}

	/** 在语音浮窗中显示提示 */
	public static void showTip(String message, String title) {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			// Shown as "title：message" with only the message trimmed, e.g. title "Error" and
			// message " timeout " give "Error：timeout"; message must not be null.
			voiceService.showTip(title + "：" + message.trim());
		}
	}

	/** 识别完成，等待语义结果 */
	public static void showComplete() {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.showWaiting();
		}
	}

	public static void updateVolume(int volume) {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.updateVolume(volume);
		}
	}

	/** 本次语音请求已处理：浮窗复位 */
	public static void reset() {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.refresh();
		}
	}

	/** 关闭语音浮窗 */
	public static void dismiss() {
		VoiceService voiceService = voiceService();
		if (voiceService != null) {
			voiceService.dismiss();
		}
	}

	/** 关闭语音浮窗和回答气泡 */
	public static void removeFloatingView() {
		dismiss();
		RemoteApplication.getInstance().sendMessage(1102, null);
	}

	/**
	 * 退出时关闭所有浮窗：语音浮窗、回答气泡、播放提示、未安装应用提示
	 */
	public static void release(Context context) {
		// The cast requires the context's application object to be a RemoteApplication.
		RemoteApplication app = (RemoteApplication) context.getApplicationContext();
		dismiss();
		app.sendMessage(1102, null);
		app.sendMessage(1050, null);
		app.sendMessage(1070, null);
	}

	/** 唤醒方式下的唤醒键配置 */
	public static String getWakeupKey() {
		// Returns an empty string when no key was stored; the cast expects a String value.
		return (String) Preferences.get(RemoteApplication.getInstance(), "wakeup_key", "");
	}

	/**
	 * 对话气泡：1101 显示（没有提问时只显示回答），有提问时 1221 追加回答；speak 时朗读回答
	 */
	private static void showChat(String question, String answer, String domain, boolean speak) {
		RemoteApplication app = RemoteApplication.getInstance();
		Tip tip = new Tip();
		tip.setQuestion(question);
		tip.setAnswer(answer);
		tip.setDomain(domain);
		// The bubble message is sent every time, even when the answer is null.
		app.sendMessage(1101, tip);
		// The append message goes only with a question, so showMessage(msg, null) sends 1101
		// alone.
		if (StringUtils.isNotEmpty(question)) {
			app.sendMessage(1221, tip);
		}
		if (speak) {
			say(answer);
		}
	}

	private static void say(String answer) {
		if (StringUtils.isNotEmpty(answer)) {
			RemoteApplication.getInstance().sendMessage(1004, answer);
		}
	}

	/**
	 * The field is read fresh on each call, so a window created or cleared later is picked up.
	 */
	private static VoiceService voiceService() {
		return RemoteApplication.getInstance().voiceService;
	}
}
