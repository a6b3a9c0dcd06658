/*
 * Runs the app's startup through two entry points and keeps the service bindings they create in
 * static fields. initMain does quick setup on the calling thread: config, resources, binding the
 * semantic voice service, OS detection and choosing a speech engine from StartupConfig. It then
 * moves crash handling, the chat session, reporting, TTS and analytics onto a new background
 * thread. initUi starts another thread that binds the in-package data service, sets up UI helpers,
 * the player bridge and push, and then broadcasts that UI setup has run. The ServiceConnection
 * callbacks fill dataService and voiceService asynchronously, so both stay null until the system
 * reports a connection.
 */
package com.ph.remote.control.command;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.speech.SpeechRecognizer;

import com.adot.speechre.KdXfService;
import com.baidu.push.BaiduPushHelper;
import com.baidu.speech.VoiceRecognitionService;
import com.ph.brick.helper.CrashHandler;
import com.ph.brick.helper.DeviceInfoHelper;
import com.ph.brick.helper.Logger;
import com.ph.brick.helper.Preferences;
import com.ph.brick.helper.UpdateProgressWindow;
import com.ph.brick.helper.XUtilsHelper;
import com.ph.chat.core.ChatManager;
import com.ph.chat.core.ChatSession;
import com.ph.remote.ad.manager.AdManager;
import com.ph.remote.common.ActionRouter;
import com.ph.remote.common.ControlUtil;
import com.ph.remote.common.NetworkUtil;
import com.ph.remote.common.QuickCommands;
import com.ph.remote.common.ReceiverHelper;
import com.ph.remote.common.StartupTasks;
import com.ph.remote.common.StringUtils;
import com.ph.remote.common.config.AppConfig;
import com.ph.remote.control.report.UrlParameterReporter;
import com.ph.remote.module.analytics.AnalyticsInitializer;
import com.ph.remote.data.loader.DataInitializer;
import com.ph.remote.msc.asr.SpeechRecognitionManager;
import com.ph.remote.msc.tts.TtsEngineFactory;
import com.ph.remote.resource.ResourceInitializer;
import com.ph.remote.service.DataShareService2;
import com.ph.remote.service.UrlParameter;
import com.ph.remote.view.application.RemoteApplication;
import com.ph.semantic.aidl.SemanticService;

import hdp.player.HdpController;

import java.util.Set;

/**
 * 应用启动时的初始化与服务绑定
 */
public class AppInitializer {

