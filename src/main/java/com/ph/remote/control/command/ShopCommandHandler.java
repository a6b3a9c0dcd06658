/*
 * Gates shopping commands on whether one particular package name appears in the application's
 * installedSources list. When it is present, FUNCTION_CLOSE goes to a close dialog and SHOP_SEARCH
 * with data goes to ShopSearchHandler. When it is absent, a tip message and the parse object are
 * posted to the application instead. Any exception is caught and printed, and the voice service,
 * if present, is deactivated.
 */
package com.ph.remote.control.command;

import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.view.application.RemoteApplication;

/**
 * 购物指令处理器
 */
public class ShopCommandHandler {

    public static void handleShopCommand(BaseParse baseParse) {
        try {
            boolean open_status = false;
            // A linear scan stops at the first exact match; a null or empty list leaves
            // open_status false, so the command takes the unavailable path.
            if (RemoteApplication.getInstance().installedSources != null
                    && RemoteApplication.getInstance().installedSources.size() > 0) {
                for (int i = 0; i < RemoteApplication.getInstance().installedSources.size(); i++) {
                    if (RemoteApplication.getInstance().installedSources.get(i)
                            .equals("com.yunos.tvtaobao")) {
                        open_status = true;
                        break;
                    }
                }
            }

            if (!open_status || baseParse == null) {
                if ("FUNCTION_CLOSE".equals(baseParse.getCommand())) {
                    RemoteApplication.getInstance().sendMessage(1004,
                            baseParse.getTips());
                    DialogUtil.closeFunction(baseParse);
                } else {
                    String tip = baseParse.getTips();
                    // A null or empty tip from the command is replaced with a default message
                    // saying shopping is not yet open, so the message with code 1004 always
                    // carries text.
                    if (!StringUtils.isNotEmpty(tip)) {
                        tip = "暂未开放购物功能！";
                    }
                    RemoteApplication.getInstance().sendMessage(1004, tip);
                    RemoteApplication.getInstance().sendMessage(
                            1041, baseParse);
                }
                return;
            }

            // FUNCTION_CLOSE is handled on both paths with the same two calls, so closing works
            // whether or not the package is installed.
            if ("FUNCTION_CLOSE".equals(baseParse.getCommand())) {
                RemoteApplication.getInstance().sendMessage(1004,
                        baseParse.getTips());
                DialogUtil.closeFunction(baseParse);
                return;
            }

            Object data = baseParse.getData();
            String command_value = baseParse.getCommand();
            if (data != null && command_value.equalsIgnoreCase("SHOP_SEARCH")) {
                ShopSearchHandler.handleShopSearch(RemoteApplication.getInstance(), baseParse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (RemoteApplication.getInstance().voiceService != null) {
                RemoteApplication.getInstance().voiceService.setActive(false);
            }
        }
    }
}
