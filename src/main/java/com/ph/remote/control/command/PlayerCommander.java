/*
 * Turns music player actions into Android intents. Commands that change playback (play, pause,
 * stop, resume, seek, speed, rewind, mode) go through startService to the player service in this
 * app's own package, with the action named in the MUSIC_CONTROL_MSG extra. Notifications
 * (progress, replay, next, previous, play position, close, lyric error) are broadcast on the
 * MUSIC_CALL_BACK_RECEIVER action, with the event named in MUSIC_CALL_BACK_MSG. Each method builds
 * a fresh intent and keeps no state between calls.
 */
package com.ph.remote.control.command;

import android.content.Intent;

import com.ph.remote.view.application.RemoteApplication;

/**
 * 音乐播放控制类
 */
public class PlayerCommander {

    /**
     * The instance is created lazily without locking; the class has no other fields, so two
     * instances from a race would behave the same.
     */
    private static PlayerCommander instance = null;

    public static PlayerCommander getInstance() {
        if (null == instance) {
            instance = new PlayerCommander();
        }
        return instance;
    }

    /**
     * 发送进度广播
     */
    public void broadcastProgress(RemoteApplication ctx, int duration, int secondaryProgress) {
        // Callback broadcasts set no package, so any receiver registered for
        // MUSIC_CALL_BACK_RECEIVER can get them; the MUSIC_CALL_BACK_MSG value names the event.
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_SEND_SECONDARYPROGRESS");
        intent.putExtra("MUSIC_DURATION", duration);
        // Duration and secondary progress are passed as plain ints, unconverted, under separate
        // keys.
        intent.putExtra("CALL_BACK_SECONDARYPROGRESS", secondaryProgress);
        ctx.sendBroadcast(intent);
    }

    /**
     * 播放音乐
     */
    public void play(RemoteApplication ctx, String url, String lrc) {
        Intent intent = new Intent();
        // setPackage makes the service intent explicit, which startService needs on current
        // Android; the action string then picks the player service within this app.
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_PLAY");
        // The URL and lyric are put as given, with no null or empty check; a null value is stored
        // as a null extra.
        intent.putExtra("MUSIC_CONTROL_URL", url);
        intent.putExtra("MUSIC_CONTROL_LRC", lrc);
        ctx.startService(intent);
    }

    /**
     * 重复播放音乐
     */
    public void broadcastReplay(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_REPLAY");
        ctx.sendBroadcast(intent);
    }

    /**
     * 播放指定位置的歌曲
     */
    public void broadcastPlayPosition(RemoteApplication ctx, String index) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_PLAY_POSITION");
        // The position travels as a String under the plain key index, not as an int.
        intent.putExtra("index", index);
        ctx.sendBroadcast(intent);
    }

    /**
     * 播放下一首歌曲
     */
    public void broadcastNext(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_NEXT");
        ctx.sendBroadcast(intent);
    }

    /**
     * 播放上一首歌曲
     */
    public void broadcastPrevious(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_PREVIOUS");
        ctx.sendBroadcast(intent);
    }

    /**
     * 暂停音乐播放
     */
    public void pause(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_PAUSE");
        ctx.startService(intent);
    }

    /**
     * 停止音乐播放
     */
    public void stop(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_STOP");
        ctx.startService(intent);
    }

    /**
     * 广播关闭内容
     */
    public void broadcastClose(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_CLOSE");
        ctx.sendBroadcast(intent);
    }

    /**
     * 恢复音乐播放
     */
    public void resume(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_RESUME");
        ctx.startService(intent);
    }

    /**
     * 定位音乐播放
     */
    public void seek(RemoteApplication ctx, int msec) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        // The message value and the extra key are the same string, MUSIC_ACTION_SEEKN; msec is
        // passed on unchanged.
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_SEEKN");
        intent.putExtra("MUSIC_ACTION_SEEKN", msec);
        ctx.startService(intent);
    }

    /**
     * 设置音乐播放速度
     */
    public void setSpeed(RemoteApplication ctx, int speed) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_SPEED");
        // As with seek, the speed is stored under the same string used as the message value.
        intent.putExtra("MUSIC_ACTION_SPEED", speed);
        ctx.startService(intent);
    }

    /**
     * 快退播放
     */
    public void rewind(RemoteApplication ctx, int rewindSeconds) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_BACK");
        // The amount is stored under MUSIC_ACTION_BACK, matching the message value, and is not
        // converted here.
        intent.putExtra("MUSIC_ACTION_BACK", rewindSeconds);
        ctx.startService(intent);
    }

    /**
     * 设置播放模式
     */
    public void setMode(RemoteApplication ctx, int mode) {
        Intent intent = new Intent();
        intent.setPackage(ctx.getPackageName());
        intent.setAction("com.ph.remote.control.service.playerService");
        intent.putExtra("MUSIC_CONTROL_MSG", "MUSIC_ACTION_MODE");
        // Unlike seek, speed and rewind, the mode uses its own key, MUSIC_MODE_MSG, rather than
        // reusing the message string.
        intent.putExtra("MUSIC_MODE_MSG", mode);
        ctx.startService(intent);
    }

    /**
     * 广播歌词错误
     */
    public void broadcastLrcError(RemoteApplication ctx) {
        Intent intent = new Intent();
        intent.setAction("MUSIC_CALL_BACK_RECEIVER");
        intent.putExtra("MUSIC_CALL_BACK_MSG", "CALL_BACK_LRC_ERROR");
        ctx.sendBroadcast(intent);
    }
}
