package com.ph.remote.control.service;

import android.os.Binder;

/**
 * 应答浮窗服务的Binder。VoiceFloatingAnswerService绑定时返回它，同进程的RemoteApplication持有它（answerService）；
 * 应答气泡本身由RemoteApplication的消息1101/1221显示。
 */
public class AnswerService extends Binder {
}
