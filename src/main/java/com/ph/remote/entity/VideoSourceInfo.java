/*
 * Maps video-source keys and player app package names to what the remote UI shows for them, and
 * records the chosen source. A static HashMap from source key to drawable id is filled when the
 * class loads, and getSourceIcon reads it with a fallback icon. getSourceName, getInstallPrompt
 * and getAppName are if-else lookups that return a default string when nothing matches.
 * applySource is the one method with side effects: it lazily creates the application's shared
 * UrlParameter, sets its source and saves the key through Preferences. All members are static, so
 * the only shared state is sourceIcons and the application's urlParameter.
 */
package com.ph.remote.entity;

import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.remote.R;
import com.ph.remote.common.StringUtils;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.view.application.RemoteApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 视频点播源信息类
 */
public class VideoSourceInfo {
    /**
     * Maps source keys to drawable resource ids; the field is public and non-final, so other code
     * can replace or null it, which is why both initSourceIcons and getSourceIcon test it for null
     * before use.
     */
    public static Map<String, Integer> sourceIcons = new HashMap<String, Integer>();

    static {
        // Runs after the field initializer above, because static initializers execute in textual
        // order, so the map already exists and is filled before any static method of the class is
        // first called.
        initSourceIcons();
    }

    private static void initSourceIcons() {
        // On the class-load path this branch is skipped; it only matters when getSourceIcon finds
        // the field nulled and calls back in, and re-running the puts on an existing map just
        // overwrites the same keys.
        if (sourceIcons == null) {
            sourceIcons = new HashMap<String, Integer>();
        }
        // Keys are the same case-sensitive strings that applySource and getSourceName test; "adot"
        // and "youku" share one drawable, while keys those methods accept, such as "xunlei",
        // "chenxin", "xunma" and "moliyunos", have no entry here and so get the fallback icon.
        sourceIcons.put("adot", R.drawable.youku);
        sourceIcons.put("moli", R.drawable.moli);
        sourceIcons.put("tudou", R.drawable.tudou);
        sourceIcons.put("youku", R.drawable.youku);
        sourceIcons.put("iqiyi", R.drawable.iqiy);
        sourceIcons.put("storm", R.drawable.storm);
        sourceIcons.put("cntv", R.drawable.cntv);
        sourceIcons.put("funshion", R.drawable.funshion);
        sourceIcons.put("letv", R.drawable.letv);
        sourceIcons.put("pps", R.drawable.pps);
        sourceIcons.put("pplive", R.drawable.pptv);
        sourceIcons.put("sina", R.drawable.sina);
        sourceIcons.put("sohu", R.drawable.sohu);
        sourceIcons.put("tencent", R.drawable.tengxunyunshiting);
        sourceIcons.put("cibn", R.drawable.cibn);
        sourceIcons.put("voole", R.drawable.voole);
        sourceIcons.put("mango", R.drawable.mango);
        sourceIcons.put("moretv", R.drawable.moretv);
        sourceIcons.put("togic", R.drawable.togic);

    }

    /**
     * 根据视频点播源：获取视频icon
     */
    public static int getSourceIcon(String source) {

        // Refills the table if some other code set the public field to null, so the get below does
        // not throw a NullPointerException.
        if (sourceIcons == null) {
            initSourceIcons();
        }

        // The initial 0 is overwritten on both branches below, so 0 is never returned.
        int resId = 0;

        // HashMap.get returns null both for an absent key and for a null source, so
        // getSourceIcon("xunlei") and getSourceIcon(null) both take the fallback branch.
        Integer result = sourceIcons.get(source);
        if (result == null) {
            // Fallback drawable for any key not in the map, including null and empty strings.
            resId = R.drawable.yidian;
        } else {
            // Unboxing happens only after the null test, so it cannot throw here.
            resId = result;
        }

        return resId;
    }

