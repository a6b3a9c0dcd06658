/*
 * Static store for player options, each read and written through a matching get/set pair. Most
 * accessors take a Context and pass a fixed key to PreferencesUtil, supplying a per-option default
 * when loading. The advert, small-player, continue-play and preferred-definition options take no
 * Context and are not passed through PreferencesUtil. Those four instead go through a PlayerConfig
 * kept in a static map keyed by sub-partner. No call order is required: loads fall back to their
 * defaults, and the PlayerConfig is created on first use.
 */
package com.youku.player.setting;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.common.Constants;
import com.youku.player.manager.Subtitle;
import com.youku.player.manager.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

public class PlayerSettings {

    /*
     *	保存至SharedPreference的参数
     */

    public static final String TAG = "PlayerSettings";

    /**
     * These key strings are the names values are saved under, so renaming one makes earlier saved
     * values unreachable and the getter falls back to its default.
     */
    private static final String KEY_NEED_SDK_VERSION = "isNeedSdkVersion";

    private static final String KEY_NEED_SO_VERSION = "isNeedSoVersion";

    private static final String KEY_NEED_USER_COOKIE = "isNeedUserCookie";

    private static final String KEY_NEED_PLAYER_UA_CHECK = "isNeedPlayerUaCheck";

    private static final String KEY_NEED_PLAY_TYPE_M3U8 = "isNeedPlayM3U8";

    private static final String KEY_NEED_PLAY_TYPE_FLV = "isNeedPlayFLV";

    private static final String KEY_NEED_PLAY_SHOW_M3U8_FLV = "isNeedPlayShowM3U8FLV";

    private static final String KEY_NEED_PLAY_SHOW_H264_H265 = "isNeedPlayShowH264H265";

    private static final String KEY_NEED_AUTO_NEXT = "isNeedAutoNext";

    private static final String KEY_NEED_PLAY_AUTH = "isNeedPlayAuth";

    private static final String KEY_NEED_P2P_SWITCH = "isNeedP2PSwitch";

    private static final String KEY_NEED_PLAY_REQUEST_AD_COOKIE = "isNeedPlayRequestAdCookie";

    private static final String KEY_NEED_PLAY_DECODE_CLIENT = "isNeedPlayDecodeClient";

    private static final String KEY_NEED_PLAY_DECODE_H264 = "isNeedPlayDecodeH264";

    private static final String KEY_NEED_PLAY_DECODE_H265 = "isNeedPlayDecodeH265";

    private static final String KEY_NEED_SUBTITLE_ENABLE = "isNeedSubtitleEnable";

    private static final String KEY_NEED_SUBTITLE_LANG = "isNeedSubtitleLang";

    private static final String KEY_NEED_SUBTITLE_COLOR = "isNeedSubtitleColor";

    private static final String KEY_NEED_SUBTITLE_SIZE = "isNeedSubtitleSize";

    private static final String KEY_NEED_SKIP_HEADER = "isNeedSkipHeader";

    private static final String KEY_NEED_SKIP_TAIL = "isNeedSkipTail";

    private static final String KEY_NEED_SO_UPDATE = "isNeedSoUpdate";

    private static final String KEY_NEED_ALI_APP = "isNeedAliApp";

    /**
     * Public, static and not final, so any class can overwrite it; unlike the keyed options it is
     * held only in this field and is never passed to PreferencesUtil.
     */
    public static String channel_recommend_pwd = "";

    /**
     * One PlayerConfig per sub-partner; entries are added on first lookup and never removed here.
     */
    private static Map<String, PlayerConfig> playerConfigs = new HashMap<String, PlayerConfig>();
    /**
     * Reads Constants.SUB_PARTNER on every call, so all context-free options act on the config of
     * whatever sub-partner that constant holds at the time.
     */
    private static PlayerConfig getPlayerConfig() {
        return getPlayerConfig(Constants.SUB_PARTNER);
    }
    /**
     * The lock covers only the lookup and creation, so two threads asking for a new sub-partner at
     * once still share one PlayerConfig; reads and writes on the returned object happen after the
     * lock is released.
     */
    private static synchronized PlayerConfig getPlayerConfig(String subPartner) {
        PlayerConfig playerConfig;
        // HashMap accepts a null key, so a null sub-partner still gets a single shared config
        // rather than failing. For example, the first call for a sub-partner creates and stores a
        // config, and each later call returns that same instance.
        if (playerConfigs.containsKey(subPartner)) {
            playerConfig = playerConfigs.get(subPartner);
        } else {
            playerConfig = new PlayerConfig();
            playerConfigs.put(subPartner, playerConfig);
        }
        return playerConfig;
    }