    /**
     * Set to true by the initUi worker thread partway through its run, not at its end;
     * ensureUiInitialized reads it to decide whether to start initUi.
     */
    public static boolean uiInitialized = false;//Ui线程是否初始化完成
    /**
     * True only between onServiceConnected and onServiceDisconnected of dataServiceConnection, so
     * callers can check it before using dataService.
     */
    public static boolean dataServiceBound = false;//数据服务是否绑定完成
    /**
     * AIDL proxy for the data share service; it is null until the first bind completes and is
     * reset to null on disconnect.
     */
    public static DataShareService2 dataService = null;//数据服务
    // 数据共享服务的连接
    private static ServiceConnection dataServiceConnection = new ServiceConnection() {
        // Called when the bound service's process goes away; it clears both the flag and the proxy
        // so callers stop using the dead binder.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            dataServiceBound = false;
            Logger.debug("绑定数据服务service失败");
            dataService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dataServiceBound = true;
            // asInterface wraps the raw binder in the generated AIDL proxy, or returns the local
            // object when the service runs in this process.
            dataService = DataShareService2.Stub.asInterface(service);
            Logger.debug("绑定数据服务service成功");
        }
    };
    //语音服务
    public static SemanticService voiceService = null;
    /**
     * Receives the semantic voice service binder from bindVoiceService; voiceService stays null
     * until onServiceConnected runs.
     */
    public static ServiceConnection voiceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            voiceService = SemanticService.Stub.asInterface(service);
            Logger.debug("绑定语音通道成功：" + voiceService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceService = null;
            Logger.debug("绑定语音通道失败：" + voiceService);
        }
    };

    /**
     * 初始化service，网络的数据（存在等待时间），放到线程
     */
    public static synchronized void initMain() {

        // The method is synchronized on the class, so two concurrent callers run one after the
        // other. Nothing checks whether setup already ran, so a second call repeats the steps.
        Logger.debug("主线程初始化参数....initResource");
        // Runs before the voice engine name is read from StartupConfig further down.
        StartupConfig.init();//初始化配置
        // Both timing logs use this start value. The first measures only the synchronous part; the
        // second adds starting the background thread, not the thread's work.
        long start = System.currentTimeMillis();

        ResourceInitializer.init(RemoteApplication.getInstance());//初始化用的一些资源

        //绑定语音服务
        bindVoiceService();

        RemoteApplication app = RemoteApplication.getInstance();
        app.sendMessage(1015, null);

        //初始化
        initYunos();

        // 默认唤醒方式为"不唤醒"
        app.wakeupMode = "no";
        // The engine name chosen here drives the branch below and is also stored in Preferences
        // under the key "语音".
        app.engineName = StartupConfig.getVoiceEngine();

        Preferences.put(app, "语音", app.engineName);

        // 本地语音
        if (AppConfig.localVoice) {
            // With AppConfig.localVoice set, only the local recognition service is started, none
            // of the online engines below is set up, and app.initialized is left unchanged.
            Intent local_service = new Intent(app, KdXfService.class);
            app.startService(local_service);
        } else {
            // 判断网络
            if (NetworkUtil.isNetworkAvailable(app)) {
                // initialized is set only when the network is up; with no network no engine is
                // started here and the flag keeps its previous value.
                app.initialized = true;// 标记已经初始化过
                // 云之声
                if ("yzs".equalsIgnoreCase(app.engineName)) {
                    app.initVoiceEngines();
                }
                // 讯飞
                else if ("iflytek".equalsIgnoreCase(app.engineName)) {
                    // 在线语音方式启动
                    if (!AppConfig.localVoice) {
                        // 讯飞语音识别注册接口
                        SpeechRecognitionManager.getInstance().init(app);
                    }
                } else if ("baidu".equalsIgnoreCase(app.engineName)) {
                    //百度自由说
                    initBaiduVoice();
                }
            }
        }

        long end = System.currentTimeMillis();
        Logger.debug("=====非线程基本初始化耗時======" + (end - start));

        //在异常处理以及同步设置离线数据中适合放到子线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 异常处理:不需要处理时注释下面代码即可
                CrashHandler crashHandler = CrashHandler.getInstance();
                // Crash handling is installed on the worker thread, so it is not yet in place
                // during the synchronous steps above.
                crashHandler.init(RemoteApplication.getInstance());

                ChatSession session = new ChatSession();
                // The port 13131 is fixed here; ChatManager.start takes this session together with
                // the application's handler and context.
                session.setPort(13131);
                ChatManager.getInstance(app.handler, app).start(session);
                //绑定
                app.bindVoiceServices();
                // ActionRouter is initialized here and again in initUi, so when both paths run it
                // is initialized twice.
                ActionRouter.getInstance().init(RemoteApplication.getInstance());
                QuickCommands.init(app);

                StartupTasks.run();
                // This runs before the URL report below, which reads the urlParameter that
                // initYunos built earlier in initMain.
                DeviceInfoHelper.saveDeviceInfo(RemoteApplication.getInstance());
                // 上报地址信息
                UrlParameterReporter.report(RemoteApplication.getInstance().urlParameter);

                // 根据配置创建相关的应答引擎
                if (null == RemoteApplication.getInstance().mscSpeaker) {
                    // The TTS engine is created only while mscSpeaker is null; if another path
                    // already set it, neither creation nor init runs here.
                    RemoteApplication.getInstance().mscSpeaker = TtsEngineFactory.getInstance().createEngine();
                    RemoteApplication.getInstance().mscSpeaker.init(RemoteApplication.getInstance());
                }

                // 广告组件
                if ("dbzy_common".equals("ad_common")) {
                    AdManager.getInstance().load();
                }
                // 统计模块
                AnalyticsInitializer.init(app);
            }
        }).start();

        long end1 = System.currentTimeMillis();
        Logger.debug("=====基本初始化耗時======" + (end1 - start));
    }

    //判断系统是否属于定制阿里云系统
    public static void initYunos() {
        // urlParameter is built only while it is still null. Once it exists, later calls do
        // nothing, even if no marker matched the first time.
        RemoteApplication app = RemoteApplication.getInstance();
        if (app != null && app.urlParameter == null) {
            app.urlParameter = new UrlParameter(app);
            // An empty OS string skips the check and leaves externalAction unchanged.
            if (StringUtils.isNotEmpty(app.urlParameter.getOS())) {
                Set<String> allYunOS = AppConfig.getYunosMarks();
                if (null != allYunOS && allYunOS.size() > 0) {
                    // Each configured marker is tested as a substring of the OS string; the first
                    // hit sets the external intent action and returns, and with no hit
                    // externalAction keeps whatever value it had.
                    for (String one : allYunOS) {
                        //判断系统是否是属于定制阿里云系统
                        if (app.urlParameter.getOS().contains(one)) {
                            AppConfig.externalAction = "com.molitvyunos.android.intent.action.EXTERNAL";
                            Logger.debug("魔力视频当前为阿里云版本");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化百度语音
     */
    public static void initBaiduVoice() {
        Logger.debug("绑定百度识别结果：initBDVoice...");
        try {
            // The recognizer is bound to the bundled VoiceRecognitionService component rather than
            // the system default, then given the application's listener. If either call throws,
            // only a fixed message is logged: speechRecognizer keeps its previous value, or is
            // left without a listener.
            RemoteApplication.getInstance().speechRecognizer = SpeechRecognizer.createSpeechRecognizer(RemoteApplication.getInstance(),
                    new ComponentName(RemoteApplication.getInstance(), VoiceRecognitionService.class));
            RemoteApplication.getInstance().speechRecognizer.setRecognitionListener(RemoteApplication.getInstance().baiduListener);

        } catch (Exception e) {
            Logger.error("绑定百度识别结果：Exception...");
        }
    }

    /**
     * 初始化一些显示相关
     */
    public static void initUi() {
        Logger.debug("UI线程初始化参数....");
        // All work runs on a new thread, so this method returns at once, and each call starts
        // another thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Binding is asynchronous: dataService stays null until
                // dataServiceConnection.onServiceConnected runs, which can be after this thread
                // finishes.
                bindDataService();

                CrashHandler crashHandler = CrashHandler.getInstance();
                crashHandler.init(RemoteApplication.getInstance());
                uiInitialized = true;
                ActionRouter.getInstance().init(RemoteApplication.getInstance());

                UiInitializer.init(RemoteApplication.getInstance());

                XUtilsHelper.initXUtils(RemoteApplication.getInstance());
                // Data loading and OS detection run only while magicVideoService is null;
                // initYunos also does nothing once urlParameter exists.
                if (null == RemoteApplication.getInstance().magicVideoService) {
                    AppInitializer.initYunos();
                    DataInitializer.init(RemoteApplication.getInstance());
                }
                //初始化
                if (null == RemoteApplication.getInstance().hdpService) {
                    // The player service is bound with an explicit package, which Android requires
                    // for bindService with an action intent; hdpConnection on the application
                    // receives the binder.
                    HdpController.init();
                    RemoteApplication.getInstance().bindService(new Intent("hdp.player.HdpService").setPackage("hdpfans.com"),
                            RemoteApplication.getInstance().hdpConnection, Context.BIND_AUTO_CREATE);
                }
                // 百度推送
                BaiduPushHelper.init(RemoteApplication.getInstance());
                // controlUtil and updateProgressWindow are created only when absent, so repeated
                // runs reuse the existing instances.
                if (RemoteApplication.getInstance().controlUtil == null) {
                    RemoteApplication.getInstance().controlUtil = ControlUtil.getInstance();
                }
                if (RemoteApplication.getInstance().updateProgressWindow == null) {
                    RemoteApplication.getInstance().updateProgressWindow = UpdateProgressWindow.getInstance(RemoteApplication.getInstance());
                }
                // Unlike initMain, this calls init on mscSpeaker without creating it, so
                // mscSpeaker must already have been set.
                RemoteApplication.getInstance().mscSpeaker.init(RemoteApplication.getInstance());
                // The broadcast goes out after every step above has been started; the asynchronous
                // bindings may still be pending.
                ReceiverHelper.sendBroadcast(RemoteApplication.getInstance(), "com.ph.ui.procsess.start", null, null);
                long end = System.currentTimeMillis();
                Logger.debug("========================线程初始化耗時======" + (end - start));
            }
        }).start();
    }

    //保证uiThread的初始化只做一次
    public static void ensureUiInitialized() {
        // The flag turns true only when the initUi thread reaches that step, so a call in between
        // still sees false and starts initUi again.
        if (!uiInitialized) {
            Logger.debug("UI线程：检测，没有加载，进行加载处理");
            initUi();
        }
    }

    /**
     * 绑定数据服务
     */
    public static void bindDataService() {
        Logger.debug("绑定主线程通信处理");
        // The intent is limited to this app's own package, so the data service resolves inside
        // this application; the result arrives on dataServiceConnection.
        RemoteApplication.getInstance().bindService(new Intent("com.ph.remote.service.IDataShareService").setPackage(RemoteApplication.getInstance().getPackageName()),
                dataServiceConnection, Context.BIND_AUTO_CREATE);
    }

    //解除绑定数据
    public static void unbindDataService() {
        Logger.debug("解除iDataShareService绑定");
        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound;
            // the catch logs that and the finally still clears the field.
            RemoteApplication.getInstance().unbindService(dataServiceConnection);
        } catch (Exception e) {
            Logger.debug("解除iDataShareService绑定失败");
        } finally {
            dataServiceConnection = null;
        }
    }

    //绑定语音通道
    public static void bindVoiceService() {
        Logger.debug("绑定语音通道：" + voiceService);
        // The service is bound in the separate com.ph.semantics package; BIND_AUTO_CREATE starts
        // it if it is not running, and the result arrives in voiceServiceConnection.
        RemoteApplication.getInstance().bindService(
                new Intent("com.ph.semantics.service.SemanticsAbutmentService").setPackage("com.ph.semantics"),
                voiceServiceConnection, Context.BIND_AUTO_CREATE);
    }
}