    /**
     * 改变点播源
     */
    public static void applySource(String source) {
        // Logged before any check, so null and empty sources are logged as well.
        Logger.debug("获取第三方播放源通道：" + source);
        // urlParameter on the application singleton is shared state; it is created here on first
        // need, with the application as context, so that both branches below can call setSource on
        // it.
        if (RemoteApplication.getInstance().urlParameter == null) {
            // 初始化UrlParameter
            RemoteApplication.getInstance().urlParameter = new UrlParameter(
                    RemoteApplication.getInstance());
        }

        // When StringUtils.isNotEmpty accepts the source, a recognised key is passed to setSource
        // and the key is saved under "source" in Preferences; an unrecognised key leaves the
        // current UrlParameter source unchanged but is still saved. Otherwise the UrlParameter
        // source is cleared to null and nothing is written to Preferences.
        if (StringUtils.isNotEmpty(source)) {
            // 改变点播源
            if (source.equals("adot")) {
                // Each branch passes the exact literal it matched, so for a recognised key the
                // effect equals setSource(source); adding a new source means adding a branch here
                // as well as in getSourceName and the icon table.
                RemoteApplication.getInstance().urlParameter.setSource("adot");
            } else if (source.equals("moli")) {
                RemoteApplication.getInstance().urlParameter.setSource("moli");
            } else if (source.equals("youku")) {
                RemoteApplication.getInstance().urlParameter.setSource("youku");
            } else if (source.equals("tudou")) {
                RemoteApplication.getInstance().urlParameter.setSource("tudou");
            } else if (source.equals("iqiyi")) {
                RemoteApplication.getInstance().urlParameter.setSource("iqiyi");
            } else if (source.equals("funshion")) {
                RemoteApplication.getInstance().urlParameter.setSource("funshion");
            } else if (source.equals("storm")) {
                RemoteApplication.getInstance().urlParameter.setSource("storm");
            } else if (source.equals("cntv")) {
                RemoteApplication.getInstance().urlParameter.setSource("cntv");
            } else if (source.equals("cibn")) {
                RemoteApplication.getInstance().urlParameter.setSource("cibn");
            } else if (source.equals("letv")) {
                RemoteApplication.getInstance().urlParameter.setSource("letv");
            } else if (source.equals("pps")) {
                RemoteApplication.getInstance().urlParameter.setSource("pps");
            } else if (source.equals("pplive")) {
                RemoteApplication.getInstance().urlParameter.setSource("pplive");
            } else if (source.equals("sina")) {
                RemoteApplication.getInstance().urlParameter.setSource("sina");
            } else if (source.equals("sohu")) {
                RemoteApplication.getInstance().urlParameter.setSource("sohu");
            } else if (source.equals("tencent")) {
                RemoteApplication.getInstance().urlParameter.setSource("tencent");
            } else if (source.equals("voole")) {
                RemoteApplication.getInstance().urlParameter.setSource("voole");
            } else if (source.equals("mango")) {
                RemoteApplication.getInstance().urlParameter.setSource("mango");
            } else if (source.equals("togic")) {
                RemoteApplication.getInstance().urlParameter.setSource("togic");
            } else if (source.equals("moretv")) {
                RemoteApplication.getInstance().urlParameter.setSource("moretv");
            } else if (source.equals("xunlei")) {
                RemoteApplication.getInstance().urlParameter.setSource("xunlei");
            } else if (source.equals("chenxin")) {
                RemoteApplication.getInstance().urlParameter.setSource("chenxin");
            } else if (source.equals("xunma")) {
                RemoteApplication.getInstance().urlParameter.setSource("xunma");
            } else if (source.equals("moli")) {
                RemoteApplication.getInstance().urlParameter.setSource("moli");
            } else if(source.equals("moliyunos")){
                RemoteApplication.getInstance().urlParameter.setSource("moliyunos");
            }

            // 保存源
            Preferences.put(RemoteApplication.getInstance(), "source", source);
        } else {
            // 未指定源时清除点播源
            RemoteApplication.getInstance().urlParameter.setSource(null);
        }
    }

