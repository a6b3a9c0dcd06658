/*
 * A foreground service that starts the native HLS relay Rserver using TCP and UDP ports and a key
 * taken from the shared "hls" preferences. onCreate loads default values from R.xml.hls into those
 * preferences, registers for STOP_HLS and then starts the relay. On STOP_HLS the service stops
 * itself, and onDestroy unregisters and kills its own process. Binding returns a MyBind whose
 * getName gives a fixed label.
 */
package com.galtator.android;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.ph.brick.helper.Logger;
import com.ph.remote.R;
import com.galtator.android.utils.AESUtils;

public class HLSService extends Service {

    private static final String ACTION_START_HLS = "com.galtator.action.START_HLS";
    private static final String ACTION_STOP_HLS = "com.galtator.action.STOP_HLS";
    private static final String TAG = "HLSService";

    public class MyBind extends Binder{
        public String getName(){
            return "HLS service";
        }
    }

    private MyBind binder = new MyBind();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate(){
        Notification notification = new Notification();
        startForeground(android.R.drawable.bottom_bar, notification);
        // readAgain is false, so the defaults are applied only once and never overwrite values
        // that are already set.
        PreferenceManager.setDefaultValues(this, "hls", MODE_MULTI_PROCESS, R.xml.hls, false);
        registerReceiver(stopReceiver, new IntentFilter(ACTION_STOP_HLS));
        startHls();
    }

    /** 播放器退出时发出 STOP_HLS：停止服务 */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    };

    /**
     * When the key is missing, the empty string makes parseInt throw a NumberFormatException;
     * getUdpPort has the same rule.
     */
    private int getTcpPort(){
        SharedPreferences preferences = getSharedPreferences("hls", MODE_MULTI_PROCESS);
        String tmp = preferences.getString("tcpport","");
        return Integer.parseInt(tmp);
    }

    private int getUdpPort(){
        SharedPreferences preferences = getSharedPreferences("hls", MODE_MULTI_PROCESS);
        String tmp = preferences.getString("udpport","");
        return Integer.parseInt(tmp);
    }

    private synchronized void startHls(){
        int tcpport = getTcpPort();
        int udpport = getUdpPort();
        String sectxt = getSharedPreferences("hls", MODE_MULTI_PROCESS).getString("sectxt","");
        Logger.info(TAG,"start hls server "+tcpport+","+udpport);
        // The key text in sectxt is turned into bytes by AESUtils.toByte before it is passed in.
        Rserver.rserverstart(tcpport,udpport, AESUtils.toByte(sectxt));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        unregisterReceiver(stopReceiver);
        // Ends the whole process the service runs in, so everything else in that process ends with
        // it.
        android.os.Process.killProcess(android.os.Process.myPid());
        Logger.verbose(TAG, "stop hls server ");
    }
}
