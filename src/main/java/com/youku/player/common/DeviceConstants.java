/*
 * Collects device identity and display properties into one process-wide instance. Nothing is
 * filled until initInstance(context) runs init, which stores the context, settles the UID and then
 * reads the device id, MAC address, model, manufacturer, app and OS versions, SIM state and screen
 * size into fields. The UID comes from a saved preference if one exists; otherwise it is
 * StringUtil.toMD5 of the joined IMEI, IMSI, CPU serial and hardware serial, or of a random UUID
 * when all of those are empty, and the new value is saved for later runs. getGenType reports which
 * of these three paths produced it.
 */
package com.youku.player.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.base.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 设备信息 保存了设备IMEI UID 等设备信息
 * 
 * 
 */
public class DeviceConstants {

	private static final String TAG = "DeviceConstants";
	private static DeviceConstants mInstance;

	public static final String PREFERENCES_KEY_UID = "uid";

	public String mPID;

	public String mMac;

	private String mUID;

	public String mDeviceName;

	public String mAppVersion;

	public String mSystemVersion;

	public String mHasSim;

	public int mScreenWidth = 480;

	public int mScreenHeight = 800;

	private String mManufacturer;

	private Context mContext;

	private static final String UNKNOWN_HW_SERIALNO = "unknown";

	private static final String REGEX_ONE_MORE_ZERO = "0+";

	/**
	 * UID_GEN_TYPE_RANDOM UID随机产生 UID_GEN_TYPE_DEVICE UID由设备属性产生
	 * UID_GEN_TYPE_LOCAL_SAVED 使用本地保存的UID
	 */
	public static final int UID_GEN_TYPE_RANDOM = 0;
	public static final int UID_GEN_TYPE_DEVICE = 1;
	public static final int UID_GEN_TYPE_LOCAL_SAVED = 2;

	/**
	 * Stays UID_GEN_TYPE_RANDOM until generateUID runs and sets one of the three types.
	 */
	private int mGenType = UID_GEN_TYPE_RANDOM;

	private DeviceConstants() {

	}

	/**
	 * Maps null or empty to an empty string and otherwise trims and removes every space character,
	 * so " ab c " becomes "abc"; tabs inside the value are kept.
	 */
	private String checkDeviceParam(String param) {
		if (TextUtils.isEmpty(param)) {
			return "";
		}

		return param.trim().replaceAll(" ", "");
	}

	/*
	 * 随机生成UID，只有设备id/imsi/cpu唯一序号/硬件序列号都无法取到时才随机生成
	 */
	private void generateUID(Context appContext) {

		// 优先使用本地保存的UID作为当前UID
		String uid = PreferencesUtil
				.load(appContext, PREFERENCES_KEY_UID, "");
		// A saved UID wins over every device source, so a device keeps the same UID across runs
		// even if its identifiers change.
		if (!TextUtils.isEmpty(uid)) {
			LG.i(TAG, "local saved uid:" + uid);
			mUID = uid;
			setGenType(UID_GEN_TYPE_LOCAL_SAVED);
			return;
		}

		String imei = null;
		String imsi = null;
		String cpuSerialNo = null;
		String hwSerialNo = null;
		String source = "";
		String result = "";

		TelephonyManager tm = (TelephonyManager) appContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		}

		cpuSerialNo = getCPUSerialNumber();
		hwSerialNo = getHWSerialNumber(appContext);

		// The order of the four parts is part of the UID; reordering them would give devices
		// without a saved UID a different value.
		source = checkDeviceParam(imei) + checkDeviceParam(imsi)
				+ checkDeviceParam(cpuSerialNo) + checkDeviceParam(hwSerialNo);
		if (!TextUtils.isEmpty(source)) {
			result = StringUtil.toMD5(source);
			setGenType(UID_GEN_TYPE_DEVICE);
		} else {
			result = StringUtil.toMD5(UUID.randomUUID().toString());
			setGenType(UID_GEN_TYPE_RANDOM);
		}

