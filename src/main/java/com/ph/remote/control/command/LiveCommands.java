/*
 * Routes parsed live-TV commands to one of four third-party live players, or offers a download of
 * the matching player app when it is not installed. dispatchLiveCommand first handles status
 * commands. It then checks the installed-source list and the live switch preference before handing
 * off to dispatchBySource. dispatchBySource takes the source from the saved "source" preference or
 * from the first video of a Vod payload. Each per-source handler maps the same command strings
 * (show list, play, previous, next, play by index) onto its own controller. All of them share
 * RemoteApplication state: installedSources, downloadList, urlParameter and magicVideoService.
 */
package com.ph.remote.control.command;

import android.os.Build;
import android.os.RemoteException;

import com.ph.brick.entity.UpdateLocal;
import com.ph.brick.helper.ActivityUtil;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.UpdateManager;
import com.ph.remote.bridge.chenxin.TvChannelController;
import com.ph.remote.bridge.xunma.XunmaController;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.AnalyticsHelper;
import com.ph.remote.common.DialogUtil;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.base.BaseParse;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.entity.DownloadParameter;
import com.ph.remote.entity.SemanticModel;
import com.ph.remote.entity.VideoSourceInfo;
import com.ph.remote.entity.dto.ParameterVO;
import com.ph.remote.entity.dto.Video;
import com.ph.remote.entity.dto.Vod;
import com.ph.remote.view.application.RemoteApplication;

import java.util.ArrayList;
import java.util.List;

import hdp.player.HdpController;

/**
 * 直播处理命令集合
 *
 */
public class LiveCommands {

