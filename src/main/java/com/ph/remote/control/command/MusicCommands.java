/*
 * Handles parsed music commands. Status commands show the parse's tip. A search is broadcast to
 * MusicActivity when it is already on top; otherwise the activity is started with the parse in a
 * Bundle. Playback commands go through the PlayerCommander singleton. For non-status commands the
 * payload is a MusicResult, and its first Music entry carries the key/value pair that the
 * position, pattern and seek commands need.
 */
package com.ph.remote.control.command;

import android.os.Bundle;

import com.ph.brick.helper.ActivityUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.constant.PlayMode;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.entity.dto.Music;
import com.ph.remote.entity.dto.MusicResult;
import com.ph.remote.view.activity.MusicActivity;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 音乐处理业务包含命令集合
 *
 */
public class MusicCommands {

    /**
     * 处理音乐类型的指令
     */
    public static void handleMusicCommand(BaseParse baseParse) {
        // A null parse is ignored and shows nothing.
        if (baseParse != null) {
            Bundle bundle = new Bundle();
            // The bundle is built for every command but is used only when the search has to start
            // MusicActivity.
            bundle.putSerializable("MEGER_OBJ", baseParse);
            String command_value = baseParse.getCommand();
            Object data = baseParse.getData();
            if ("NOT_EXIST_APP".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if ("FUNCTION_CLOSE".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if ("MUSIC_SEARCH_NO_DATA".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if (data != null) {
                // A non-null payload is cast to MusicResult before any command is matched, so
                // every command below requires that type.
                MusicResult musicResult = (MusicResult) data;
                if (command_value.equalsIgnoreCase("COMMAND_MUSIC_SEARCH")) { // 指令标识,搜索指定关键字的音乐.
                    String curActivityName = ActivityUtil.getTopActivityName(RemoteApplication.getInstance());
                    // The top activity's full class name is compared. When MusicActivity is
                    // already showing, the search is broadcast to it instead of starting the
                    // activity again.
                    if (StringUtils.isNotEmpty(curActivityName) && curActivityName.equals("com.ph.remote.view.activity.MusicActivity")) {
                        ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.remote.proccess.action.music", "COMMAND_MUSIC_SEARCH", baseParse);
                    } else {
                        ActivityUtil.startActivity(null, MusicActivity.class, bundle);
                    }
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAY")) {// 指令标识,播放搜索结果中的第index首音乐
                    List<Music> musics = musicResult.getMusics();
                    if (musics != null && musics.size() > 0) {
                        // Only the first entry is read, and its key must be "position". The value
                        // goes to broadcastPlayPosition as an unparsed string.
                        String key = musics.get(0).getKey();
                        if ("position".equalsIgnoreCase(key)) {
                            String value = musics.get(0).getValue();
                            if (StringUtils.isNotEmpty(value)) {
                                PlayerCommander.getInstance().broadcastPlayPosition(RemoteApplication.getInstance(), value);
                            }
                        }
                    }
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAY_NEXT")) {// 指令标识,选中并播放下一首歌曲
                    PlayerCommander.getInstance().broadcastNext(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_CLOSE")) {// 指令标识,关闭音乐播放应用
                    DialogUtil.showMessage(baseParse.getTips(), null);
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAY_PREVIOUS")) {// 指令标识,选中并播放前一首歌曲
                    PlayerCommander.getInstance().broadcastPrevious(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_PAUSE")) {// 指令标识,暂停音乐
                    PlayerCommander.getInstance().pause(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_PLAY")) {// 指令标识,播放音乐
                    PlayerCommander.getInstance().resume(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_PLAY_START")) {// 指令标识,从头播放音乐
                    PlayerCommander.getInstance().broadcastReplay(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_CLOSE")) {// 指令标识,关闭音乐播放器
                    PlayerCommander.getInstance().broadcastClose(RemoteApplication.getInstance());
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_CHANGE_PATTERN")) {// 指令标识,改变播放模式
                    List<Music> musics = musicResult.getMusics();
                    if (musics != null && musics.size() > 0) {
                        // The value must equal one of three fixed words. Any other value, or a key
                        // other than "pattern", leaves the mode unchanged.
                        String key = musics.get(0).getKey();
                        if ("pattern".equalsIgnoreCase(key)) {
                            String value = musics.get(0).getValue();
                            if ("循环".equalsIgnoreCase(value)) {
                                // 音乐播放器循环模式
                                PlayerCommander.getInstance().setMode(RemoteApplication.getInstance(), PlayMode.LIST_CYCLE);
                            } else if ("单曲".equalsIgnoreCase(value)) {
                                // 音乐播放器单曲模式
                                PlayerCommander.getInstance().setMode(RemoteApplication.getInstance(), PlayMode.SINGLE);
                            } else if ("随机".equalsIgnoreCase(value)) {
                                // 音乐播放器随机模式
                                PlayerCommander.getInstance().setMode(RemoteApplication.getInstance(), PlayMode.SHUFFLE);
                            }
                        }
                    }
                } else if (command_value.equalsIgnoreCase("MUSIC_PLAYER_SEEK")) {// 指令标识,音乐快退、快进
                    List<Music> musics = musicResult.getMusics();
                    if (musics != null && musics.size() > 0) {
                        String key = musics.get(0).getKey();
                        String value = musics.get(0).getValue();
                        // The value is parsed before the key is checked, so for any key a value
                        // that is not a number drops the command. Fractions are truncated toward
                        // zero, so "12.7" gives 12 and "-3.5" gives -3.
                        int second;
                        try {
                            second = (int) Double.parseDouble(value);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The key picks the action and always uses the parsed seconds. "back"
                        // rewinds by that many seconds and "seek" passes them to setSpeed.
                        // "seek_to" and "back_to" convert them to milliseconds for an absolute
                        // seek, so "90" becomes 90000.
                        if ("back".equalsIgnoreCase(key)) {
                            // 音乐快退
                            PlayerCommander.getInstance().rewind(RemoteApplication.getInstance(), second);
                        } else if ("seek".equalsIgnoreCase(key)) {
                            // 音乐快进
                            PlayerCommander.getInstance().setSpeed(RemoteApplication.getInstance(), second);
                        } else if ("seek_to".equalsIgnoreCase(key) || "back_to".equalsIgnoreCase(key)) {
                            // 音乐快退或快进到指定播放位置
                            PlayerCommander.getInstance().seek(RemoteApplication.getInstance(), second * 1000);
                        }
                    }
                } else if (command_value.equalsIgnoreCase("MUSIC_CLOSE")) {
                    DialogUtil.showTips(baseParse);
                }
            }
        }
    }
}
