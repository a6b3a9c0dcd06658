/*
 * Holds release constants plus three runtime switches for logging, domain selection and the CIBN
 * host. The switches start true and are overwritten by initDebugAndOfficial.
 */
package com.youku.player.setting;

public class ReleaseConfig {

    /**
     * Static final primitives and strings here are compile-time constants that Java inlines into
     * classes reading them, so changing one requires those classes to be rebuilt.
     */
    public static final String PLAYER_SDK_CORE_VERSION = "1.5.0.300";

    public static final String PLAYER_SDK_CORE_CHILD_VERSION = ".300";

    public static final String PLAYER_SDK_WHITE_LIST_VERSION = "1.5.0";

    public static final boolean TOGGLE_STATIC_FROM_PACKAGE_NAME = true;

    //内部测试开关
    public static final boolean PLAYER_SDK_INNER_TEST_SWITCH = false;

    //SO文件上传开关
    public static final boolean PLAYER_SDK_SO_UPLOAD_SWITCH = false;

    public static final boolean PLAYER_SDK_MID_ADVERT_SWITCH = true;

    public static final boolean PLAYER_DECODE_TYPE_SYSTEM = false;

    public static final boolean TOGGLE_PLAYER_AUTHR = false;
    public static final boolean TOGGLE_ACC = true;

    /*
     *	正式日志开关
     */
    public static boolean PLAYER_SDK_CORE_LOG_OPEN = true;

    public static boolean PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true;

    public static boolean PLAYER_SDK_HOST_CIBN = true;

    /**
     * Copies each flag onto its switch, with domain inverted: for example,
     * initDebugAndOfficial(false, true, true) turns logging off, sets OFFICIAL_DOMAIN to false and
     * leaves CIBN true.
     */
    public static void initDebugAndOfficial(boolean log, boolean domain, boolean cibn) {
        if (log) {
            ReleaseConfig.PLAYER_SDK_CORE_LOG_OPEN = true; // 正式日志开关
        } else {
            ReleaseConfig.PLAYER_SDK_CORE_LOG_OPEN = false;
        }
        if (domain) {
            ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN = false; //测试
        } else {
            ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true; // 上线
        }

        if (cibn) {
            PLAYER_SDK_HOST_CIBN = true;
        } else {
            PLAYER_SDK_HOST_CIBN = false;
        }
    }
}