    /**
     * 获取视频源名称
     */
    public static String getSourceName(String source) {
        // Default label returned for null, empty or unrecognised keys; the chain below replaces it
        // only on an exact, case-sensitive match, so "Youku" keeps the default.
        String downTip = "高清视频";
        if (StringUtils.isNotEmpty(source)) {
            // Recognises the icon-table keys plus "xunlei", "chenxin", "xunma" and "moliyunos";
            // for example getSourceName("moliyunos") returns the same label as "moli", while
            // "voole" gets its own label.
            if (source.equals("adot")) {
                downTip = "一点视频";
            } else if (source.equals("moli")) {
                downTip = "魔力视频";
            } else if (source.equals("youku")) {
                downTip = "优酷视频";
            } else if (source.equals("tudou")) {
                downTip = "土豆视频";
            } else if (source.equals("iqiyi")) {
                downTip = "爱奇艺视频";
            } else if (source.equals("funshion")) {
                downTip = "风行视频";
            } else if (source.equals("storm")) {
                downTip = "暴风影音";
            } else if (source.equals("cntv")) {
                downTip = "CNTV视频";
            } else if (source.equals("cibn")) {
                downTip = "CIBN视频";
            } else if (source.equals("letv")) {
                downTip = "乐视视频";
            } else if (source.equals("pps")) {
                downTip = "PPS视频";
            } else if (source.equals("pplive")) {
                downTip = "PPTV视频";
            } else if (source.equals("sina")) {
                downTip = "新浪视频";
            } else if (source.equals("sohu")) {
                downTip = "搜狐视频";
            } else if (source.equals("tencent")) {
                downTip = "腾讯视频";
            } else if (source.equals("voole")) {
                downTip = "CIBN好友";
            } else if (source.equals("mango")) {
                downTip = "芒果视频";
            } else if (source.equals("togic")) {
                downTip = "泰捷视频";
            } else if (source.equals("moretv")) {
                downTip = "电视猫";
            } else if (source.equals("xunlei")) {
                downTip = "迅雷视频";
            } else if (source.equals("chenxin")) {
                downTip = "网络直播";
            } else if (source.equals("xunma")) {
                downTip = "电视直播";
            } else if (source.equals("moli")) {
                downTip = "魔力直播";
            } else if (source.equals("moliyunos")) {
                downTip = "魔力视频";
            }
        }

        // Never null: downTip starts as a literal and is only ever reassigned to literals.
        return downTip;
    }

    /**
     * 获取点播视频的安装软件提示
     */
    public static String getInstallPrompt(String pacName) {
        // Default prompt for an empty, null or unmatched package name.
        String downTip = "当前没有安装高清视频软件，是否需要下载安装！";
        if (StringUtils.isNotEmpty(pacName)) {
            // Matches Android package names rather than source keys; several packages share one
            // prompt, for example "com.hunantv.license" and "com.starcor.hunan", and likewise the
            // three packages in the live-stream group further down.
            if (pacName.equals("com.gitvdemodbzy.video")) {
                downTip = "当前没有安装软件：银河.奇异果，是否需要下载安装！";
            } else if (pacName.equals("com.hunantv.license") || pacName.equals("com.starcor.hunan")) {
                downTip = "当前没有安装软件：芒果互联网电视，是否需要下载安装！";
            } else if (pacName.equals("com.ktcp.video")) {
                downTip = "当前没有安装软件：云视听极光，是否需要下载安装！";
            } else if (pacName.equals("com.molitv.android")
                    || pacName.equals("com.molitvyunos.android")) {
                downTip = "当前没有安装软件：魔力视频，是否需要下载安装！";
            } else if (pacName.equals("com.tudou.android")) {
                downTip = "当前没有安装软件：土豆视频，是否需要下载安装！";
            } else if (pacName.equals("com.youku.phone")) {
                downTip = "当前没有安装软件：环球影视，是否需要下载安装！";
            } else if (pacName.equals("com.funshion.video.mobile")) {
                downTip = "当前没有安装软件：风行视频，是否需要下载安装！";
            } else if (pacName.equals("com.storm.smart")) {
                downTip = "当前没有安装软件：暴风TV，是否需要下载安装！";
            } else if (pacName.equals("cn.cntv")) {
                downTip = "当前没有安装软件：CNTV，是否需要下载安装！";
            } else if (pacName.equals("com.letv.android.client")) {
                downTip = "当前没有安装软件：乐视影音，是否需要下载安装！";
            } else if (pacName.equals("tv.pps.mobile")) {
                downTip = "当前没有安装软件：PPS，是否需要下载安装！";
            } else if (pacName.equals("com.pplive.androidphone")
                    || pacName.equals("com.pplive.androidphone")) {
                downTip = "当前没有安装软件：PPLive，是否需要下载安装！";
            } else if (pacName.equals("com.sina.sinavideo")) {
                downTip = "当前没有安装软件：新浪视频，是否需要下载安装！";
            } else if (pacName.equals("com.sohu.sohuvideo")) {
                downTip = "当前没有安装软件：搜狐视频，是否需要下载安装！";
            } else if (pacName.equals("com,xunlei.kankan")) {
                downTip = "当前没有安装软件：迅雷影音，是否需要下载安装！";
            } else if (pacName.equals("com.vst.itv52.v1")) {
                downTip = "当前没有安装软件：VST全聚合，是否需要下载安装！";
            } else if (pacName.equals("com.togic.livevideo")) {
                downTip = "当前没有安装软件：泰捷视频，是否需要下载安装！";
            } else if (pacName.equals("cn.cibntv.ott")) {
                downTip = "当前没有安装软件：高清影视，是否需要下载安装！";
            } else if (pacName.equals("com.voole.epg")) {
                downTip = "当前没有安装软件：CIBN好友，是否需要下载安装！";
            } else if (pacName.equals("com.moretv.android")) {
                downTip = "当前没有安装软件：电视猫，是否需要下载安装！";
            } else if (pacName.equals("hdpfans.com")) {
                downTip = "当前没有安装软件：HDP直播，是否需要下载安装！";
            } else if (pacName.equals("com.txmv") || pacName.equals("com.letv.android.letvlive")
                    || pacName.equals("com.elinkway.tvlive")) {
                downTip = "当前没有安装软件：网络直播，是否需要下载安装！";
            } else if (pacName.equals("com.linkin.tv")) {
                downTip = "当前没有安装软件：电视直播，是否需要下载安装！";
            }
        }

        // Never null; callers can show the result directly in a dialog without a check.
        return downTip;
    }

