/*
 * Routes the parsed result of a voice request to the handler for its domain. dispatchServerJson
 * parses the server reply with ResultParser and either shows a not-found tip or passes the result
 * to dispatch. dispatch picks a branch by domain name, ignoring case, and in most branches logs an
 * analytics event. It then hands the result to that domain's command class, a dialog, or one of
 * the two handlers in this class for the CUSTOMIZED and WEBSITE domains. Results with no domain or
 * no command fall back to showing their answer text.
 */
package com.ph.remote.control.command;

import android.os.SystemClock;

import com.ph.brick.helper.Logger;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.control.parser.CustomReplyHandler;
import com.ph.remote.control.result.ResultParser;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.dto.BaseStockInfo;
import com.ph.remote.entity.dto.BaseWeatherResult;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.view.application.RemoteApplication;

import java.util.List;

public class ResultDispatcher {
    /**
     * Created lazily without locking; the class holds no other state.
     */
    private static ResultDispatcher instance = null;

    private ResultDispatcher() {
    }

    public static ResultDispatcher getInstance() {
        if (null == instance) {
            instance = new ResultDispatcher();
        }
        return instance;
    }

    public void dispatchServerJson(String serverJson) {
        // isConnected is cleared on every call, even when the JSON is empty and nothing else
        // happens.
        RemoteApplication.getInstance().isConnected = false;
        if (StringUtils.isNotEmpty(serverJson)) {
            // A null parse result becomes a new BaseParse carrying only the not-found tip, shown
            // directly instead of going through dispatch.
            BaseParse baseParse = ResultParser.getInstance().parse(RemoteApplication.getInstance(),
                    serverJson);
            if (baseParse == null) {
                baseParse = new BaseParse();
                baseParse.setTips("对不起，没有找到您想要的结果！");
                DialogUtil.showTips(baseParse);
            } else {
                dispatch(baseParse);
            }
        }
    }

