// Stand-in for the Kehwin remote-microphone SDK's com.kehwin.record.RecordService. The remote control
// with its microphone and voice key is a device that is not here: the service keeps the listeners and
// packages it is given, and no key press or audio ever arrives.
package com.kehwin.record;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

/** Service that would relay the remote's voice key and microphone audio to the listeners. */
public class RecordService extends Service {
    private static final Set<String> packages = new HashSet<String>();
    private static OnRecordListener recordListener;
    private static OnKeyListener keyListener;
    private static boolean recording;

    /** Adds a package that may also use the remote's microphone. */
    public static void addPackages(String packageName) {
        packages.add(packageName);
    }

    public static void setOnRecordListener(OnRecordListener listener) {
        recordListener = listener;
    }

    public static void setOnKeyListener(OnKeyListener listener) {
        keyListener = listener;
    }

    public static void startRecord() {
        recording = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
