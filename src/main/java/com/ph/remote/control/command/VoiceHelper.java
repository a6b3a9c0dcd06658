package com.ph.remote.control.command;

/**
 * 语音辅助（RemoteApplication.voiceHelper 的类型）
 */
public class VoiceHelper {
}
