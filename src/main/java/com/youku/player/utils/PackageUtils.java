/*
 * Reads the host app's version code, version name, label and package name from PackageManager.
 * Both version getters use getPackageInfo, which resolves the package through the global
 * AppContext rather than a passed Context. getPackageInfo returns null when the package is not
 * found, and the version getters then return an empty string.
 */
package com.youku.player.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.youku.player.manager.AppContext;

public class PackageUtils {

    private static final String TAG = PackageUtils.class.getSimpleName();

    public static String getAppVersion() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return "";
        }

        // versionCode is an int, turned here into its decimal text.
        return String.valueOf(packageInfo.versionCode);
    }

    public static String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return "";
        }

        // String.valueOf turns a null versionName into the text "null" rather than an empty
        // string.
        return String.valueOf(packageInfo.versionName);
    }

    public static String getApplicationName(Context context) {

        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = context.getApplicationContext().getPackageManager();
            // Looks up the name produced by getPackageName, with no extra flags.
            ai = pm.getApplicationInfo(getPackageName(context), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }

        final String applicationName = (String) pm.getApplicationLabel(ai);
        return applicationName;
    }

    /**
     * 获取本地app版本信息
     */
    public static PackageInfo getPackageInfo() {
        PackageManager manager = AppContext.getContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return info;
    }

    public static String getPackageName(Context context) {
        // Falls back to "default" for a null context or an empty package name, so the result is
        // never null or empty.
        String packageName = "default";
        if (context != null) {
            packageName = context.getPackageName();
            if (TextUtils.isEmpty(packageName))
                packageName = "default";
        }
        return packageName;
    }
}
