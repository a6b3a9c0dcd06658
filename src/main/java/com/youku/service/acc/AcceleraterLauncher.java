/*
 * Starts the P2P acceleration service and publishes its result into PlayDataParams. startAcc hands
 * work to a background thread running startAccOnThread, which checks external storage, reports low
 * Android version or low memory without stopping, installs any pending library upgrade from the SD
 * card, registers a listener on the AcceleraterManager singleton, then starts and binds
 * AcceleraterService. On connection, another thread reads the P2P switch from saved settings or
 * from a server request, starts the accelerator and records availability, port and version. If the
 * switch is off or the connection fails, it unbinds and stops the service. The AcceleraterManager
 * singleton is the ServiceConnection for both bind and unbind.
 */
package com.youku.service.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.SdkVersion;
import com.youku.player.entity.AccResult;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayDataParams;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.statis.data.BaseVideoPlayer;
import com.youku.player.utils.PackageUtils;
import com.youku.player.utils.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AcceleraterLauncher {

    public final static String TAG = "AcceleraterLauncher";
    /**
     * File name the upgrade is copied to inside the app's private files directory, under the
     * acclib folder.
     */
    public final static String LIB_NAME = "libaccstub.so";

    public final static int P2P_EVENT_NO_MEM = 1;
    public final static int P2P_EVENT_DONT_SOFTWARE = 2;
    public final static int P2P_EVENT_SWITCH_CLOSE = 3;
    public final static int P2P_EVENT_NO_SD_CARD = 4;
    public final static int P2P_EVENT_VERSION_BELOW_V2_3 = 5;
    public final static int P2P_EVENT_SWITCH_FAILED = 6;
    public final static int P2P_EVENT_PORT_FAILED = 7;
    public final static int P2P_EVENT_CACHE_PATH_FAILED = 8;
    public final static int P2P_EVENT_RESUMEACC_FAILED = 9;
    public final static int P2P_EVENT_NET_NOT_ENOUGH = 10;
    public final static int P2P_EVENT_NO_YOUKUDISK = 11;
    public final static int P2P_EVENT_OTHER = 12;

    /**
     * Looks for an upgrade library on the SD card, copies it over filesDir/acclib/libaccstub.so,
     * then asks AcceleraterManager to kill the acceleration process. Every failure is logged and
     * swallowed, so startup goes on with whatever library already exists.
     */
    public static void checkUpgradeVersionLib(Context context) {
        try {
            LG.d(TAG, "P2P >> checkUpgradeVersionLib start");
            String sdCardDir = AcceleraterServiceManager.getDefauleSDCardPath();
            if (TextUtils.isEmpty(sdCardDir)) {
                LG.d(TAG, "P2P >> checkUpgradeVersionLib sdCardDir is null.");
                return;
            }

            // For package com.example the path becomes /youkupcdn.com.example/upgrade/, which is
            // appended to the SD card root.
            String updataPath = "/youkupcdn." + PackageUtils.getPackageName(context) + File.separator + "upgrade/";
            File upgradeDir = new File(sdCardDir + updataPath);
            LG.d(TAG, "P2P >> checkUpgradeVersionLib upgradeDir exist : " + upgradeDir.exists() + " ,isDir : " + upgradeDir.isDirectory()
                    + " updataPath : " + upgradeDir.getAbsolutePath());
            if (!upgradeDir.exists() || !upgradeDir.isDirectory()) {
                LG.d(TAG, "P2P >> checkUpgradeVersionLib upgradeDir not exist");
                return;
            }
            // Only the first entry is used, and File.listFiles gives no fixed order, so the
            // upgrade folder should hold just one file.
            File[] upgradeFiles = upgradeDir.listFiles();
            if (upgradeFiles.length > 0) {
                File upgradeFile = upgradeFiles[0];
                LG.d(TAG, "P2P >> checkUpgradeVersionLib upgradeFile path : " + upgradeFile.getPath());
                // indexOf returns -1 when ".so" is missing and 0 when the name starts with it, and
                // both are rejected. For example, libx.so gives 4 and passes, and so does
                // a.so.bak, because this only checks that the text appears.
                if (upgradeFile.getName().indexOf(".so") <= 0) {
                    LG.d(TAG, "P2P >> checkUpgradeVersionLib no so");
                    return;
                }
                File libDir = new File(context.getFilesDir().getPath() + "/acclib/");
                if (libDir.exists()) {
                    libDir.delete();
                }
                // Makes sure the acclib directory exists before the target file is created in it.
                libDir.mkdirs();

                File libFile = new File(context.getFilesDir().getPath() + "/acclib/", LIB_NAME);
                // Removes the old library so the copy writes into a fresh file.
                if (libFile.exists()) {
                    libFile.delete();
                }
                LG.d(TAG, "P2P >> checkUpgradeVersionLib libFile path : " + libFile.getPath());
                try {
                    libFile.createNewFile();
                    // The source is deleted only after a successful copy, so a failed copy leaves
                    // it in place for the next launch to try again.
                    if (copyFile(upgradeFile.getPath(), libFile.getPath())) {
                        upgradeFile.delete();
                        LG.d(TAG, "P2P >> checkUpgradeVersionLib() > copyFile success");
                        // The acceleration process is killed only when the new library was copied
                        // in.
                        AcceleraterManager.getInstance().killAccProcess();
                    } else {
                        LG.d(TAG, "P2P >> checkUpgradeVersionLib() > copyFile failed");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LG.d(TAG, "P2P >> checkUpgradeVersionLib() > copyFile exception");
                }
            } else {
                LG.d(TAG, "P2P >> checkUpgradeVersionLib no update file");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LG.d(TAG, "P2P >> checkUpgradeVersionLib exception");
        }
    }

    /**
     * Copies in 1024-byte chunks and overwrites the target. It returns true only when the source
     * exists and every read, write and close finishes. A missing source or any exception returns
     * false, and then the target may hold a partial copy.
     */
    public static boolean copyFile(String sourcePath, String targetPath) {

        boolean isSuccess = false;

        try {
            int bytes = 0;
            if (new File(sourcePath).exists()) { // 文件存在时
                InputStream inStream = new FileInputStream(sourcePath); // 读入原文件
                FileOutputStream fs = new FileOutputStream(targetPath);
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inStream.read(buffer)) != -1) {
                    bytes += read; // 字节数 文件大小
                    fs.write(buffer, 0, read);
                }
                // The output is flushed and closed before the input is closed, and the result is
                // set to true only after both closes.
                fs.flush();
                fs.close();
                inStream.close();
                isSuccess = true;
            }
        } catch (Exception e) {
            LG.e(TAG,"P2P >> copyFile, " + e.getMessage());
            isSuccess = false;

        }
        return isSuccess;
    }

    /**
     * 测试可用内存
     */
    public static boolean getDeviceMemIsAviable() {
        // Integer division by 1024 must leave more than 47. For example, 49152 gives 48 and
        // passes, while 49151 gives 47 and fails.
        long mem = SystemInfo.getAppMem();
        boolean p2p_mem = (mem / 1024) > 47;
        LG.d(TAG, "getDeviceMemIsAviable enable : " + p2p_mem);
        return p2p_mem;
    }

    /**
     * Runs the whole startup on a ThreadTools thread, so the caller is not blocked by file copying
     * or service binding.
     */
    public static void startAcc(final Context context) {

        ThreadTools.startNormalThread(new Runnable() {

            @Override
            public void run() {
                startAccOnThread(context);
            }
        });
    }

    public static void startAccOnThread(final Context context) {
    	
        // If external storage is not mounted, the missing card is reported and nothing else is
        // done: no upgrade, no listener, no bind.
        String sdcardState = android.os.Environment.getExternalStorageState();
        boolean sdCardExist = android.os.Environment.MEDIA_MOUNTED.equals(sdcardState);
        if (!sdCardExist) {
            LG.d(TAG, "P2P >> no sdcard, ");
            BaseVideoPlayer.report("没sd卡", "0.0.0.0");
        } else {
            // An old Android version and low memory are only reported; the upgrade check and the
            // service start still go ahead.
            if (!SdkVersion.hasGingerbread()) {
                BaseVideoPlayer.report("Andriod版本低于2.3", "0.0.0.0");
            }
            boolean aviable = getDeviceMemIsAviable();
            if (!aviable) {
                BaseVideoPlayer.report("内存<47M", "0.0.0.0");
            }
            // The upgrade is installed before the service is started and bound.
            checkUpgradeVersionLib(context);

            // One intent is shared by the bind code and both callbacks, so unBindAccService stops
            // the same service that was started.
            final Intent accIntent = new Intent(context, AcceleraterService.class);
            // The listener is set before bindService, so the connection result reaches this
            // callback.
            AcceleraterManager.getInstance().setListener(new AcceleraterManager.ACCServiceConnectionListener() {
                public void onConnectionSuccess(final AcceleraterManager connection) {
                    // A new thread keeps the possible network request and connection.start away
                    // from the thread that delivers the callback.
                    new Thread(new Runnable() {
                        public void run() {
                            AccResult accResult = new AccResult();
                            String version = connection.getVersionName();
                            LG.d(TAG, "P2P >> onConnectionSuccess versionName :  " + version);

                            // When the saved switch is valid, it decides without any network call.
                            // Otherwise the server is asked, using the accelerator's version name.
                            boolean isAccountValid = PlayerUACheckUtils.checkSaveP2PIsValid(context);
                            if (isAccountValid) {
                                if (PlayerUACheckUtils.checkP2PSwitch(context)) {
                                    accResult.p2pswitch = 1;
                                } else {
                                    accResult.p2pswitch = 0;
                                }
                                LG.d(TAG, "P2P >> checkSaveP2PIsValid fetch local data. p2pswitch : " + accResult.p2pswitch);
                            } else {
                                RequestParam<AccResult> request = YoukuPlayerClient.getAccAbility(version);
                                try {
                                    accResult = AppContext.getInstance().getPlayerClient().request(request);
                                    boolean isOpen = accResult.p2pswitch == 1 ? true : false;
                                    LG.d(TAG, "P2P >> Http p2pswithch isOpen :  " + isOpen);
                                    // Saves the server's answer through PlayerSettings, encoded by
                                    // P2PSaveContent.
                                    PlayerSettings.setPlayP2PSwitch(context, PlayerUACheckUtils.P2PSaveContent(isOpen)); // 保存开关是否打开
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    // When the request fails, the switch falls back to the saved
                                    // local value. A failure reason is set only when that value is
                                    // off, and it is reported further down.
                                    accResult = new AccResult();
                                    if (PlayerUACheckUtils.checkP2PSwitch(context))
                                        accResult.p2pswitch = 1;
                                    else {
                                        accResult.p2pswitch = 0;
                                        accResult.failreason = "network exception.";
                                    }
                                    LG.e(TAG, "P2P >> p2pswitch : " + accResult.p2pswitch + " ,getAccAbility exception  :  " + e1.getMessage());

                                }
                            }

                            // Only a switch of exactly 1 starts the accelerator. Any other value,
                            // including 0 from the fallback, goes to the branch that unbinds the
                            // service.
                            if (null != accResult && accResult.p2pswitch == 1) {
                                int res = connection.start();
                                // startResult turns the start code into a boolean and already
                                // reports failures itself, so a failed start can be reported twice
                                // when the port is non-empty.
                                boolean result = startResult(res, version);
                                String accPort = connection.getProxyPort();
                                LG.d(TAG, "P2P >> getProxyPort() : " + accPort + " start success : " + result);
                                PlayDataParams.accAvailable = result;
                                PlayDataParams.accPort = accPort;

                                // An empty port is reported before anything else, even when the
                                // start succeeded, and accAvailable still keeps the start result.
                                // Success is reported only when there is a port and the start
                                // worked.
                                if (TextUtils.isEmpty(accPort)) {
                                    BaseVideoPlayer.report("获取端口号失败", version);
                                } else if (result) {
                                    BaseVideoPlayer.reportSuccess(version);
                                } else {
                                    BaseVideoPlayer.report("启动P2P失败", version);
                                }
                            } else {
                                if (null != accResult) {
                                    LG.e(TAG, "P2P >> failreason : " + accResult.failreason);
                                    BaseVideoPlayer.report(accResult.failreason, version);
                                } else {
                                    LG.e(TAG, "P2P >> accResult is null");
                                    BaseVideoPlayer.report("P2P开关获取失败", version);
                                }
                                PlayDataParams.accAvailable = false;
                                PlayDataParams.accPort = null;
                                // A switch that is off or unknown releases the service. A failed
                                // start does not unbind; it only sets accAvailable to false.
                                AcceleraterLauncher.unBindAccService(context, accIntent);
                            }
                            // The version is recorded on both branches, including when the
                            // accelerator did not start.
                            PlayDataParams.accVersion = version;
                        }
                    }).start();
                }

                @Override
                public void onConnectionFailed(final AcceleraterManager connection) {
                    LG.e(TAG, "P2P >> onConnectionFailed");
                    // A connection failure clears availability and port but leaves accVersion at
                    // its previous value.
                    PlayDataParams.accAvailable = false;
                    PlayDataParams.accPort = null;
                    AcceleraterLauncher.unBindAccService(context, accIntent);
                }

            });

            try {
                LG.d(TAG, "P2P >> BindAccService start. ");
                // setPackage limits the intent to this app. Calling startService before
                // bindService keeps the service running until stopService, which is called in
                // unBindAccService.
                accIntent.setPackage(PackageUtils.getPackageName(context));
                context.startService(accIntent);
                boolean bindSuccess = context.bindService(accIntent, AcceleraterManager.getInstance(), Context.BIND_AUTO_CREATE);
                LG.d(TAG, "P2P >> bind is result : " + bindSuccess);
            } catch (Exception e) {
                // Any exception while starting or binding rolls back through unBindAccService,
                // which catches its own errors.
                unBindAccService(context, accIntent);
                e.printStackTrace();
                LG.e(TAG, "P2P >> BindAccService exception : " + e.getMessage());
            }
        }

    }

    /**
     * Turns the accelerator's start code into a boolean. 0 means started. -1 reports one failure
     * reason and returns false. Any other code, for example 3, reports the general start failure
     * and returns false.
     */
    private static boolean startResult(int result, String version) {
        boolean isOpen = false;
        LG.e(TAG, "startResult result :" + result);
        switch (result) {
        case 0:
            isOpen = true;
            break;
        case -1:
            isOpen = false;
            BaseVideoPlayer.report("其他因素失败", version);
            break;
        default:
            BaseVideoPlayer.report("启动P2P失败", version);
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Unbinds the shared AcceleraterManager connection, then stops the service. Android throws
     * from unbindService when the connection is not registered, and then stopService is skipped
     * and the exception is only logged.
     */
    public static void unBindAccService(Context context, Intent intent) {
        LG.d(TAG, "P2P >> unBindAccService");
        try {
            context.unbindService(AcceleraterManager.getInstance());
            context.stopService(intent);
        } catch (Exception e) {
            LG.e(TAG, "P2P >> unBindAccService exception : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