    public void dispatch(BaseParse baseParse) {
        if (baseParse != null) {
            String domain = baseParse.getDomain();
            String command_value = baseParse.getCommand();
            Object data = baseParse.getData();
            String answer = baseParse.getTips();
            // With delayDispatch set, every result waits 500 ms on the calling thread before
            // routing; SystemClock.sleep ignores interrupts rather than throwing.
            if (AppConfig.delayDispatch) {
                try {
                    SystemClock.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logger.debug("领域:" + domain + "____提示信息:" + answer);
            // Routing needs both a domain and a command. A result with a domain but no command, or
            // with no domain, just shows its answer, or the not-found text when the answer is
            // empty.
            if (StringUtils.isNotEmpty(domain)) {
                if (StringUtils.isNotEmpty(command_value)) {
                    // 直播领域
                    if (domain.equalsIgnoreCase("LIVE")) {
                        AnalyticsHelper.trackEvent("LIVE", "直播领域", null);
                        if ("dbzy_common".equals("fjdx_bst_common")) {
                            // 自定义回答格式
                            CustomReplyHandler.reply(baseParse);
                        } else {// 正常显示直播信息
                            LiveCommands.dispatchLiveCommand(baseParse);
                        }
                    }
                    // 视频领域
                    else if (domain.equalsIgnoreCase("VIDEO")) {
                        AnalyticsHelper.trackEvent("VIDEO", "点播领域", null);
                        if ("dbzy_common".equals("fjdx_bst_common")) {
                            // 自定义回答格式
                            CustomReplyHandler.reply(baseParse);
                        } else {
                            //验证版本
                            Boolean hintFlag = ActionRouter.getInstance().checkVersion(baseParse);
                            // checkVersion decides whether the request goes on; when it returns
                            // false nothing more happens here.
                            if (hintFlag) {
                                VideoDispatcher.dispatch(baseParse);
                            }
                        }
                    }
                    // 音乐领域
                    else if (domain.equalsIgnoreCase("MUSIC")) {
                        AnalyticsHelper.trackEvent("MUSIC", "音乐领域", null);
                        if ("dbzy_common".equals("jsl_common")) {
                            // 自定义回答格式
                            CustomReplyHandler.reply(baseParse);
                        } else {
                            //验证版本
                            Boolean hintFlag = ActionRouter.getInstance().checkVersion(baseParse);
                            if (hintFlag) {
                                MusicCommands.handleMusicCommand(baseParse);
                            }
                        }
                    }
                    // 电视控制领域
                    else if (domain.equalsIgnoreCase("TV")) {
                        AnalyticsHelper.trackEvent("TV", "电视控制领域", null);
                        TvCommandHandler.dispatch(baseParse);
                    }
                    // 天气领域
                    else if (domain.equalsIgnoreCase("WEATHER")) {
                        AnalyticsHelper.trackEvent("WEATHER", "天气领域", null);
                        // The cast needs data to be a BaseWeatherResult for this domain, or it
                        // throws ClassCastException; null data and an empty city both show the
                        // weather error.
                        BaseWeatherResult weatherInfo = (BaseWeatherResult) data;
                        if (weatherInfo != null) {
                            String city = weatherInfo.getCity();
                            if (StringUtils.isNotEmpty(city)) {
                                DialogUtil.showAnswer(answer, weatherInfo);
                            } else {
                                DialogUtil.showWeatherError(baseParse);
                            }
                        } else {
                            DialogUtil.showWeatherError(baseParse);
                        }
                    }
                    // 股票领域
                    else if (domain.equalsIgnoreCase("STOCK")) {
                        AnalyticsHelper.trackEvent("STOCK", "股票领域", null);
                        // Same cast rule as weather, but data is passed to showAnswer even when
                        // null.
                        BaseStockInfo stockInfo = (BaseStockInfo) data;
                        DialogUtil.showAnswer(answer, stockInfo);
                    }
                    // 聊天领域
                    else if (domain.equalsIgnoreCase("CHAT")) {
                        // CHAT is the only branch that writes its default answer back into
                        // baseParse, so the dialog and later readers of the tips both see it.
                        if (StringUtils.isEmpty(answer)) {
                            answer = "主人，我暂时还不懂你的意思，我会努力学习的！";
                            baseParse.setTips(answer);
                        }
                        AnalyticsHelper.trackEvent("CHAT", "聊天领域", null);
                        DialogUtil.showAnswer(answer, baseParse);
                    }
                    // 笑话领域
                    else if (domain.equalsIgnoreCase("JOKE")) {
                        AnalyticsHelper.trackEvent("JOKE", "笑话领域", null);
                        DialogUtil.showAnswer(answer, baseParse);
                    }
                    // 打开网页领域
                    else if (domain.equalsIgnoreCase("WEBSITE")) {
                        AnalyticsHelper.trackEvent("WEBSITE", "网页领域", null);
                        handleWebsite(baseParse);
                    }
                    // 客户定制领域
                    else if (domain.equalsIgnoreCase("CUSTOMIZED")) {
                        AnalyticsHelper.trackEvent("CUSTOMIZED", "客户定制领域", null);
                        handleCustomized(baseParse);
                    }
                    // 购物领域
                    else if (domain.equalsIgnoreCase("SHOP")) {
                        AnalyticsHelper.trackEvent("SHOP", "购物领域", null);
                        // The answer is shown first, then the shop handler acts on the same
                        // result.
                        DialogUtil.showAnswer(answer, baseParse);
                        ShopCommandHandler.handleShopCommand(baseParse);
                    }/* 票务领域*/
                    else if (domain.equalsIgnoreCase("TICKET")) {
                        AnalyticsHelper.trackEvent("TICKET", "票务领域", null);
                        DialogUtil.showAnswer(answer, baseParse);
                    }
                    // 应用中心
                    else if (domain.equalsIgnoreCase("APP")) {
                        AnalyticsHelper.trackEvent("APP", "应用中心", null);
                        AppStoreHandler.handleAppStore(baseParse);
                    }
                    // 未知处理
                    else {
                        if (!StringUtils.isNotEmpty(answer)) {
                            answer = "对不起，没有找到您想要的结果！";
                        }
                        // Domains that have a command but are not listed above go to the
                        // unsupported dialog, with no analytics event.
                        DialogUtil.showUnsupported(baseParse);
                    }
                } else {
                    if (!StringUtils.isNotEmpty(answer)) {
                        answer = "对不起，没有找到您想要的结果！";
                    }
                    DialogUtil.showAnswer(answer, baseParse);
                }
            } else {
                if (!StringUtils.isNotEmpty(answer)) {
                    answer = "对不起，没有找到您想要的结果！";
                }
                DialogUtil.showAnswer(answer, baseParse);
            }
        }
    }

    // 客户定制领域
    public void handleCustomized(BaseParse baseParse) {
        // All three recognized commands go to the same CustomizedHandler call; any other command,
        // or null data, does nothing. The command must be non-null here, which dispatch ensures
        // before calling.
        if (baseParse != null) {
            Object data = baseParse.getData();
            String command_value = baseParse.getCommand();
            if (data != null) {
                if (command_value.equalsIgnoreCase("CUSTOMIZED_SHOW_URL")) {
                    CustomizedHandler.getInstance().handle(RemoteApplication.getInstance(), baseParse);
                } else if (command_value.equalsIgnoreCase("CUSTOMIZED_SHOW_TXT")) {
                    CustomizedHandler.getInstance().handle(RemoteApplication.getInstance(), baseParse);
                } else if (command_value.equalsIgnoreCase("CUSTOMIZED_SHOW_BAIDU_URL")) {
                    CustomizedHandler.getInstance().handle(RemoteApplication.getInstance(), baseParse);
                }
            }
        }
    }

    //网页领域（处理打开浏览器）
    public void handleWebsite(BaseParse baseParse) {
        if (baseParse != null) {
            Object data = baseParse.getData();
            String command_value = baseParse.getCommand();
            // When data is null the method returns before the command is compared; from dispatch
            // the command is already non-empty.
            if (data == null) {
                return;
            }

            // data must be a SemanticModel for this domain, or the cast throws ClassCastException.
            SemanticModel semanticModel = (SemanticModel) data;
            if (semanticModel == null) {
                return;
            }
            if (command_value.equalsIgnoreCase("OPEN_WEBSITE")) {
                List<Object> listPar = semanticModel.getPars();
                if (listPar != null && listPar.size() > 0) {
                    String url = "";
                    // Parameters are scanned in order, and the first one whose key is "url" in any
                    // case is opened, then the method returns. For pars [title=a, URL=b, url=c]
                    // only b is opened; with no such key nothing opens. Each entry must be a
                    // ParameterVO or the cast throws.
                    for (int i = 0; i < listPar.size(); i++) {
                        ParameterVO par = (ParameterVO) listPar.get(i);
                        if (par != null) {
                            //主要针对semanticModel中传的参数是否存在url这个字段
                            String key = par.getKey();
                            String value = par.getValue();

                            if ("url".equalsIgnoreCase(key)) {
                                url = value;
                                ActionRouter.getInstance().openUrl(RemoteApplication.getInstance(), url);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