    public static String getSdkVersion(Context context) {
        // Returns the empty default when nothing has been saved under this key yet.
        String sdkversion = PreferencesUtil.load(context, KEY_NEED_SDK_VERSION, "");
        return sdkversion;
    }

    public static void setSdkVersion(Context context, String sdkVersion) {
        PreferencesUtil.save(context, KEY_NEED_SDK_VERSION, sdkVersion);
    }

    public static String getSoVersion(Context context) {
        String soversion = PreferencesUtil.load(context, KEY_NEED_SO_VERSION, "");
        return soversion;
    }

    public static void setSoVersion(Context context, String soVersion) {
        PreferencesUtil.save(context, KEY_NEED_SO_VERSION, soVersion);
    }

    public static String getUserCookie(Context context) {
        String cookies = PreferencesUtil.load(context, KEY_NEED_USER_COOKIE, "");
        return cookies;
    }

    public static void setUserCookie(Context context, String cookies) {
        PreferencesUtil.save(context, KEY_NEED_USER_COOKIE, cookies);
    }

    public static String getPlayerUA(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAYER_UA_CHECK, "");
    }

    public static void setPlayerUA(Context context, String playerua) {
        PreferencesUtil.save(context, KEY_NEED_PLAYER_UA_CHECK, playerua);
    }

    /**
     * M3U8 playback is treated as enabled until something saves false.
     */
    public static boolean getPlayTypeM3U8(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_TYPE_M3U8, true);
    }

    public static void setPlayTypeM3U8(Context context, boolean type) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_TYPE_M3U8, type);
    }

    /**
     * Also defaults to enabled, so before any save both M3U8 and FLV read as true.
     */
    public static boolean getPlayTypeFLV(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_TYPE_FLV, true);
    }

    public static void setPlayTypeFLV(Context context, boolean type) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_TYPE_FLV, type);
    }

    /**
     * Stored as text rather than a boolean; "no" is returned until another value is saved.
     */
    public static String getPlayTypeShowM3U8FLV(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_SHOW_M3U8_FLV, "no");
    }

    public static void setPlayTypeShowM3U8FLV(Context context, String value) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_SHOW_M3U8_FLV, value);
    }

    /**
     * Same text form and "no" default as the M3U8/FLV display option.
     */
    public static String getPlayTypeShowH264H265(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_SHOW_H264_H265, "no");
    }

    public static void setPlayTypeShowH264H265(Context context, String value) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_SHOW_H264_H265, value);
    }

    /**
     * Auto-advance to the next item is off until saved otherwise.
     */
    public static boolean getNeedAutoNext(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_AUTO_NEXT, false);
    }

    public static void setNeedAutoNext(Context context, boolean isNeedAuto) {
        PreferencesUtil.save(context, KEY_NEED_AUTO_NEXT, isNeedAuto);
    }

    /**
     * Defaults to true, unlike most other flags here.
     */
    public static boolean getPlayAuth(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_AUTH, true);
    }

    public static void setPlayAuth(Context context, boolean playerauth) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_AUTH, playerauth);
    }

    /**
     * Held as a string rather than a boolean, so callers must compare text values.
     */
    public static String getPlayP2PSwitch(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_P2P_SWITCH, "");
    }

    public static void setPlayP2PSwitch(Context context, String isNeedP2P) {
        PreferencesUtil.save(context, KEY_NEED_P2P_SWITCH, isNeedP2P);
    }

    /**
     * String-typed like the P2P switch, loaded with the same empty default.
     */
    public static String getPlayRequestAdCookie(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_REQUEST_AD_COOKIE, "");
    }

    public static void setPlayRequestAdCookie(Context context, String needRequest) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_REQUEST_AD_COOKIE, needRequest);
    }

    /**
     * The three decode flags (client, H264, H265) are separate keys, all defaulting to false;
     * nothing here keeps them mutually exclusive.
     */
    public static boolean getPlayTypeDecodeClient(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_DECODE_CLIENT, false);
    }

    public static void setPlayTypeDecodeClient(Context context, boolean isClient) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_DECODE_CLIENT, isClient);
    }

    public static boolean getPlayTypeDecodeH264(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_DECODE_H264, false);
    }

    public static void setPlayTypeDecodeH264(Context context, boolean isH264) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_DECODE_H264, isH264);
    }

    public static boolean getPlayTypeDecodeH265(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_PLAY_DECODE_H265, false);
    }

    public static void setPlayTypeDecodeH265(Context context, boolean isH265) {
        PreferencesUtil.save(context, KEY_NEED_PLAY_DECODE_H265, isH265);
    }

    /**
     * Skipping the opening defaults to true, and skipping the ending does as well.
     */
    public static boolean getNeedSkipHeader(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_SKIP_HEADER, true);
    }

    public static void setNeedSkipHeader(Context context, boolean isNeedSkip) {
        PreferencesUtil.save(context, KEY_NEED_SKIP_HEADER, isNeedSkip);
    }

    public static boolean getNeedSkipTail(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_SKIP_TAIL, true);
    }

    public static void setNeedSkipTail(Context context, boolean isNeedSkip) {
        PreferencesUtil.save(context, KEY_NEED_SKIP_TAIL, isNeedSkip);
    }

    /**
     * Kept in the current sub-partner's PlayerConfig, not in preferences, so the value lasts only
     * as long as that map entry.
     */
    public static boolean getNeedPlayAdvert() {
        return getPlayerConfig().isPlayAdvert();
    }

    public static void setNeedPlayAdvert(boolean need) {
        getPlayerConfig().setPlayAdvert(need);
    }

    /**
     * Defaults to false until a true value is saved.
     */
    public static boolean getNeedSoUpdate(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_SO_UPDATE, false);
    }

    public static void setNeedSoUpdate(Context context, boolean soUpdate) {
        PreferencesUtil.save(context, KEY_NEED_SO_UPDATE, soUpdate);
    }

    /**
     * In-memory like the advert option, read from the shared PlayerConfig.
     */
    public static boolean getPlayerIsSmall() {
        return getPlayerConfig().isSmall();
    }

    public static void setPlayerIsSmall(boolean isPlayerSmall) {
        getPlayerConfig().setSmall(isPlayerSmall);
    }

    public static boolean getNeedContinuePlay() {
        return getPlayerConfig().isContinuePlay();
    }

    public static void setNeedContinuePlay(boolean isNeed) {
        getPlayerConfig().setContinuePlay(isNeed);
    }

    /**
     * Returned as the int held by PlayerConfig; no range check is made here on read or write.
     */
    public static int getPreferDefinition() {
        return getPlayerConfig().getPreferDefinition();
    }

    public static void setPreferDefinition(int definition) {
        getPlayerConfig().setPreferDefinition(definition);
    }

    /**
     * Subtitles are off until enabled and saved.
     */
    public static boolean getNeedSubtitleEnable(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_ENABLE, false);
    }

    public static void setNeedSubtitleEnable(Context context, boolean isNeed) {
        PreferencesUtil.save(context, KEY_NEED_SUBTITLE_ENABLE, isNeed);
    }

    /**
     * The language code is stored as given, with no validation.
     */
    public static String getSubtitleLangcode(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_LANG, "");
    }

    public static void setSubtitleLangcode(Context context, String langcode) {
        PreferencesUtil.save(context, KEY_NEED_SUBTITLE_LANG, langcode);
    }

    public static int getSubtitleColor(Context context) {
        // The default is the ordinal of Subtitle.Color.WHITE, so saved ints are read as
        // Subtitle.Color ordinals; reordering that enum would change what already saved numbers
        // mean.
        return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_COLOR, Subtitle.Color.WHITE.ordinal());
    }

    public static void setSubtitleColor(Context context, int color) {
        PreferencesUtil.save(context, KEY_NEED_SUBTITLE_COLOR, color);
    }

    public static int getSubtitleSize(Context context) {
        // Likewise stored as a Subtitle.Size ordinal with MIDDLE as default, so enum order fixes
        // how saved sizes are read.
        return PreferencesUtil.load(context, KEY_NEED_SUBTITLE_SIZE, Subtitle.Size.MIDDLE.ordinal());
    }

    public static void setSubtitleSize(Context context, int size) {
        PreferencesUtil.save(context, KEY_NEED_SUBTITLE_SIZE, size);
    }

    /**
     * Defaults to false when the key has never been saved.
     */
    public static boolean getFromAliAPP(Context context) {
        return PreferencesUtil.load(context, KEY_NEED_ALI_APP, false);
    }

    public static void setFromAliAPP(Context context, boolean fromAli) {
        PreferencesUtil.save(context, KEY_NEED_ALI_APP, fromAli);
    }
}
