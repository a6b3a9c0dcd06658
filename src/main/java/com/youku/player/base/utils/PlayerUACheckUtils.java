/*
 * Stores and reads back timestamped device-capability records, each a payload joined to the
 * current time in milliseconds by UA_SPLIT. getSaveUARequest and P2PSaveContent build such
 * strings. The check methods read them back through PlayerSettings, split them, and test either
 * the payload or the age of the timestamp. getSavePlayerDecode parses the stored UA payload as
 * JSON into a PlayerDecodeConfig, and the P2P, H.265, HLS v3, max-definition and player-type
 * queries derive their answers from that config, each falling back to a fixed default when it is
 * null.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.youku.jni.MediaCodecPlayer;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.validator.OpenAPIValidator;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.entity.PlayerDecodeConfig;
import com.youku.player.entity.PlayerTypes;
import com.youku.player.entity.RequestResult;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;

import java.io.IOException;

public class PlayerUACheckUtils {

	private static final String TAG = "PlayerUACheckUtils";

	/**
	 * Lifetime of a saved UA record on the official domain: 1000*60*60*24 = 86,400,000 ms (24
	 * hours), computed in int arithmetic, which it fits.
	 */
	private static final long UA_TIME_OUT = 1000 * 60 * 60 * 24;
	/**
	 * 3,600,000 ms (one hour); replaces both other lifetimes when
	 * ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN is false.
	 */
	private static final long UA_TIME_OUT_TEST = 1000 * 60 * 60;
	/**
	 * 21,600,000 ms (six hours), the lifetime of a saved P2P switch record.
	 */
	private static final long UA_TIME_OUT_P2P = 1000 * 60 * 60 * 6;
	/**
	 * split() treats this as a regex, but it holds only letters and underscores, so it matches
	 * literally; a payload that itself contains it splits into more than two parts and is rejected
	 * by the readers.
	 */
	private static final String UA_SPLIT = "_currentSystemTimeSplit_";

	/**
	 * Builds a P2P switch record: "1" or "0", the separator, then the current time, which
	 * checkSaveP2PIsValid later ages.
	 */
	public static String P2PSaveContent(boolean open) {
		if (open) {
			return "1" + UA_SPLIT + System.currentTimeMillis();
		} else {
			return "0" + UA_SPLIT + System.currentTimeMillis();
		}
	}

	/**
	 * Reads only the flag half of the P2P record and ignores its timestamp, so an expired record
	 * still reports its last flag; only an exact "1" counts as open.
	 */
	public static boolean checkP2PSwitch(Context mContext) {
		boolean isOpen = false;
		if (mContext == null) {
			LG.d(TAG, "checkSaveP2PIsValid context is null. is not valid.");
		} else {
			String saveUAContent = PlayerSettings.getPlayP2PSwitch(mContext);
			if (TextUtils.isEmpty(saveUAContent)) {
				LG.d(TAG, "checkSaveP2PIsValid saveUAContent is null. is not valid.");
			} else {
				// split() drops trailing empty strings, so a record ending in the separator yields
				// one part and fails the length check.
				String[] saveUA = saveUAContent.split(UA_SPLIT);
				if (saveUA == null || saveUA.length != 2) {
					LG.d(TAG, "checkSaveP2PIsValid saveUA error. is not valid.");
				} else {
					String saveUAStr = saveUA[0];
					if (TextUtils.isEmpty(saveUAStr)) {
						LG.d(TAG, "checkSaveP2PIsValid saveUAStr is null. is not valid.");
					} else {
						if ("1".equals(saveUAStr)) {
							LG.d(TAG, "checkSaveP2PIsValid switch is open.");
							isOpen = true;
						} else {
							LG.d(TAG, "checkSaveP2PIsValid switch is close.");
						}
					}
				}
			}
		}
		return isOpen;
	}

	/**
	 * Judges the P2P record by age alone, whatever its flag; pair it with checkP2PSwitch to learn
	 * both freshness and state.
	 */
	public static boolean checkSaveP2PIsValid(Context mContext) {
		boolean isValid = false;
		if (mContext == null) {
			LG.d(TAG, "checkSaveP2PIsValid context is null. is not valid.");
		} else {
			String saveUAContent = PlayerSettings.getPlayP2PSwitch(mContext);
			if (TextUtils.isEmpty(saveUAContent)) {
				LG.d(TAG, "checkSaveP2PIsValid saveUAContent is null. is not valid.");
			} else {
				String[] saveUA = saveUAContent.split(UA_SPLIT);
				if (saveUA == null || saveUA.length != 2) {
					LG.d(TAG, "checkSaveP2PIsValid saveUA error. is not valid.");
				} else {
					String saveUAStr = saveUA[0];
					String saveUATime = saveUA[1];
					if (TextUtils.isEmpty(saveUAStr)) {
						LG.d(TAG, "checkSaveP2PIsValid saveUAStr is null. is not valid.");
					} else if (TextUtils.isEmpty(saveUATime)) {
						LG.d(TAG, "checkSaveP2PIsValid saveUATime is null. is not valid.");
					} else {
						long saveTime = 0;
						try {
						    saveTime = Long.parseLong(saveUATime);
						} catch (NumberFormatException e) {
						    e.printStackTrace();
						}
						long effectiveTime = UA_TIME_OUT_P2P;
						if (!ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN) {
							effectiveTime = UA_TIME_OUT_TEST;
						}
						// Math.abs also accepts timestamps in the future within the window; e.g.
						// saved at T and checked at T+5h gives 18,000,000 ms, valid against
						// 21,600,000 but invalid against the one-hour test window.
						if (Math.abs(System.currentTimeMillis() - saveTime) > effectiveTime) {
							LG.d(TAG, "checkSaveP2PIsValid time out. is not valid.");
						} else {
							LG.d(TAG, "checkSaveP2PIsValid saveContent is valid.");
							isValid = true;
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * Same split-and-age check as checkSaveP2PIsValid, but on the UA record and with the 24-hour
	 * lifetime.
	 */
	public static boolean checkSaveUAIsValid(Context mContext) {
		boolean isValid = false;
		if (mContext == null) {
			LG.d(TAG, "checkSaveUAIsValid context is null. is not valid.");
		} else {
			String saveUAContent = PlayerSettings.getPlayerUA(mContext);
			if (TextUtils.isEmpty(saveUAContent)) {
				LG.d(TAG, "checkSaveUAIsValid saveUAContent is null. is not valid.");
			} else {
				String[] saveUA = saveUAContent.split(UA_SPLIT);
				if (saveUA == null || saveUA.length != 2) {
					LG.d(TAG, "checkSaveUAIsValid saveUA error. is not valid.");
				} else {
					String saveUAStr = saveUA[0];
					String saveUATime = saveUA[1];
					if (TextUtils.isEmpty(saveUAStr)) {
						LG.d(TAG, "checkSaveUAIsValid saveUAStr is null. is not valid.");
					} else if (TextUtils.isEmpty(saveUATime)) {
						LG.d(TAG, "checkSaveUAIsValid saveUATime is null. is not valid.");
					} else {
						long saveTime = 0;
						try {
						    saveTime = Long.parseLong(saveUATime);
						} catch (NumberFormatException e) {
						    e.printStackTrace();
						}
						long effectiveTime = UA_TIME_OUT;
						if (!ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN) {
							effectiveTime = UA_TIME_OUT_TEST;
						}
						if (Math.abs(System.currentTimeMillis() - saveTime) > effectiveTime) {
							LG.d(TAG, "checkSaveUAIsValid time out. is not valid.");
						} else {
							LG.d(TAG, "checkSaveUAIsValid saveContent is valid.");
							isValid = true;
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * Never returns null: a missing config or one without player_types yields new PlayerTypes(0).
	 */
	public static PlayerTypes getPlayerSaveUA(Context mContext) {
		PlayerDecodeConfig config = getSavePlayerDecode(mContext);
		PlayerTypes types;
		if (config == null || config.player_types == null) {
			LG.d(TAG, "getPlayerSaveUA  defalut system player ");
			types = new PlayerTypes(0);
		} else {
			types = config.player_types;
		}

		return types;
	}

	/**
	 * Reparses the stored record on every call, with no caching, so each capability query below
	 * does its own read and parse; the record's age is not checked here.
	 */
	public static PlayerDecodeConfig getSavePlayerDecode(Context mContext) {
		PlayerDecodeConfig playerDecodeConfig = null;
		if (mContext == null) {
			LG.d(TAG, "getSavePlayerDecode context is null. ");
		} else {
			// The request object is built only to borrow its JSON parser for RequestResult.
			RequestParam<RequestResult> mRequest = new RequestParam<RequestResult>(
					new JSONParser<RequestResult>(RequestResult.class),
					new OpenAPIValidator(), true);
			String saveUAContent = PlayerSettings.getPlayerUA(mContext);
			if (TextUtils.isEmpty(saveUAContent)) {
				LG.d(TAG, "getSavePlayerDecode saveUAContent is null. ");
			} else {
				String[] saveUA = saveUAContent.split(UA_SPLIT);
				if (saveUA == null || saveUA.length != 2) {
					LG.d(TAG, "getSavePlayerDecode saveUA is null. ");
				} else {
					String saveUAStr = saveUA[0];
					if (TextUtils.isEmpty(saveUAStr)) {
						LG.d(TAG,
								"getSavePlayerDecode saveUAStr is null. is not valid.");
					} else {
						try {
							RequestResult result = (RequestResult) JSONUtil
									.consume(mRequest.parser, saveUAStr);
							playerDecodeConfig = result
									.getResult(PlayerDecodeConfig.class);
							if (playerDecodeConfig != null
									&& playerDecodeConfig.player_types != null) {
								// Only a config carrying player_types is returned; one without
								// falls through to the null return below, so the callers treat it
								// as if nothing were saved.
								return playerDecodeConfig;
							}
						} catch (PlayerException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// Parsing failed or the config has no player types
						LG.d(TAG,
								"getSavePlayerDecode saveUAContent parser exception. ");
						playerDecodeConfig = null;
					}
				}
			}
		}
		return playerDecodeConfig;
	}

	public static String getSaveUARequest(String mUA) {
		return mUA + UA_SPLIT + System.currentTimeMillis();
	}

	public static boolean isOpenP2PDevice(Context mContext) {
		boolean isOpen = false;
		PlayerDecodeConfig config = getSavePlayerDecode(mContext);
		if (config != null) {
			// Only the exact value 1 enables P2P; any other value, or a missing config, gives
			// false.
			isOpen = (config.p2p == 1);
			LG.d(TAG, "isOpenP2PDevice isOpen : " + isOpen);
		} else {
			LG.d(TAG, "isOpenP2PDevice default false : ");
		}

		return isOpen;
	}

	public static boolean isSupportH265Device(Context mContext) {
		boolean isSupport = false;
		PlayerDecodeConfig config = getSavePlayerDecode(mContext);
		if (config != null) {
			isSupport = (config.h265 == 1);
			if (isSupport) {
				// The server flag alone is not enough; the device's HEVC decoder must also be
				// reported by MediaCodecPlayer, so both must agree for true.
				isSupport = MediaCodecPlayer.supportHEVCDecoder();
				LG.d(TAG, "isSupportH265Device isRealSupport : " + isSupport);
			} else {
				LG.d(TAG, "isSupportH265Device isSupport : " + isSupport);
			}
		} else {
			LG.d(TAG, "isSupportH265Device default false : ");
		}

		return isSupport;
	}

	public static boolean isSupportHLS_V3_Device(Context mContext) {
		boolean isSupport = true;
		PlayerDecodeConfig config = getSavePlayerDecode(mContext);
		if (config != null) {
			// With a config, only hls_v3 == 1 gives true; without one the result is forced to
			// false below, despite the initial true.
			isSupport = (config.hls_v3 == 1);
			LG.d(TAG, "isSupportHLS_V3_Device isSupport : " + isSupport);
		} else {
			LG.d(TAG, "isSupportHLS_V3_Device default false : ");
			isSupport = false;
		}
		return isSupport;
	}

	public static int isSupportMaxDefinition(Context mContext) {
		// Highest supported resolution level (0-4); defaults to 3
		int definition = 3;
		PlayerDecodeConfig config = getSavePlayerDecode(mContext);
		if (config != null) {
			LG.d(TAG, "isSupportMaxDefinition : " + config.resolution);
			// The config's value is passed on unclamped, so it may fall outside 0-4.
			definition = config.resolution;
		}
		return definition;
	}

	/**
	 * Each lower level drops the highest code of the list above it; e.g. level 2 gives "1,5,6,7".
	 * Any level outside 0-4 keeps the starting list, the same as level 3.
	 */
	public static String isSupportMaxDefinitionFormat(Context mContext) {
		String formatStr = "1,5,6,7,8";
		int maxDefinition = isSupportMaxDefinition(mContext);
		if (maxDefinition == 4) {
			formatStr = "1,5,6,7,8,9";
		} else if (maxDefinition == 3) {
			formatStr = "1,5,6,7,8";
		} else if (maxDefinition == 2) {
			formatStr = "1,5,6,7";
		} else if (maxDefinition == 1) {
			formatStr = "1,5,6";
		} else if (maxDefinition == 0) {
			formatStr = "5,6";
		}
		LG.d(TAG, "isSupportMaxDefinitionFormat formatStr : " + formatStr);
		return formatStr;
	}

	public static boolean isSupportYoukuPlayer(Context mContext) {
		boolean isOk = true;
		PlayerTypes type = getPlayerSaveUA(mContext);
		if (type == null) {
			LG.d(TAG, "isSupportYoukuPlayer false.");
			isOk = false;
		} else {
			// Maps the preferred definition 1-5 to one PlayerTypes field, and the device qualifies
			// when that field is non-zero; any other preference is checked against hd2, as for 3.
			int currentDefinition = PlayerSettings.getPreferDefinition();
			LG.d(TAG, "isSupportYoukuPlayer currentDefinition  : " + currentDefinition);
			switch (currentDefinition) {
			case 1:
				isOk = type.flvhd != 0;
				break;
			case 2:
				isOk = type.hd != 0;
				break;
			case 3:
				isOk = type.hd2 != 0;
				break;
			case 4:
				isOk = type.hd3 != 0;
				break;
			case 5:
				isOk = type.h265 != 0;
				break;
			default:
				isOk = type.hd2 != 0;
				break;
			}
		}
		return isOk;
	}
}
