/*
 * Handles SHOP_SEARCH by scanning the semantic model's parameters for the first one keyed "url".
 * Its value is handed to whatever app handles ACTION_VIEW for that URI.
 */
package com.ph.remote.control.command;

import android.content.Intent;
import android.net.Uri;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

/**
 * 购物搜索指令处理器：处理SHOP_SEARCH指令
 */
public class ShopSearchHandler {

    public static void handleShopSearch(RemoteApplication app, BaseParse baseParse) {
        if (baseParse == null) return;
        Object data = baseParse.getData();
        if (data == null) return;
        // The data must be a SemanticModel, and each entry of its parameter list must be a
        // ParameterVO; any other type throws ClassCastException at the cast.
        SemanticModel semanticModel = (SemanticModel) data;
        if (semanticModel == null) return;

        List<Object> pars = semanticModel.getPars();
        String command = semanticModel.getCommand();
        if (pars == null || pars.size() <= 0) return;

        for (int i = 0; i < pars.size(); i++) {
            ParameterVO par = (ParameterVO) pars.get(i);
            if (par != null) {
                String code_value = par.getKey();
                String name_value = par.getValue();
                Logger.debugTag("shop", "=shop=" + name_value + "|" + code_value);
                // Only the first parameter whose key equals "url" ignoring case is used. For keys
                // "title" then "URL", the title entry is only logged, and the URL entry's value is
                // parsed and launched, which ends the loop.
                if ("SHOP_SEARCH".equalsIgnoreCase(command)
                        && "url".equalsIgnoreCase(code_value)) {
                    Intent shopIntent = new Intent();
                    shopIntent.setAction("android.intent.action.VIEW");
                    // NEW_TASK is needed because the activity is started from the application
                    // object rather than from an activity.
                    shopIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(name_value);
                    shopIntent.setData(content_url);
                    app.startActivity(shopIntent);
                    return;
                }
            }
        }
    }
}
