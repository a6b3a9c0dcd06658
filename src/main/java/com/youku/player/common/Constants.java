/*
 * Shared string and integer constants for the player: intent extra keys and the play action,
 * request format names, play data types, video type codes, device capability codes and message
 * result codes. Everything is final except SUB_PARTNER, which starts empty and can be reassigned
 * at runtime.
 */
package com.youku.player.common;

/**
 * Constants for player
 * 
 * 
 */
public class Constants {

	/**
	 * Keys under which values are put into and read from intents or bundles; sender and receiver
	 * must use the same string, so changing a value breaks code that still uses the old text.
	 */
	public static final String EXTRA_BUNDLE = "extra_bundle";

	public static final String EXTRA_BUNDLE_OAD_ADVERT_URL = "oad_advert_url";

	public static final String EXTRA_ID = "extra_id";

	public static final String EXTRA_ITEM_LIST = "extra_item_list";

	public static final String EXTRA_POSTER = "extra_poster";

	public static final String EXTRA_SID = "extra_sid";

	public static final String EXTRA_START_POSITION = "extra_start_position";

	public static final String EXTRA_SUB_PARTNER = "extra_sub_partner";

	public static final String EXTRA_SUMMARY = "extra_summary";

	public static final String EXTRA_TASK_ID = "extra_task_id";

	public static final String EXTRA_TITLE = "extra_title";

	public static final String EXTRA_TVID = "extra_tvid";

	public static final String EXTRA_TYPE = "extra_type";

	public static final String EXTRA_URI = "extra_uri";

	public static final String EXTRA_VIDEO_4K = "extra_is_4k";

	public static final String EXTRA_VID = "extra_vid";
	
	public static final String EXTRA_VIDEO_SOURCE = "extra_user_source";

	public static final String ACTION_PLAY = "com.youku.player.intent.action.PLAY";

	public static final String PLAYER_ADVERT_REQUEST_FORMAT_FLV = "flv";
	public static final String PLAYER_ADVERT_REQUEST_FORMAT_M3U8 = "m3u8";

	public static final String PLAYER_SDK_PPID = "f54b313db184bb16";
	public static final String PLAYER_VIDEO_REQUEST_FORMAT_H264 = "h264";
	public static final String PLAYER_VIDEO_REQUEST_FORMAT_H265 = "h265";

	public static final String PLAY_DATA_TYPE_TUDOU = "tudou";

	public static final String PLAY_DATA_TYPE_YOUKU = "youku";
	/**
	 * The only mutable field here; because it is static, a value assigned anywhere is seen by
	 * every later reader in the process.
	 */
	public static String SUB_PARTNER = "";
	public static final int SDK_VERSION_CODE = 1;
	/**
	 * Video type codes; -1 marks an invalid type, and the values 0, 1 and 2 match
	 * PlayItemBuilder's TYPE_YOUKU, TYPE_LIVE_URI and TYPE_URI.
	 */
	public static final int VIDEO_TYPE_INVALID = -1;
	public static final int VIDEO_TYPE_LIST = 3;
	public static final int VIDEO_TYPE_LIVE = 1;
	public static final int VIDEO_TYPE_URI = 2;
	public static final int VIDEO_TYPE_YOUKU = 0;
	/**
	 * Each device capability is a pair or range of small codes starting at 0, so an int left at
	 * its default 0 reads as H264, flvhd, P2P closed or M3U8 v2.
	 */
	public static final int DEVICE_SUPPORT_DECODER_TYPE_H264 = 0;
	public static final int DEVICE_SUPPORT_DECODER_TYPE_H265 = 1;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_FLVHD = 0;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD = 1;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD2 = 2;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD3 = 3;
	public static final int DEVICE_SUPPORT_DEFINITION_TYPE_4K = 4;
	public static final int DEVICE_SUPPORT_P2P_TYPE_CLOSE = 0;
	public static final int DEVICE_SUPPORT_P2P_TYPE_OPEN = 1;
	public static final int DEVICE_SUPPORT_M3U8_TYPE_V2 = 0;
	public static final int DEVICE_SUPPORT_M3U8_TYPE_V3 = 1;

	// 通过MSG_WHAT_SUCCESS和MSG_WHAT_FAILED 去判断成功或失败
	public static final int MSG_WHAT_SUCCESS = 10086; // 成功
	public static final int MSG_WHAT_FAILED = 10010; // 失败
	public static final int MSG_PARSE_ERROR = -2; // parser 错误
	public static final int MSG_NETWORK_ERROR = -1; // 网络异常
	public static final int MSG_FROMSERVER = 0x0; // 来自服务器
	public static final int MSG_FROMCACHE = 0x1; // 来自缓存
	public static final int MSG_UNKNOWN_ERROR = 0x0; // 未知异常
	public static final int MSG_SECURITY_ERROR = -3; // 安全认证错误
}
