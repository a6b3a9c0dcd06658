/*
 * Handles an APP_STORE_SHOW command that carries non-null data. If the app store screen is already
 * the top activity, it is notified by broadcast; otherwise the screen is started with the parsed
 * command attached.
 */
package com.ph.remote.control.command;

import android.os.Bundle;

import com.ph.brick.helper.ActivityUtil;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.view.activity.AppStoreActivity;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 应用商店指令处理器：委托 ReceiverHelper/ActivityUtil 实现业务逻辑
 */
public class AppStoreHandler {

    public static void handleAppStore(BaseParse baseParse) {
        if (baseParse == null) return;
        Bundle bundle = new Bundle();
        // The whole parse object travels under the "MEGER_OBJ" key, so the started activity can
        // read the original command.
        bundle.putSerializable("MEGER_OBJ", baseParse);
        String command_value = baseParse.getCommand();
        Object data = baseParse.getData();
        if (data != null) {
            if (command_value.equalsIgnoreCase("APP_STORE_SHOW")) {
                String appStoreActivity_name =
                        ActivityUtil.getTopActivityName(RemoteApplication.getInstance());
                // The top activity is matched by its full class name; an empty or different name
                // falls through to starting a new screen.
                if (StringUtils.isNotEmpty(appStoreActivity_name)
                        && appStoreActivity_name.equals(
                        "com.ph.remote.view.activity.AppStoreActivity")) {
                    ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(),
                            "com.ph.remote.proccess.action.app",
                            command_value,
                            null);
                } else {
                    ActivityUtil.startActivity(null, AppStoreActivity.class, bundle);
                }
            }
        }
    }
}