		mUID = result;
		// Saves through mContext rather than the appContext parameter, so setContext must already
		// have run; init does this first.
		PreferencesUtil.save(this.mContext, PREFERENCES_KEY_UID, result);
		LG.i(TAG, "imei:" + imei + ",\nimsi:" + imsi + ",\ncpusn:" + cpuSerialNo
				+ ",\nhwsn:" + hwSerialNo + ",\nresult:" + source + ",\nuid:"
				+ result);
	}

	/**
	 * Returns a fixed version string; the context argument is not used.
	 */
	public static String getAppVersion(Context context) {
		return "1.5.0.300";
	}

	/**
	 * 获取号机的CPU序列号
	 * 
	 * @return String 号机的CPU序列号
	 */
	private String getCPUSerialNumber() {
		String cpuNum = "";
		String str = "";

		try {
			String[] args = { "/system/bin/cat", "/proc/cpuinfo" };
			ProcessBuilder builder = new ProcessBuilder(args);
			Process process = builder.start();
			// 返回通过该流将进程的输出反馈回父进程
			InputStream is = process.getInputStream();
			byte[] data = new byte[1024];
			int len;

			while ((len = is.read(data)) != -1) {
				str += new String(data, 0, len);
			}

			int beginIndex = str.indexOf("Serial");
			// Without a Serial line the serial stays empty.
			if (beginIndex >= 0) {
				beginIndex = str.indexOf(": ", beginIndex);
				// Takes the 17 characters after the ": " that follows "Serial", or those up to the
				// end. For example, "Serial\t: 0123456789abcdef\n" yields "0123456789abcdef\n",
				// and the newline is stripped below.
				cpuNum = str.substring(beginIndex + 2, Math.min(beginIndex + 19, str.length()));
			}

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Line breaks are removed; an all-zero serial such as "0000" yields null, while an empty
		// result stays "", and both add nothing to the UID source.
		String retCpu = cpuNum.replace("\n", "").replace("\r", "");
		if (retCpu.matches(REGEX_ONE_MORE_ZERO)) {
			return null;
		}
		return retCpu;
	}

	private Context getContext() {
		return mContext;
	}

	/**
	 * @Description 返回设备Id
	 * */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			LG.e("[NetTools|getDeviceId]Error, cannot get TelephonyManager!");
		} else {
			deviceId = tm.getDeviceId();
		}

		return deviceId;
	}

	/**
	 * 获取ro.serialno
	 * 
	 * @return 机型后缀拼接ro.serialno，获取不到时返回null
	 */
	private String getHWSerialNumber(Context context) {
		String serialNo = null;
		try {
			// Reads the ro.serialno system property through reflection on
			// android.os.SystemProperties, with "unknown" as the fallback value.
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method method = clz.getMethod("get", String.class, String.class);
			serialNo = (String) method.invoke(clz, "ro.serialno",
					UNKNOWN_HW_SERIALNO);

			// A real serial is prefixed with the last dash-separated part of the model name,
			// spaces removed, and the prefix is cut so the whole stays at most 20 characters;
			// model "Box A-X1" with serial "12345" gives "X112345".
			if (!UNKNOWN_HW_SERIALNO.equals(serialNo)) {
				String model = Build.MODEL.replaceAll(" ", "");
				String[] modelArr = model.split("-");
				String prefix = modelArr[modelArr.length - 1];

				final int linkMaxLength = 20;
				// When the serial alone is longer than 20, cutSize is negative, substring throws,
				// the empty catch swallows it and the unprefixed serial read above is returned.
				if ((prefix.length() + serialNo.length()) > linkMaxLength) {
					int cutSize = (linkMaxLength - serialNo.length());
					String cutPriffix = prefix.substring(0, cutSize);
					serialNo = cutPriffix + serialNo;
				} else {
					serialNo = prefix + serialNo;
				}
			}
		} catch (Exception x) {
		}

		// The fallback "unknown", and a null left by a failed reflection call, both come back as
		// null.
		return UNKNOWN_HW_SERIALNO.equals(serialNo) ? null : serialNo;
	}

	/**
	 * Lazily creates the single instance with a double-checked lock; its fields stay at their
	 * defaults until initInstance is called.
	 */
	public static DeviceConstants getInstance() {
		if (mInstance == null) {
			synchronized (DeviceConstants.class) {
				if (mInstance == null) {
					mInstance = new DeviceConstants();
				}
			}
		}

		return mInstance;
	}

	/*
	 * 获取本地mac地址
	 */
	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;

		if (wifi != null) {
			info = wifi.getConnectionInfo();
		}

		return info != null ? info.getMacAddress() : "";
	}

	/**
	 * 判断是否存在sim卡
	 */
	public static String getSimState(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// "0" only for an absent SIM; any other state, including unknown or not ready, gives "1".
		if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
			return "0";
		}
		return "1";
	}

	private void init(Context context) {
		setContext(context);
		Context appContext = getContext();
		generateUID(appContext);
		mPID = getDeviceId(appContext);
		mMac = getLocalMacAddress(appContext);
		LG.d(TAG, "mMac:" + mMac);
		mDeviceName = Build.MODEL;
		mManufacturer = Build.MANUFACTURER;
		mAppVersion = getAppVersion(appContext);
		mSystemVersion = Build.VERSION.RELEASE;
		mHasSim = getSimState(appContext);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) appContext
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	public static void initInstance(Context context) {
		DeviceConstants.getInstance().init(context);
	}

	private void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Joins manufacturer and model with an underscore; before init both are null and the result is
	 * "null_null".
	 */
	public String getDeviceInfomation() {
		return mManufacturer + '_' + mDeviceName;
	}

	public int getGenType() {
		return mGenType;
	}

	public String getManufacturer() {
		return mManufacturer;
	}
	
	public String getmUID() {
		return mUID;
	}

	public void setGenType(int genType) {
		mGenType = genType;
	}
}