    /**
     * 获取点播视频的APP名称
     */
    public static String getAppName(String pacName) {
        // The default equals the label of the first branch, so an unknown package returns the same
        // app name as "com.gitvdemodbzy.video".
        String downTip = "奇异果";
        if (StringUtils.isNotEmpty(pacName)) {
            // The package list and its grouping match getInstallPrompt branch for branch, so for a
            // given package the two methods give the corresponding app name and install prompt; a
            // package added to one method needs the same branch in the other.
            if (pacName.equals("com.gitvdemodbzy.video")) {
                downTip = "奇异果";
            } else if (pacName.equals("com.hunantv.license") || pacName.equals("com.starcor.hunan")) {
                downTip = "芒果TV";
            } else if (pacName.equals("com.ktcp.video")) {
                downTip = "云视听";
            } else if (pacName.equals("com.molitv.android")
                    || pacName.equals("com.molitvyunos.android")) {
                downTip = "魔力视频";
            } else if (pacName.equals("com.tudou.android")) {
                downTip = "土豆视频";
            } else if (pacName.equals("com.youku.phone")) {
                downTip = "环球影视";
            } else if (pacName.equals("com.funshion.video.mobile")) {
                downTip = "风行视频";
            } else if (pacName.equals("com.storm.smart")) {
                downTip = "暴风TV";
            } else if (pacName.equals("cn.cntv")) {
                downTip = "CNTV";
            } else if (pacName.equals("com.letv.android.client")) {
                downTip = "乐视影音";
            } else if (pacName.equals("tv.pps.mobile")) {
                downTip = "PPS";
            } else if (pacName.equals("com.pplive.androidphone")
                    || pacName.equals("com.pplive.androidphone")) {
                downTip = "PPLive";
            } else if (pacName.equals("com.sina.sinavideo")) {
                downTip = "新浪视频";
            } else if (pacName.equals("com.sohu.sohuvideo")) {
                downTip = "搜狐视频";
            } else if (pacName.equals("com,xunlei.kankan")) {
                downTip = "迅雷影音";
            } else if (pacName.equals("com.vst.itv52.v1")) {
                downTip = "全聚合";
            } else if (pacName.equals("com.togic.livevideo")) {
                downTip = "泰捷视频";
            } else if (pacName.equals("cn.cibntv.ott")) {
                downTip = "高清影视";
            } else if (pacName.equals("com.voole.epg")) {
                downTip = "CIBN好友";
            } else if (pacName.equals("com.moretv.android")) {
                downTip = "电视猫";
            } else if (pacName.equals("hdpfans.com")) {
                downTip = "HDP";
            } else if (pacName.equals("com.txmv") || pacName.equals("com.letv.android.letvlive")
                    || pacName.equals("com.elinkway.tvlive")) {
                downTip = "网络直播";
            } else if (pacName.equals("com.linkin.tv")) {
                downTip = "电视直播";
            }
        }

        // Never null, for the same reason as the other lookups: only literals are assigned.
        return downTip;
    }
}
