/*
 * Maps TV control command strings, compared ignoring case, to actions. These include volume and
 * brightness changes through SystemControl using the ApiRequest data, simulated key presses sent
 * as shell key events, opening settings, help or home, and video history or favourites through
 * magicVideoService. Commands run only when the parse object has data, and unknown commands show a
 * "not supported" tip. goBack decides how a back command runs based on the current page, the
 * floating voice window and the top activity.
 */
package com.ph.remote.control.command;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.CommonUtil;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.PageIdProvider;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.entity.VideoSourceInfo;
import com.ph.remote.entity.dto.ApiRequest;
import com.ph.remote.view.activity.DBZYUseActivity;
import com.ph.remote.view.activity.SettingActivity;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 电视设备/系统控制指令处理器。
 */
public class TvCommandHandler {

    public static void dispatch(BaseParse baseParse) {
        if (baseParse == null) return;
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEGER_OBJ", baseParse);
        String command_value = baseParse.getCommand();
        Object data = baseParse.getData();
        if (data != null) {
            // The cast runs before any branch, so the data must be an ApiRequest even for commands
            // that ignore it, such as TV_GO_UP; other types throw ClassCastException.
            ApiRequest tvRequest = (ApiRequest) data;
            if (command_value.equalsIgnoreCase("TV_VOL_MUTE_ON")) {
                SystemControl.getInstance().mute();
                RemoteApplication.getInstance().sendMessage(
                        1036,
                        "关闭音量-");
            } else if (command_value.equalsIgnoreCase("TV_GO_HELP_ON") //打开帮助
            ) {
                ActivityUtil.startActivityWithFlags(RemoteApplication.getInstance(),
                        DBZYUseActivity.class, null,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (command_value.equalsIgnoreCase("TV_VOL_MUTE_OFF")) {
                SystemControl.getInstance().unmute();
                RemoteApplication.getInstance().sendMessage(
                        1036,
                        "开启音量-");
            } else if (command_value.equalsIgnoreCase("TV_VOL_SET_N")) {
                // The request is passed along unchanged; how the target level or step is read from
                // it is left to SystemControl.
                SystemControl.getInstance().setVolume(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value.equalsIgnoreCase("TV_VOL_SET_ADD")) {
                SystemControl.getInstance().increaseVolume(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value.equalsIgnoreCase("TV_VOL_SET_LOWER")) {
                SystemControl.getInstance().decreaseVolume(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value.equalsIgnoreCase("TV_BRIGHTNESS_SET_ADD")) {
                SystemControl.getInstance().increaseBrightness(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value
                    .equalsIgnoreCase("TV_BRIGHTNESS_SET_LOWER")) {
                SystemControl.getInstance().decreaseBrightness(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value.equalsIgnoreCase("TV_BRIGHTNESS_SET_N")) {
                SystemControl.getInstance().setBrightnessTo(
                        RemoteApplication.getInstance(), tvRequest);
            } else if (command_value.equalsIgnoreCase("TV_GO_UP")) {
                Logger.info("模拟鼠标向上功能");
                // Directional moves inject D-pad key codes as shell key events rather than moving
                // a pointer.
                SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_DPAD_UP);
            } else if (command_value.equalsIgnoreCase("TV_GO_DOWN")) {
                Logger.info("模拟鼠标向下功能");
                SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_DPAD_DOWN);
            } else if (command_value.equalsIgnoreCase("TV_GO_LEFT")) {
                Logger.info("模拟鼠标向左功能");
                SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_DPAD_LEFT);
            } else if (command_value.equalsIgnoreCase("TV_GO_RIGHT")) {
                Logger.info("模拟鼠标向右功能");
                SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if (command_value.equalsIgnoreCase("TV_GO_BACK")) {
                goBack();
            } else if (command_value.equalsIgnoreCase("TV_GO_OK")) {
                SystemControl.getInstance()
                        .sendKeyEventWithShell(KeyEvent.KEYCODE_ENTER);
            } else if (command_value.equalsIgnoreCase("TV_GO_HOME")) {
                // After going home, and likewise after opening system or Wi-Fi settings, a close
                // broadcast is sent with no extra data.
                ActionRouter.getInstance().goHome(RemoteApplication.getInstance());
                ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(),
                        "com.ph.remote.ui.proccess.close", null, null);
            } else if (command_value.equalsIgnoreCase("TV_OPEN_MENU")) {
                SystemControl.getInstance().sendKeyEventWithShell(
                        KeyEvent.KEYCODE_MENU);
            } else if (command_value.equalsIgnoreCase("TV_SYSTEM_SET")) {
                SystemControl.getInstance().openSettings(
                        RemoteApplication.getInstance());
                ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(),
                        "com.ph.remote.ui.proccess.close", null, null);
            } else if (command_value.equalsIgnoreCase("TV_WIFI_SET")) {
                SystemControl.getInstance().openWirelessSettings(
                        RemoteApplication.getInstance());
                ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(),
                        "com.ph.remote.ui.proccess.close", null, null);
            } else if (command_value.equalsIgnoreCase("TV_VOICE_SET")) {
                // Voice settings open the app's own SettingActivity with no extras, and unlike the
                // system settings branches, no close broadcast is sent.
                ActivityUtil.startActivity(null, SettingActivity.class, null);
            } else if (command_value.equalsIgnoreCase("TV_SHUTDOWN")) {
                // Shutdown is only a simulated power key press; the device's own handling of that
                // key decides the result.
                SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_POWER);
            } else if (command_value.equalsIgnoreCase("VIDEO_HISTORY")) {
                // The source is switched to "moli" even when the video service is null, in which
                // case nothing else happens. A RemoteException from the service is printed and
                // swallowed.
                VideoSourceInfo.applySource("moli");
                if (RemoteApplication.getInstance().magicVideoService != null) {
                    try {
                        RemoteApplication.getInstance().magicVideoService
                                .showHistory();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else if (command_value.equalsIgnoreCase("VIDEO_COLLECTION")) {
                VideoSourceInfo.applySource("moli");
                if (RemoteApplication.getInstance().magicVideoService != null) {
                    try {
                        RemoteApplication.getInstance().magicVideoService
                                .showCollection();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Only unknown commands reach here; the tip text is written onto the parse object
                // before DialogUtil shows it.
                baseParse.setTips("暂不支持该指令");
                DialogUtil.showTips(baseParse);
            }
        }
    }

    /**
     * Resolves a back command in priority order. On a video play or live page with the video
     * service present, the player is finished and nothing else runs. Otherwise, a showing floating
     * voice window is removed, then the top activity is told to auto_close, or a real back key is
     * sent when the name is empty or equals "dbzy".
     */
    public static void goBack() {
        String page = PageIdProvider.getCurrentPage();
        Logger.debug("=退出调试=page="+page);
        if("VIDEO_PLAY_PAGE".equalsIgnoreCase(page)||"VIDEO_LIVE_PAGE".equalsIgnoreCase(page))
        {
            try {
                //当前处于视频播放页，彻底退出视频。
                if (RemoteApplication.getInstance().magicVideoService != null) {
                    Logger.debug("=退出调试=player_finish=");
                    RemoteApplication.getInstance().magicVideoService
                            .finishPlayer();
                    // Returning here skips the floating window and back handling below; if the
                    // service is null or finishPlayer throws, execution falls through to the
                    // normal back path.
                    return;
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // voiceService can be null, so it is checked before isShowing is called.
        if (RemoteApplication.getInstance().voiceService != null
                && RemoteApplication.getInstance().voiceService.isShowing()) {
            Logger.info("======TV_GO_BACK==删除悬浮框" + CommonUtil.describeState());
            DialogUtil.removeFloatingView();
        }
        String activityName = ActivityUtil.getTopActivityName(RemoteApplication
                .getInstance());
        // A non-empty name other than "dbzy" gets an "auto_close" message and no key event; an
        // empty name or "dbzy" gets the shell BACK key instead.
        if (StringUtils.isNotEmpty(activityName)
                && !activityName.equals("dbzy")) {
            ReceiverHelper.sendToActivity(RemoteApplication.getInstance(),
                    activityName, "auto_close",
                    null);
        } else {
            SystemControl.getInstance().sendKeyEventWithShell(KeyEvent.KEYCODE_BACK);
        }
    }
}
