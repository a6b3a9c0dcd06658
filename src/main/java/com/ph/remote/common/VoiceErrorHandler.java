/*
 * Turns an integer speech-recognition error code into user feedback and an analytics event, then
 * arranges for the voice UI to be dismissed a short while later. handleError first unmutes through
 * SystemControl, then looks the code up in a switch that picks one of three tip texts and a
 * per-code label, and reports that label through AnalyticsHelper. It then schedules a TimeoutTask
 * on the shared static timer, which calls dismiss on the application's voiceService after 2.5
 * seconds. cancelTimeoutTimer and isTimeoutTimerRunning let other code stop that pending dismissal
 * or check whether the timer exists.
 */
package com.ph.remote.common;

import com.ph.remote.control.command.SystemControl;
import com.ph.remote.view.application.RemoteApplication;

import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceErrorHandler {

    /**
     * Shared by every call to handleError and created lazily there; only cancelTimeoutTimer sets
     * it back to null, so once created it stays non-null even after its scheduled tasks have run.
     */
    public static Timer timeoutTimer = null;

    // 处理错误码
    public static void handleError(int code) {
        // Unmute runs before the switch and for every code, including codes no case matches, so
        // sound is restored whatever the error.
        SystemControl.getInstance().unmute();
        // Each case follows the same pattern: show a tip if voiceService exists, then send an
        // XFVoiceTimeOut event whose XFErrorCode property is the numeric code followed by the same
        // label passed as the event's description. A code with no case gets no tip and no event,
        // but the unmute above and the dismissal timer below still happen.
        switch (code) {
            // Codes 10114 and 20002 show the same tip text and carry identical labels, so their
            // events differ only in the numeric prefix of the XFErrorCode property.
            case 10114:
                if (RemoteApplication.getInstance().voiceService != null) {
                    // The tip is guarded on voiceService being non-null, while the analytics event
                    // below is sent either way.
                    RemoteApplication.getInstance().voiceService.showTip("当前网速较慢，请再说一次试试");
                }
                // Each case builds its own Properties holding only XFErrorCode; the event name is
                // XFVoiceTimeOut for every code, so this property is what tells the events apart.
                Properties prop0 = new Properties();
                prop0.setProperty("XFErrorCode", "10114网络连接超时");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "网络连接超时", prop0);
                break;
            // Codes 10118 and 20006 share a second tip text and the same label, again differing
            // only in the code prefix.
            case 10118:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("没听到您说话，请长按语音键说话");
                }
                Properties prop1 = new Properties();
                prop1.setProperty("XFErrorCode", "10118录音失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "录音失败", prop1);
                break;

            // From here on, apart from 20002 and 20006, every case shows this same third tip text;
            // only the analytics label and the code prefix vary.
            case 20001:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop2 = new Properties();
                prop2.setProperty("XFErrorCode", "20001无有效的网络连接");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无有效的网络连接", prop2);
                break;
            case 20002:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("当前网速较慢，请再说一次试试");
                }
                Properties prop3 = new Properties();
                prop3.setProperty("XFErrorCode", "20002网络连接超时");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "网络连接超时", prop3);
                break;
            case 20003:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop4 = new Properties();
                prop4.setProperty("XFErrorCode", "20003网络连接发生异常");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "网络连接发生异常", prop4);
                break;
            case 20004:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop5 = new Properties();
                prop5.setProperty("XFErrorCode", "20004无有效的结果");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无有效的结果", prop5);
                break;
            case 20005:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop6 = new Properties();
                prop6.setProperty("XFErrorCode", "20005无匹配结果");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无匹配结果", prop6);
                break;
            // 20006 uses the second tip text, like 10118, rather than the one its neighbouring
            // 200xx cases share.
            case 20006:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("没听到您说话，请长按语音键说话");
                }
                Properties prop8 = new Properties();
                prop8.setProperty("XFErrorCode", "20006录音失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "录音失败", prop8);
                break;
            case 20007:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop9 = new Properties();
                prop9.setProperty("XFErrorCode", "20007未检测到语音");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "未检测到语音", prop9);
                break;
            case 20008:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop10 = new Properties();
                prop10.setProperty("XFErrorCode", "20008音频输入超时");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "音频输入超时", prop10);
                break;
            case 20009:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop11 = new Properties();
                prop11.setProperty("XFErrorCode", "20009无效的文本输入");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无效的文本输入", prop11);
                break;
            case 20010:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop12 = new Properties();
                prop12.setProperty("XFErrorCode", "20010文件读写失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "文件读写失败", prop12);
                break;
            case 20011:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop13 = new Properties();
                prop13.setProperty("XFErrorCode", "20011音频播放失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "音频播放失败", prop13);
                break;
            case 20012:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop14 = new Properties();
                prop14.setProperty("XFErrorCode", "20012无效的参数");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无效的参数", prop14);
                break;
            case 20013:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop15 = new Properties();
                prop15.setProperty("XFErrorCode", "20013文本溢出");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "文本溢出", prop15);
                break;
            case 20014:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop16 = new Properties();
                prop16.setProperty("XFErrorCode", "20014无效数据");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无效数据", prop16);
                break;
            case 20015:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop17 = new Properties();
                prop17.setProperty("XFErrorCode", "20015用户未登陆");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "用户未登陆", prop17);
                break;
            case 20016:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop18 = new Properties();
                prop18.setProperty("XFErrorCode", "20016无效授权");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "无效授权", prop18);
                break;
            case 20017:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop19 = new Properties();
                prop19.setProperty("XFErrorCode", "20017被异常打断");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "被异常打断", prop19);
                break;
            case 20018:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop20 = new Properties();
                prop20.setProperty("XFErrorCode", "20018版本过低");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "版本过低", prop20);
                break;
            // 20999 sits between the 200xx and 210xx groups; the order of cases in a switch does
            // not affect which branch runs, only the matching value does.
            case 20999:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop21 = new Properties();
                prop21.setProperty("XFErrorCode", "20999未知错误");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "未知错误", prop21);
                break;
            case 21001:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop22 = new Properties();
                prop22.setProperty("XFErrorCode", "21001没有安装语音组件");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "没有安装语音组件", prop22);
                break;
            case 21002:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop23 = new Properties();
                prop23.setProperty("XFErrorCode", "21002引擎不支持");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "引擎不支持", prop23);
                break;
            case 21003:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop24 = new Properties();
                prop24.setProperty("XFErrorCode", "21003初始化失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "初始化失败", prop24);
                break;
            case 21004:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop25 = new Properties();
                prop25.setProperty("XFErrorCode", "21004调用失败");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "调用失败", prop25);
                break;
            case 21005:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop26 = new Properties();
                prop26.setProperty("XFErrorCode", "21005引擎繁忙");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "引擎繁忙", prop26);
                break;

            // The 22xxx codes are handled exactly like the 21xxx ones: same tip text, event name
            // and property key, with only the label changing.
            case 22001:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop27 = new Properties();
                prop27.setProperty("XFErrorCode", "22001本地引擎未初始化");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "本地引擎未初始化", prop27);
                break;
            case 22002:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop28 = new Properties();
                prop28.setProperty("XFErrorCode", "22002本地引擎无资源");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "本地引擎无资源", prop28);
                break;
            case 22003:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop29 = new Properties();
                prop29.setProperty("XFErrorCode", "22003本地引擎内部错误");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "本地引擎内部错误", prop29);
                break;
            case 22004:
                if (RemoteApplication.getInstance().voiceService != null) {
                    RemoteApplication.getInstance().voiceService.showTip("连接服务器超时，请检查网络或稍后重试");
                }
                Properties prop30 = new Properties();
                prop30.setProperty("XFErrorCode", "22004本地唤醒引擎被异常打断");
                AnalyticsHelper.trackEvent("XFVoiceTimeOut", "本地唤醒引擎被异常打断", prop30);
                break;
        }

        // The dismissal is only scheduled when voiceService exists; otherwise no task is queued
        // and timeoutTimer is left as it was.
        if (RemoteApplication.getInstance().voiceService != null) {
            // Reusing an existing timer means several errors in quick succession each queue their
            // own TimeoutTask, so dismiss can be called once per error.
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
            }
            // Example: an error at time t schedules dismiss at t + 2500 ms on the timer's own
            // background thread, not on the caller's thread; a second error at t + 1000 ms adds
            // another run at t + 3500 ms.
            timeoutTimer.schedule(new TimeoutTask(), 2500);
        }
    }

    /**
     * Runs on the Timer thread and reads voiceService again when it fires, so a service that is
     * null by then is skipped instead of dismissed.
     */
    static class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            if (RemoteApplication.getInstance().voiceService != null)
                RemoteApplication.getInstance().voiceService.dismiss();
        }
    }

    /**
     * Cancelling drops every TimeoutTask still pending on the timer, so no queued dismiss runs; a
     * task already executing is left to finish by Timer.cancel.
     */
    public static void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            // Nulling the field is required because a cancelled Timer rejects new schedules; the
            // next handleError then builds a fresh timer.
            timeoutTimer = null;
        }
    }

    /**
     * Reports only whether a timer object exists, not whether a task is pending: it stays true
     * after the 2500 ms dismissal has run and becomes false only after cancelTimeoutTimer.
     */
    public static boolean isTimeoutTimerRunning() {
        if (timeoutTimer != null) return true;
        else return false;
    }

}