    /**
     * 处理直播的命令
     *
     */
    public static void dispatchLiveCommand(BaseParse baseParse) {
        // Status commands are checked before the domain. The installed-source list is read below, and when
        // it is empty it is filled by loadLiveSources first.
        Logger.debug("进入直播处理流程...");
        String domain = baseParse.getDomain();
        String command_value = baseParse.getCommand();
        Object data = baseParse.getData();
        // The list is reloaded when it is null or empty, so the read just below sees whatever
        // loadLiveSources filled in.
        if (RemoteApplication.getInstance().installedSources == null || RemoteApplication.getInstance().installedSources.size() == 0) {
            ActionRouter.getInstance().loadLiveSources(RemoteApplication.getInstance());
        }
        List<String> installedSources = RemoteApplication.getInstance().installedSources;
        // When either the domain or the command is null or empty, the method does nothing and
        // shows no tip.
        if (StringUtils.isNotEmpty(domain) && StringUtils.isNotEmpty(command_value)) {
            // Each status command only shows the tip that the parse already carries, and it is not
            // routed to any player.
            if ("LIVE_SEARCH_NO_DATA".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if ("NOT_EXIST_APP".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if ("FUNCTION_CLOSE".equals(command_value)) {
                DialogUtil.showTips(baseParse);
            } else if (domain.equalsIgnoreCase("LIVE")) {
                // With at least one live source installed, the command goes to a player. With
                // none, the else branch tries to offer a download for the source named by the
                // payload.
                if (installedSources != null && installedSources.size() > 0) {
                    if (data != null) {
                        // The switch defaults to false, so with no stored value the live feature
                        // counts as off and the closed-feature tip is shown.
                        boolean live_on_off = (boolean) Preferences.get(RemoteApplication.getInstance(), AppConfig.SWITCH_KEY, false);//直播的开关
                        Logger.debug("直播开关状态：" + live_on_off);
                        if (live_on_off) {
                            //直播总开关
                            String tips;
                            // When the parse has no tip, the user's question is used instead, so
                            // the later message dialog has text to show.
                            if (StringUtils.isNotEmpty(baseParse.getTips())) {
                                tips = baseParse.getTips();
                            } else {
                                tips = baseParse.getQuestion();
                            }
                            baseParse.setTips(tips);
                            // When this check returns false, the command is not dispatched and the
                            // tip and question are shown as a message.
                            Boolean checkInstallBefore = ActionRouter.getInstance().checkInstallBefore(baseParse);
                            if (checkInstallBefore) {
                                // The saved source defaults to an empty string. In that case
                                // dispatchBySource takes the source from the Vod payload instead.
                                String source = (String) Preferences.get(RemoteApplication.getInstance(), "source", "");
                                dispatchBySource(source, command_value, baseParse);
                            } else {
                                DialogUtil.showMessage(baseParse.getTips(), baseParse.getQuestion());
                            }
                        } else {
                            String tips;
                            if (StringUtils.isNotEmpty(baseParse.getTips())) {
                                tips = baseParse.getTips();
                            } else {
                                // This default text is used only when the parse carries no tip of
                                // its own.
                                tips = "抱歉，暂未开放直播功能";
                            }
                            baseParse.setTips(tips);
                            DialogUtil.showTips(baseParse);
                        }
                    } else {
                        // A LIVE command with no payload cannot name a channel, so a fixed
                        // unsupported-instruction tip is shown.
                        baseParse.setTips("暂不支持该指令");
                        DialogUtil.showTips(baseParse);
                    }
                } else {
                    String source = "";
                    // Only a Vod payload can name a source here. Any other payload type leaves the
                    // source empty and ends in the unsupported tip.
                    Vod vod = data instanceof Vod ? (Vod) data : null;
                    if (vod != null) {
                        List<Video> videos = vod.getVideos();
                        if (videos != null && videos.size() > 0) {
                            Video video = videos.get(0);
                            source = video.getSource();
                            VideoSourceInfo.applySource(source);
                        }
                    }
                    Logger.debug("直播使用源：" + source);
                    if (StringUtils.isNotEmpty(source)) {
                        // No player is installed at this point, so a named source leads straight
                        // to the download prompt for its app.
                        startLiveDownload(source);
                    } else {
                        baseParse.setTips("暂不支持该指令");
                        DialogUtil.showTips(baseParse);
                    }
                }
            }
        }
    }

    /**
     * 晨芯直播处理
     */
    public static void handleChenxinCommand(String command_value, Object data) {
        // Each branch is selected by a case-insensitive command match, and an unknown command does
        // nothing. COMMAND_LIVE_SHOW_LIST is accepted but has no effect.
        Logger.debug("进入晨芯直播处理");
        AnalyticsHelper.trackEvent("CHENXIN_LIVE", "晨芯直播渠道", null);
        if (command_value.equalsIgnoreCase("COMMAND_LIVE_SHOW_LIST")) {// 指令标识,列出直播列表.
            // do nothing.
        } else if (command_value.equalsIgnoreCase("COMMAND_LIVE_PLAY")) {// 指令标识,播放指定频道.
            Vod vod = (Vod) data;
            if (vod != null) {
                List<Video> videos = vod.getVideos();
                if (videos != null && videos.size() > 0) {
                    Video video = videos.get(0);
                    if (video != null) {
                        // The video's source is applied only when urlParameter is set. Otherwise
                        // playback goes ahead without applying it.
                        if (RemoteApplication.getInstance().urlParameter != null) {
                            VideoSourceInfo.applySource(video.getSource());
                        }
                        String id = video.getId();// 频道id
                        if (StringUtils.isNotEmpty(id)) {
                            String curActivityClsName = ActivityUtil.getTopActivityName(RemoteApplication.getInstance());
                            // On API level 20 and below, the channel is played directly only when
                            // one of two known live activities is on top; otherwise the live app
                            // is launched instead. An id that is not a whole number makes
                            // Integer.parseInt throw NumberFormatException, which is not caught
                            // here.
                            if (Build.VERSION.SDK_INT <= 20) {
                                if (curActivityClsName.equalsIgnoreCase("com.live.activity.MainActivity") || curActivityClsName.equalsIgnoreCase("com.live.activity.WelcomLiveTV")) {
                                    TvChannelController.playChannel(RemoteApplication.getInstance(), 0, Integer.parseInt(id));
                                } else {
                                    TvChannelController.startLiveApp();
                                }
                            } else {
                                //5.0
                                if (curActivityClsName.contains("com.txmv") || (curActivityClsName.equals("com.letv.android.letvlive") || curActivityClsName.equals("com.elinkway.tvlive"))) {
                                    // On API 21 and above (Android 5.0), a different set of
                                    // top-activity names counts as the player already being open.
                                    TvChannelController.playChannel(RemoteApplication.getInstance(), 0, Integer.parseInt(id));
                                } else {
                                    TvChannelController.startLiveApp();
                                }
                            }
                        }
                    }
                }
            }
        } else if (command_value.equalsIgnoreCase("PREVIOUS_CHANNEL")) {// 指令标识,切换到上一个频道
            Logger.debug("切换频道设置：上一个频道");
            TvChannelController.switchChannel(RemoteApplication.getInstance(), 2);
        } else if (command_value.equalsIgnoreCase("NEXT_CHANNEL")) {// 指令标识,切换到下一个频道
            Logger.debug("切换频道设置：下一个频道");
            TvChannelController.switchChannel(RemoteApplication.getInstance(), 3);
        } else if (command_value.equalsIgnoreCase("LIVE_PLAY_INDEX")) {// 指令标识,播放当前列表中的第index项.
            if (data != null) {
                // Unlike the play command, this command expects a SemanticModel payload rather
                // than a Vod.
                SemanticModel semantic = (SemanticModel) data;
                if (semantic != null) {
                    List<Object> pars = semantic.getPars();
                    String command = semantic.getCommand();
                    if (pars != null && pars.size() > 0) {
                        // Only the first parameter is read. It must be a ParameterVO whose key is
                        // "position", and the model's own command must also be LIVE_PLAY_INDEX;
                        // otherwise nothing plays.
                        ParameterVO parameterDto = (ParameterVO) pars.get(0);
                        if (parameterDto != null) {
                            String key = parameterDto.getKey();
                            String value = parameterDto.getValue();
                            if ("LIVE_PLAY_INDEX".equalsIgnoreCase(command)) {
                                if ("position".equalsIgnoreCase(key)) {
                                    if (StringUtils.isNotEmpty(value)) {
                                        // The value is parsed as an int, so "3" gives position 3,
                                        // which is passed to playIndex together with the literal
                                        // 1. A value that is not a number throws here.
                                        int position = Integer.parseInt(value);
                                        TvChannelController.playIndex(RemoteApplication.getInstance(),
                                                1, position);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 魔力直播处理
     */
    public static void handleMoliCommand(String command_value, Object data) {
        // Every Moli call goes through magicVideoService. A call is skipped when the service is
        // null. A RemoteException is printed and swallowed, so the user sees no message.
        Logger.debug("魔力直播渠道");
        AnalyticsHelper.trackEvent("MOLI_LIVE", "魔力直播渠道", null);
        if (command_value.equalsIgnoreCase("COMMAND_LIVE_SHOW_LIST")) {// 指令标识,列出直播列表.
            // do nothing.
        } else if (command_value.equalsIgnoreCase("COMMAND_LIVE_PLAY")) {// 指令标识,播放指定频道.
            // This branch requires data to be a non-null Vod. The first video's id is passed to
            // playChannel as a string, without parsing.
            Vod vod = (Vod) data;
            if (vod.getVideos() != null && vod.getVideos().size() > 0) {
                Video video = vod.getVideos().get(0);
                String id = video.getId();// 频道id
                if (StringUtils.isNotEmpty(id)) {
                    if (RemoteApplication.getInstance().magicVideoService != null) {
                        try {
                            RemoteApplication.getInstance().magicVideoService.playChannel(id);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (command_value.equalsIgnoreCase("PREVIOUS_CHANNEL")) {// 指令标识,切换到上一个频道
            if (RemoteApplication.getInstance().magicVideoService != null) {
                try {
                    RemoteApplication.getInstance().magicVideoService.previousChannel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (command_value.equalsIgnoreCase("NEXT_CHANNEL")) {// 指令标识,切换到下一个频道
            if (RemoteApplication.getInstance().magicVideoService != null) {
                try {
                    RemoteApplication.getInstance().magicVideoService.nextChannel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (command_value.equalsIgnoreCase("LIVE_PLAY_INDEX")) {// 指令标识,播放当前列表中的第index项.
            // Index playback passes the raw payload to LiveIndexPlayer, which interprets it.
            LiveIndexPlayer.getInstance().playIndex(RemoteApplication.getInstance(), data);
        }
    }

    /**
     * 迅码直播处理
     */
    public static void handleXunmaCommand(String command_value, Object data) {
        // Only the play command does anything for this source. The previous, next and index
        // commands just show a not-supported message.
        Logger.debug("迅码直播渠道");
        AnalyticsHelper.trackEvent("XUNMA_LIVE", "迅码直播渠道", null);
        if (command_value.equalsIgnoreCase("COMMAND_LIVE_SHOW_LIST")) {// 指令标识,列出直播列表.
            // do nothing.
        } else if (command_value.equalsIgnoreCase("COMMAND_LIVE_PLAY")) {// 指令标识,播放指定频道.
            Vod vod = (Vod) data;
            if (vod.getVideos() != null && vod.getVideos().size() > 0) {
                Video video = vod.getVideos().get(0);
                String id = video.getId();// 频道id
                if (StringUtils.isNotEmpty(id)) {
                    // The live app is started before the channel request is sent. The id must
                    // parse as an int, or NumberFormatException is thrown.
                    XunmaController.startLiveApp();
                    XunmaController.playChannel(Integer.parseInt(id));
                }
            }
        } else if (command_value.equalsIgnoreCase("PREVIOUS_CHANNEL")) {// 指令标识,切换到上一个频道
            DialogUtil.showMessage("暂不支持该功能", null);
        } else if (command_value.equalsIgnoreCase("NEXT_CHANNEL")) {// 指令标识,切换到下一个频道
            DialogUtil.showMessage("暂不支持该功能", null);
        } else if (command_value.equalsIgnoreCase("LIVE_PLAY_INDEX")) {// 指令标识,播放当前列表中的第index项.
            DialogUtil.showMessage("暂不支持该功能", null);
        }
    }

    /**
     * HDP直播处理
     */
    public static void handleHdpCommand(String command_value, Object data) {
        // Unlike the other three handlers, this one tracks no analytics event.
        Logger.debug("HDP直播渠道");
        if (command_value.equalsIgnoreCase("COMMAND_LIVE_SHOW_LIST")) {// 指令标识,列出直播列表.
            // do nothing.
        } else if (command_value.equalsIgnoreCase("COMMAND_LIVE_PLAY")) {// 指令标识,播放指定频道.
            // This branch requires a non-null Vod. The int id goes to HdpController.playChannel
            // without launching an app first.
            Vod vod = (Vod) data;
            if (vod.getVideos() != null && vod.getVideos().size() > 0) {
                Video video = vod.getVideos().get(0);
                String id = video.getId();// 频道id
                if (StringUtils.isNotEmpty(id)) {
                    HdpController.playChannel(Integer.parseInt(id));
                }
            }
        } else if (command_value.equalsIgnoreCase("PREVIOUS_CHANNEL")) {// 指令标识,切换到上一个频道
            // HDP supports only the play command. The previous, next and index commands show a
            // not-supported message.
            DialogUtil.showMessage("暂不支持该功能", null);
        } else if (command_value.equalsIgnoreCase("NEXT_CHANNEL")) {// 指令标识,切换到下一个频道
            DialogUtil.showMessage("暂不支持该功能", null);
        } else if (command_value.equalsIgnoreCase("LIVE_PLAY_INDEX")) {// 指令标识,播放当前列表中的第index项.
            DialogUtil.showMessage("暂不支持该功能", null);
        }
    }

    /**
     * Picks the handler for a live source and runs it when the source is installed. Otherwise it
     * queues a download of that source's app. After a handler runs, the app exits through
     * exitApp(true).
     */
    public static void dispatchBySource(String source, String command_value, BaseParse baseParse) {
        Object data = baseParse.getData();
        // The saved source is kept only for commands other than COMMAND_LIVE_PLAY. For a play
        // command, or when no source is saved, the first video's source replaces it. For example,
        // a saved "hdp" with a play command whose first video names "moli" is dispatched to moli.
        // A payload with no videos leaves the source as it was.
        if (StringUtils.isNotEmpty(source) && !command_value.equalsIgnoreCase("COMMAND_LIVE_PLAY")) {
        } else {
            try {
                Vod vod = (Vod) data;
                if (vod != null) {
                    List<Video> videos = vod.getVideos();
                    if (videos != null && videos.size() > 0) {
                        Video video = videos.get(0);
                        source = video.getSource();
                        VideoSourceInfo.applySource(source);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug(e.toString());
            }
        }
        // The source name is matched ignoring case, but contains() compares exactly against the
        // lowercase names. A source that matches none of the four is ignored with no message.
        if (StringUtils.isNotEmpty(source)) {
            List<String> installedSources = RemoteApplication.getInstance().installedSources;
            if (source.equalsIgnoreCase("hdp")) {
                if (installedSources.contains("hdp")) {
                    handleHdpCommand(command_value, data);
                    RemoteApplication.getInstance().exitApp(true);
                } else {
                    startLiveDownload("hdp");
                }
            } else if (source.equalsIgnoreCase("moli")) {
                if (installedSources.contains("moli")) {
                    handleMoliCommand(command_value, data);
                    RemoteApplication.getInstance().exitApp(true);
                } else if ("com.molitv.android.intent.action.EXTERNAL".equalsIgnoreCase(AppConfig.externalAction)) {
                    startLiveDownload("moli");
                } else if ("com.molitvyunos.android.intent.action.EXTERNAL".equalsIgnoreCase(AppConfig.externalAction)) {
                    startLiveDownload("moliyunos");
                }
            } else if (source.equalsIgnoreCase("chenxin")) {
                if (installedSources.contains("chenxin")) {
                    handleChenxinCommand(command_value, data);
                    RemoteApplication.getInstance().exitApp(true);
                } else {
                    startLiveDownload("chenxin");
                }
            } else if (source.equalsIgnoreCase("xunma")) {
                if (installedSources.contains("xunma")) {
                    handleXunmaCommand(command_value, data);
                    RemoteApplication.getInstance().exitApp(true);
                } else {
                    startLiveDownload("xunma");
                }
            }
        } else {
            // No source could be found from the preference or the payload, so the tip and question
            // are shown instead.
            DialogUtil.showMessage(baseParse.getTips(), baseParse.getQuestion());
        }
    }

    /**
     * 下载直播应用
     */
    public static void startLiveDownload(String source) {
        // is_down becomes true when a LIVE download for this exact source, compared with case, is
        // already in downloadList. In that case the message is shown and the download is not
        // queued again.
        boolean is_down = false;
        String appName = VideoSourceInfo.getSourceName(source);
        // The list is created here on first use, so the loop below and the add never run on null.
        if (RemoteApplication.getInstance().downloadList == null) {
            RemoteApplication.getInstance().downloadList = new ArrayList<>();
        }
        if (RemoteApplication.getInstance().downloadList.size() > 0) {
            for (DownloadParameter paramVo : RemoteApplication.getInstance().downloadList) {
                if (paramVo.getDomain().equals("LIVE") && paramVo.getSource().equals(source)) {
                    is_down = true;
                    break;
                }
            }
        }
        if (!is_down) {
            DownloadParameter paramVo = new DownloadParameter();
            paramVo.setSource(source);
            paramVo.setDomain("LIVE");
            // The entry is recorded before the update check is queued. This method never removes
            // it, so each later request for the same source shows the in-progress message.
            RemoteApplication.getInstance().downloadList.add(paramVo);
            UpdateLocal vo = new UpdateLocal("http://update.remote.example/tp/tp_version.xml", "下载提示", "直播支撑来源于第三方直播软件。\n是否确认下载?", appName, false, true);
            vo.setSource(source);
            vo.setDomain("LIVE");
            // The UpdateLocal carries the prompt title and text, the app name and two flags. It is
            // tagged with the source and domain before UpdateManager queues it for checking.
            UpdateManager.getInstance(RemoteApplication.getInstance()).queueCheck(vo);
        } else {
            Logger.debug("直播对话框跟踪1...");
            DialogUtil.showMessage("直播软件下载中", null);
        }
    }

}
