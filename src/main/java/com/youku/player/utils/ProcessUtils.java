/*
 * Scans ActivityManager's list of running app processes, either to find the current process's name
 * or to test whether a named process is running. Both methods catch any exception, print its stack
 * trace, and then return null or false.
 */
package com.youku.player.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        // Entries are matched against the pid of the calling process; null is returned when none
        // matches.
        int pid = android.os.Process.myPid();
        try {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mActivityManagerProcessInfos = mActivityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManagerProcessInfos) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isProcessAlive(Context context, String processName) {
        try {
            boolean alive = false;
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> mActivityManagerProcessInfos = mActivityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManagerProcessInfos) {
                // equals is called on the entry's name, so a null processName argument never
                // matches and yields false.
                if (appProcess.processName.equals(processName)) {
                    alive = true;
                    break;
                }
            }
            return alive;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
