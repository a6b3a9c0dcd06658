/*
 * Static helpers that collect device facts for logging and diagnostics: the low-memory threshold,
 * the top CPU clock, the CPU entry count, model and maker strings, the WebView user agent and a
 * multi-line summary. Each method stands alone and shares no state. getCPUMaxFreq relies on runCmd
 * returning its process streams under the keys "input" and "error". Most failures fall back to 0
 * rather than throwing.
 */
package com.youku.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.youku.player.base.api.URLContainer;
import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SystemInfo {
	/**

	 * 获取系统低内存阈值（KB）

	 */

	public static long getAppMem() {

		// Stays 0 if the service lookup or memory query throws.
		long result = 0;

		try {

			ActivityManager am = (ActivityManager) AppContext.getContext()
					.getSystemService(Context.ACTIVITY_SERVICE);

			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

			am.getMemoryInfo(info);

			// MemoryInfo.threshold is in bytes, so integer division gives whole KB, e.g. 65536000
			// bytes becomes 64000.
			result = info.threshold / 1024;

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return result;

	}
	/**
	 * Reads the first line of the cpufreq file (kHz by kernel convention) through a shell cat.
	 * Returns 0 if the command cannot start, the output is empty or the line is not an integer.
	 */
	public static int getCPUMaxFreq() {
		int result = 0;
		Map<String, Object> out = runCmd("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (out != null) {
			// Only standard output is read; the "error" stream from runCmd is left alone.
			InputStream in = (InputStream) out.get("input");
			InputStreamReader ir = new InputStreamReader(in);
			BufferedReader ins = new BufferedReader(ir);

			String line = "";
			StringBuilder builder = new StringBuilder();

			try {

				line = ins.readLine();

				if (line != null) {

					result = Integer.parseInt(line);

				}

			} catch (Exception ex) {

				ex.printStackTrace();

			} finally {

				// Closes the reader chain from the outside in, ignoring any close failure so the
				// method still returns.
				if (ins != null) {

					try {

						ins.close();

					} catch (IOException e) {

					}

				}

				if (ir != null) {

					try {

						ir.close();

					} catch (IOException e) {

					}

				}

				if (in != null) {

					try {

						in.close();

					} catch (IOException e) {

					}

				}

			}

		}

		return result;

	}
	/**
	 * Counts sysfs entries with names of at most five characters that contain "cpu". For example
	 * "cpu0" and "cpu7" count, while "cpufreq" and "cpuidle" are too long and are skipped.
	 */
	public static int getCPUNumbers() {

		File dir = new File("/sys/devices/system/cpu/");

		File[] files = dir.listFiles();

		int ret = 0;

		for (int i = 0; i < files.length; i++) {

			if (files[i].getName().length() > 5
					|| files[i].getName().indexOf("cpu") == -1) {

				continue;

			}

			LG.d("SystemInfo", "file name:  " + files[i].getName());

			ret++;

		}

		return ret;

	}
	/**
	 * 手机型号
	 */
	public static String getDeviceModel() {
		// Spaces become underscores so the value fits one token, e.g. "Model X 2" becomes
		// "Model_X_2".
		return android.os.Build.MODEL.replace(" ", "_");
	}
	public static String getManfacture() {
		return android.os.Build.MANUFACTURER.replace(" ", "_");
	}

    public static String getSystemInfo() {

        StringBuilder sb = new StringBuilder();

        // The model line uses the underscore form, while the manufacturer line uses the raw
        // Build.MANUFACTURER. The pid comes from the shared AppContext instance's playParams.
        sb.append("Model : ").append(SystemInfo.getDeviceModel())

                .append("\nManufacture : ")

                .append(android.os.Build.MANUFACTURER)

                .append("\nCPU_ABI : ")

                .append(android.os.Build.CPU_ABI)

                .append("\nCPU_ABI2 : ").append(android.os.Build.CPU_ABI2)

                .append("\nDevice : ").append(android.os.Build.DEVICE)

                .append("\nHardware : ").append(android.os.Build.HARDWARE)

                .append("\nAndroid SDK Version : ")

                .append(android.os.Build.VERSION.SDK_INT).append("(").append(android.os.Build.VERSION.RELEASE).append(")")

                .append("\nPlayer SDK Version : 1.5.0.300")

                .append("\nPlayer SDK PID : "+AppContext.getInstance().playParams.pid)

                .append("\nPlayer WhiteList Version : 1.5.0")

                .append("\nHost : ")

                .append(URLContainer.YOUKU_WIRELESS_MAIN_DOMAIN);

        return sb.toString();

    }
    /**
     * Builds a temporary WebView only to read its default user agent, then destroys it. WebView
     * creation belongs on the UI thread.
     */
    public static String getUA(Context context) {
        WebView webview = new WebView(context);
        WebSettings settings = webview.getSettings();
        String ua = settings.getUserAgentString();
        webview.destroy();
        return ua;
    }
    /**
     * Starts the command and returns at once with its stdout and stderr under "input" and "error",
     * without waiting for the process. Returns null if exec throws IOException, so callers must
     * check for null.
     */
    public static Map<String, Object> runCmd(String cmd) {

        Map<String, Object> out = new HashMap<String, Object>();

        try {

            Process process = Runtime.getRuntime().exec(cmd);

            InputStream in = process.getInputStream();

            InputStream err = process.getErrorStream();

            out.put("input", in);

            out.put("error", err);

        } catch (IOException e) {

            out = null;

        }

        return out;

    }
}
