/*
 * Runs speech recognition sessions and passes their events to an app listener. Depending on
 * VuiConfig.VUI_TYPE, it also relays them over a socket link between a control device and a server
 * device. init builds the grammar struct from assets and saved resume data, then creates the
 * Recognizer, the control or server socket objects, wakeup, update support, a connectivity
 * receiver and the full-voice center, in that order; most later calls expect init to have run.
 * User grammar data enters through setUserData, applyCustomUserData or setSceneCommands, lands in
 * mGrammarStruct, and is compiled by compileFixData into per-tag files recorded in two maps that
 * saveGrammarResume persists. Engine and peer events arrive through helper listener objects built
 * with this instance and end in the onTalk* methods, which forward them to the peer in control
 * mode and to mTalkListener.
 */
package cn.gardario.vui.recognizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.gardario.common.DataTool;
import cn.gardario.common.DeviceTool;
import cn.gardario.common.FileHelper;
import cn.gardario.common.FileTool;
import cn.gardario.common.JsonTool;
import cn.gardario.common.download.DownloadCenter;
import cn.gardario.common.download.IDownloadListener;
import cn.gardario.common.logpush.UscLogPush;
import cn.gardario.common.net.Network;
import cn.gardario.common.update.UpdateCenter;
import cn.gardario.common.util.ErrorUtil;
import cn.gardario.common.util.LogUtil;
import cn.gardario.preference.PrivatePreference;
import cn.gardario.preference.VuiConfig;
import cn.gardario.proguard.Base64Util;
import cn.gardario.proguard.GrammarStruct;
import cn.gardario.proguard.IPScanner;
import cn.gardario.proguard.IPVRListener;
import cn.gardario.proguard.IRecognizerListener;
import cn.gardario.proguard.ISocketClientListener;
import cn.gardario.proguard.ISocketServerListener;
import cn.gardario.proguard.IpTester;
import cn.gardario.proguard.LanPVRThread;
import cn.gardario.proguard.Recognizer;
import cn.gardario.proguard.RemoteClient;
import cn.gardario.proguard.SocketClient;
import cn.gardario.proguard.SocketServer;
import cn.gardario.proguard.UpnpClient;
import cn.gardario.proguard.UpnpServer;
import cn.gardario.vui.control.IControl3Listener;
import cn.gardario.vui.control.IControlListener;
import cn.gardario.vui.control.IControlOperate;
import cn.gardario.vui.grammar.IGrammarListener;
import cn.gardario.vui.grammar.IGrammarOperate;
import cn.gardario.vui.newchannel.INewChannelListener;
import cn.gardario.vui.newchannel.INewChannelOperate;
import cn.gardario.vui.server.IServer3Listener;
import cn.gardario.vui.server.IServerListener;
import cn.gardario.vui.server.IServerOperate;
import cn.gardario.vui.update.IUpdateListener;
import cn.gardario.vui.update.IUpdateOperate;
import cn.gardario.vui.util.ControlKey;
import cn.gardario.vui.util.DeviceInfo;
import cn.gardario.vui.util.OldData;
import cn.gardario.vui.util.TransferData;
import cn.gardario.vui.wakeup.IWakeupListener;
import cn.gardario.vui.wakeup.IWakeupOperate;
import cn.gardario.vui.wakeup.WakeUpRecognizer;
import cn.gardario.vui.wakeup.WakeUpRecognizerListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Instance state is shared with the helper objects created in the field initializers below; they
 * receive this instance and call back into its package-private final methods, while the public
 * methods form the API used by the app.
 */
public class RecognizerTalk {
    /**
     * Error codes in the -101xxx range; getErrorUtil turns each into an ErrorUtil with a fixed
     * message, and they reach the app through onTalkError or listener callbacks.
     */
    public static final int UPDATE_ERROR_NO_SERVER_FILE_URL = -101008;
    public static final int UPDATE_SERVER_PROTOCAL_ERROR = -101007;
    public static final int MSG_SERVER_SOCKET_CONNECT_FAILURE = -101006;
    public static final int MSG_SERVER_LAUNCHER_FAILURE = -101005;
    public static final int MSG_SERVER_PORT_OCCUPY = -101004;
    public static final int TALK_STATUS_ERROR_RECOGNIZER_OFFLINE_NEED_NEON = -101003;
    public static final int TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK = -101002;
    public static final int TALK_STATUS_ERROR_INIT_CANT_READY = -101001;
    public static final int TALK_STATUS_ERROR_CLIENT_DISSCONNECT = -101010;
    public static final int TALK_STATUS_ERROR_SINGLETALK = -101009;
    public static final String TAG = "RecognizerTalk";
    /**
     * Keys accepted by getOperate; apart from OPERATE_GRAMMAR and OPERATE_FULLVOICE, each one
     * returns its operate object only when the matching role or VuiConfig switch is on.
     */
    public static final String OPERATE_GRAMMAR = "OPERATE_GRAMMAR";
    public static final String OPERATE_WAKEUP = "OPERATE_WAKEUP";
    public static final String OPERATE_SERVER = "OPERATE_SERVER";
    public static final String OPERATE_CONTROL = "OPERATE_CONTROL";
    public static final String OPERATE_UPDATE = "OPERATE_UPDATE";
    public static final String OPERATE_NEW_CHANNEL = "OPERATE_NEW_CHANNEL";
    /**
     * Grammar section names; setUserData matches the Contact, Apps, Song, Album, Singer and
     * Setting names case-sensitively against the <Tag> lines of the grammar data, while TAG_CUSTOM
     * and TAG_SCENE are lower-cased before they are compared with grammar tags.
     */
    public static final String TAG_APPS = "Apps";
    public static final String TAG_ALBUM = "Album";
    public static final String TAG_CHANNEL = "Channel";
    public static final String TAG_CITY = "City";
    public static final String TAG_COMMAND = "Command";
    public static final String TAG_CONTACT = "Contact";
    public static final String TAG_POI = "Poi";
    public static final String TAG_SETTING = "Setting";
    public static final String TAG_SINGER = "Singer";
    public static final String TAG_SONG = "Song";
    public static final String TAG_VIDEO = "Video";
    public static final String TAG_CUSTOM = "Custom";
    public static final String TAG_SCENE = "Scene";
    /**
     * Keys of mParam that the socket objects carry to the peer; on the server side the same keys
     * are read back from RemoteClient.getParams to fill a DeviceInfo, and a missing key becomes an
     * empty string.
     */
    private static final String TAG_SOCKET_UUID = "UUID";
    private static final String TAG_SOCKET_NAME = "NAME";
    /**
     * Recognition types passed to Recognizer.start and Recognizer.putText; startTalk falls back to
     * TYPE_COMMAND when it is given a null or empty type.
     */
    public static final String TYPE_COMMAND = "TYPE_COMMAND";
    public static final String TYPE_FREETEXT = "TYPE_FREETEXT";
    public static final String TYPE_CONTACT = "TYPE_CONTACT";
    public static final String TYPE_CONFIRM = "TYPE_CONFIRM";
    public static final String TYPE_APP = "TYPE_APP";
    /**
     * RESULT_CONNECT_OK also serves as error code 0 in getErrorUtil, where it maps to a
     * "connected" message.
     */
    public static final int RESULT_CONNECT_TIMEOUT = 2;
    public static final int RESULT_UNKNOWN_HOST = 1;
    public static final int RESULT_CONNECT_OK = 0;
    public static final int NEW_CHANNEL_ERROR = 3;
    public static final int NEW_CHANNEL_DISCONNECT = 2;
    public static final int NEW_CHANNEL_CONNECT = 1;
    public static final String OPERATE_FULLVOICE_CENTER = "OPERATE_FULLVOICE_CENTER";
    public static final String OPERATE_FULLVOICE = "OPERATE_FULLVOICE";
    /**
     * Values that startTalk compares with VuiConfig.NET_MODE to choose between online and offline
     * recognition; setNetMode writes that field directly.
     */
    public static final String NET_MODE_DEFAULT = "DEFAULT";
    public static final String NET_MODE_ONLINE_ONLY = "ONLINE_ONLY";
    public static final String NET_MODE_OFFLINE_ONLY = "OFFLINE_ONLY";
    public static final String NET_MODE_WIFI_ONLINE_ONLY = "WIFI_ONLINE_ONLY";
    /**
     * Message codes for mHandler. The recording code is posted by startTalk and removed by
     * cancelTalk and stopTalk; the grammar code is posted by onControlGrammar when the received
     * grammar is empty.
     */
    static final int MSG_RECORDING_MESSAGE_DELAY = 3;
    static final int MSG_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY = 1;
    private static final String FILENAME_GRAMMAR_MG = "grammar.mg";
    static final int MSG_CONTROL_SEND_GRAMMAR_DATA_MESSAGE_DELAY = 2;
    /**
     * Delay in milliseconds before the handler is asked to retry getting the control grammar (10
     * seconds).
     */
    private static final int TIME_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY = 10000;
    /**
     * Static, so it is shared by every instance; it is in milliseconds, and any value of zero or
     * below means startTalk posts no recording timeout. It is set by setRecordingTimeout and reset
     * to -1 by setVadEnable(false).
     */
    private static int TIME_RECORDING_MESSAGE_DELAY = -1;
    /**
     * Static and true until checkCPUSupport finds a Features line without the " neon " flag;
     * startTalk reads it to refuse offline recognition.
     */
    private static boolean isCPUSupport = true;
    /**
     * Arguments of a startTalk call that was deferred because wakeup had to stop first;
     * needAutoStart marks them as pending.
     */
    String autoStart_city;
    String autoStart_lat;
    String autoStart_lng;
    String autoStart_type;
    INewChannelListener mNewChannelListener;
    /**
     * Per-talk protocol, result and timing values; startTalk and putCustomText clear them, and
     * onTalkResult() chooses between the offline and online result.
     */
    String mOfflineProtocal;
    String mOfflineResult;
    long mOfflineTime;
    String mOnlineProtocal;
    String mOnlineResult;
    long mOnlineTime;
    long mRecordingStart;
    /**
     * Both error slots are set to null at the start of each startTalk.
     */
    ErrorUtil mUSCError;
    ErrorUtil mUSCFixError;
    boolean mWakeupInitDone;
    /**
     * Lower-cased tag mapped to its compiled grammar file path; written only through
     * saveGrammarData, persisted by saveGrammarResume and set to null by release.
     */
    private Map mGrammarDatFilePath = new HashMap<>();
    /**
     * Lower-cased tag mapped to the grammar lines last compiled, stored in the "|a|b|" form made
     * by transGrammarData; hasNewGrammarData compares new data against it.
     */
    private Map mGrammarDataCache = new HashMap<>();
    private Recognizer mRecognizer = null;
    /**
     * Mode chosen for the current talk; startTalk sets it from the network rules and putCustomText
     * always sets MODE_ONLINE.
     */
    String mRecognizerMode = "MODE_ONLINE";
    /**
     * onTalkResult() only outputs a result when mRecognizerOutput is true; mUseOfflineProtocal
     * then chooses mOfflineResult over mOnlineResult.
     */
    boolean mRecognizerOutput = false;
    boolean mUseOfflineProtocal = true;
    boolean vadEnable = true;
    boolean volumeEnable = false;
    GrammarStruct mGrammarStruct = null;
    WakeUpRecognizer mWakeUpRecognizer = null;
    /**
     * startTalk defers the talk while mWakeUpIsStart is true, and asks for stopWakeup only when
     * mWakeUpIsStopping is not already set, so the stop is not requested twice.
     */
    boolean mWakeUpIsStart = false;
    boolean mWakeUpIsStopping = false;
    String mUpdateUrl = "";
    /**
     * Where both a plain and a "3" listener exist for the control or server role, the dispatch
     * code notifies the plain one and skips the other.
     */
    IRecognizerTalkListener mTalkListener = null;
    IControlListener mControlListener = null;
    IServerListener mServerListener = null;
    IControl3Listener mControl3Listener = null;
    IServer3Listener mServer3Listener = null;
    IWakeupListener mWakeupListener = null;
    IGrammarListener mGrammarListener = null;
    private LanPVRThread mLanPVRThread = null;
    UpdateCenter mCommonUpdateCenter = null;
    DownloadCenter mCommonDownloadCenter = null;
    IUpdateListener mUpdateListener = null;
    cn.gardario.vui.fullvoice.center.IFullVoiceCenterListener mFullVoiceCenterListener = null;
    private cn.gardario.vui.fullvoice.center.FullVoiceCenter mFullVoiceCenter = null;
    Context mContext = null;
    /**
     * history value taken from the last protocol by onTalkProtocal, or "UNKNOWN"; it is passed to
     * the engine and the LAN thread on the next talk.
     */
    private String mHistory = "";
    /**
     * Default recognition type used by start() and putCustomText(text); it changes through
     * setRecognizerType, setSceneFreeTexts, putCustomText(type, text) and a
     * PROTOCAL_RECOGNIZE_TYPE message from the server.
     */
    private String mRecognizerType = TYPE_COMMAND;
    /**
     * Set by cancel before the engine is cancelled; nothing in this class clears it.
     */
    boolean isCanceling = false;
    /**
     * The socket, scanner, tester and UPnP objects are created only by initControl or initServer,
     * so in the other role they stay null.
     */
    SocketClient mClient = null;
    IpTester mIpTester = null;
    IPScanner mIPScanner = null;
    SocketServer mServer = null;
    /**
     * Last remote client that sent a message to praseDataFromServerSocket.
     */
    RemoteClient mRcServer = null;
    UpnpClient mUpnpClient = null;
    UpnpServer mUpnpServer = null;
    boolean hasControlConnected = false;
    /**
     * True while a startTalk call waits for wakeup to stop; the autoStart_* fields hold its
     * arguments.
     */
    boolean needAutoStart = false;
    /**
     * Three gates of compileFixData: isLoadMode is set by initModel, isDataReady by the data
     * setters, and isCompileFixData marks that the current data has already been compiled.
     */
    private boolean isLoadMode = false;
    boolean isCompileFixData = false;
    boolean isDataReady = false;
    /**
     * GRAMMAR_MAIN data last sent to a control device; if mGrammarStruct is null, the previous
     * value is sent again.
     */
    private String mGrammarData = "";
    /**
     * Control-side copies of the grammar received from the server; mControlGrammarMGFile is the
     * file path set by initControl where the MG text is written before setGrammarData reloads it.
     */
    private String mControlGrammarMG = "";
    private String mControlGrammarData = "";
    private String mControlGrammarMGFile = "";
    /**
     * One map shared by reference with the scanner, client, tester or server; setName adds NAME
     * and passes the map to them again.
     */
    private HashMap mParam = new HashMap<>();
    private IntentFilter mFilter = null;
    /**
     * Host addresses of the remote client that owns the current talk; isCanTalk fills it with the
     * first host, and the end-of-talk branches clear it.
     */
    private HashSet onTalkClient = new HashSet<>();
    /**
     * Set by setSceneCommands and cleared by resetSceneCommand; while mIsFullVoiceScene is true,
     * onTalkProtocal offers protocols to the full-voice center first and compileFixData skips the
     * app and contact tags.
     */
    private boolean mScenesupportSystemCommands = false;
    private boolean mIsFullVoiceScene = false;
    HashMap mMapList = new HashMap<>();
    JSONObject eventObject = null;
    /**
     * Adapters that receive this instance so engine, socket, wakeup, update, download and network
     * events can call back into its methods.
     */
    private BroadcastReceiver mBroadcastReceiver = new NetworkStateReceiver(this);
    private Handler mHandler = new TalkHandler(this);
    private cn.gardario.vui.fullvoice.center.FullVoiceOperate mFullVoiceCenterOperate = new FullVoiceCenterOperate(this);
    private IUpdateOperate mUpdateOperate = new UpdateOperate(this);
    private IControlOperate mControlOperate = new ControlOperate(this);
    private IServerOperate mServerOperate = new ServerOperate(this);
    private IWakeupOperate mWakeupOperate = new WakeupOperate(this);
    private INewChannelOperate mNewChannelOperate = new NewChannelOperate(this);
    private IGrammarOperate mIGrammarOperate = new GrammarOperate(this);
    private IRecognizerListener mIRecognizerListener = new RecognizerEventListener(this);
    ISocketClientListener mSocketClientListener = new SocketClientListener(this);
    ISocketServerListener mSocketServerListener = new SocketServerListener(this);
    private WakeUpRecognizerListener mWakeUpRecognitionListener = new WakeUpRecognitionListener(this);
    private cn.gardario.common.update.IUpdateListener mCommonUpdateListener = new CommonUpdateListener(this);
    private IDownloadListener mCommonDownloadListener = new CommonDownloadListener(this);
    private IPVRListener mIPVRListener = new PVRListener(this);

    /**
     * Only sets up the preference store and config and adds a CubeId event log built from the user
     * id followed by the current time in milliseconds; no engine or socket exists until init is
     * called.
     */
    public RecognizerTalk(Context context) {
        mContext = context;
        PrivatePreference.init(context);
        VuiConfig.load();
        UscLogPush.addEventLog("CubeId", UscLogPush.getUserId() + System.currentTimeMillis());
    }

    // 解码配置中以整型数组保存的字符串
    private static String DeEncrypt(int[] data) {
        String result;
        // A null array yields an empty string, so callers never receive null.
        if (data == null) {
            result = "";
        } else {
            char[] chars = new char[data.length];
            for (int i = 0; i < data.length; i++) {
                // Each output char is the bitwise complement of the stored int minus twice its
                // index, so the result has exactly one char per array element.
                chars[i] = (char) (~data[i] - i - i);
            }
            result = new String(chars);
        }
        return result;
    }

    /**
     * Adds one grammar command keyed "operator_operands" whose protocol comes from
     * getSettingProtocol and whose spoken phrases sit under the Setting tag; for example a file
     * line "VOLUME;UP;louder" gives command VOLUME_UP with the phrase list [louder]. A null or
     * empty phrase list only logs. mGrammarStruct must already exist.
     */
    private void addSettingUserData(String operator, String operands, ArrayList commands) {
        LogUtil.d(TAG, "addSettingUserData operator" + operator + "; operands" + operands);
        if (commands != null && commands.size() > 0) {
            String settingProtocol = getSettingProtocol(operator, operands);
            ArrayList tags = new ArrayList<>();
            tags.add("MESSAGE");
            tags.add("Setting");
            Map commandData = new HashMap<>();
            commandData.put("Setting", commands);
            mGrammarStruct.addCommand(operator + "_" + operands, settingProtocol, tags, commandData);
        } else {
            LogUtil.d(TAG, "addSettingUserData: command is null");
        }
    }

    /**
     * The pending recording-timeout message is removed before the engine is cancelled so that it
     * cannot reach the handler after this talk has ended. Unlike cancel, it does not set
     * isCanceling.
     */
    private void cancelTalk() {
        if (mHandler.hasMessages(MSG_RECORDING_MESSAGE_DELAY)) {
            mHandler.removeMessages(MSG_RECORDING_MESSAGE_DELAY);
        }
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    /**
     * Trims a display message. Text after the last two-character sequence backslash-n is cut off,
     * but only when that sequence is not at the start; then <word>-style tags are removed; then
     * every char that is not a CJK ideograph, ASCII letter or digit, a full-width period, question
     * or exclamation mark, or ASCII . ? ! is dropped. Example: "<b>Hi, you!</b>" becomes "Hi,
     * you!" after the tags go, then "Hiyou!". Null or empty input returns "".
     */
    static String cleanMessage(String message) {
        if (message == null || message.equals("")) return "";
        String tmpMsg = message;
        int index = tmpMsg.lastIndexOf("\\n");
        if (index > 0) {
            tmpMsg = tmpMsg.substring(0, index);
        }
        tmpMsg = tmpMsg.replaceAll("<[a-zA-Z0-9_/]*>", "").trim();
        tmpMsg = tmpMsg.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9\u3002\uFF1F\uFF01.?!])", "")
                .trim();
        return tmpMsg;
    }

    /**
     * Rebuilds the grammar struct in a fixed order: clear, load the base grammar.mg asset, then
     * add the setting commands, so that the clear does not erase them. After that the saved tag
     * paths and data are read back into the two maps, and the default grammar file is placed on
     * disk for initModel.
     */
    private void readGrammerData() {
        LogUtil.d(TAG, "readGrammerData");
        mGrammarStruct.clear();

        try {
            // An IOException is only printed, so a missing asset leaves the struct empty apart
            // from the settings added next.
            mGrammarStruct.load(mContext.getAssets()
                    .open(FILENAME_GRAMMAR_MG));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 从文件中读取用户指定的设置
        readSettingFromFile();
        // 读取上次保存的语法资源信息
        readGrammarResume();
        // 释放默认的语法包
        installDefaultGrammar();
    }

    /**
     * Compiles the user data of every tag whose data changed into its grammar file and reloads
     * that model. It runs only after initModel (isLoadMode), after some data setter (isDataReady),
     * and once per new data set (isCompileFixData). The start callbacks fire before the struct is
     * checked, but the done callbacks fire only when the struct exists.
     */
    final void compileFixData() {
        LogUtil.d(TAG, "compileFixData isLoadMode:" + isLoadMode + "; isDataReady: "
                + isDataReady + "; isCompileFixData:" + isCompileFixData);
        if (!isLoadMode || isCompileFixData || !isDataReady) {
            return;
        }
        LogUtil.d(TAG, "compileFixData5 start");
        if (mTalkListener != null) {
            mTalkListener.onUserDataCompile();
        }
        if (mGrammarListener != null) {
            mGrammarListener.onModelCompile();
        }

        // The flag is set before the loop, so further calls return at once until a data setter
        // clears it again.
        isCompileFixData = true;
        if (mGrammarStruct != null) {

            // 编译所有用户数据包，每个资源文件为一个数据包
            ArrayList tags = mGrammarStruct.getTags();

            // The loop checks mGrammarStruct again on every pass and stops if it has become null.
            for (int i = 0; i < tags.size() && mGrammarStruct != null; i++) {
                String tag = (String) tags.get(i);
                LogUtil.d(TAG, "tag start:" + tag);
                String path = VuiConfig.GRAMMAR_DIR + tag + "."
                        + VuiConfig.GRAMMAR_FILE_EXT;

                // A path recorded for the tag by saveGrammarData or readGrammarResume replaces the
                // default GRAMMAR_DIR/tag.ext path.
                if (mGrammarDatFilePath != null && mGrammarDatFilePath.containsKey(tag)) {
                    String tmp = (String) mGrammarDatFilePath.get(tag);
                    if (tmp != null && !tmp.equals("")) {
                        path = tmp;
                    }
                }
                if (path == null) {
                    path = "";
                }
                File file = new File(path);
                if (mGrammarStruct == null) {
                    break;
                }
                // Prebuilt tags are never compiled here; their models come only from initModel.
                if (mGrammarStruct.isPrebuilt(tag)) {
                    continue;
                }
                // In a full-voice scene the app and contact tags are left as they are, so only
                // scene-related data is compiled.
                if (mIsFullVoiceScene) {
                    if (tag.equals("app") || tag.equals("contact")) {
                        continue;
                    }
                }
                String content = mGrammarStruct.getGrammar(tag);
                String data = mGrammarStruct.getData(tag);
                // A tag is compiled when its file is missing, or when hasNewGrammarData finds a
                // line not seen in the last compile.
                if (!file.exists() || (file.exists() && hasNewGrammarData(tag, data))) {
                    LogUtil.d(TAG, "in compile");
                    // Blank data is skipped even when the file is missing, so a tag without data
                    // never gets a file.
                    if (mRecognizer != null && data != null && !data.trim().equals("")) {
                        LogUtil.d(TAG, "tag:" + tag);
                        LogUtil.d(TAG, "path:" + path);
                        mRecognizer.compileGrammar(content, data, path);

                        // The cache is updated with the "|line|" form before the model is reset,
                        // and resetGrammarModel records the path again with null data, which keeps
                        // the new cache entry.
                        saveGrammarData(tag, path, transGrammarData(data));
                        resetGrammarModel(tag, path);
                    }
                }
            }
            LogUtil.d(TAG, "setUserData Finish");
            if (mGrammarListener != null) {
                mGrammarListener.onModelCompileDone();
            }
            if (mTalkListener != null) {
                mTalkListener.onUserDataCompileDone();
            }
            if (mTalkListener != null) {
                mTalkListener.onDataDone();
            }
        }
    }

    /**
     * Returns true when the data has a line the cache lacks. Data with no letter, digit or CJK
     * char counts as nothing new. Example: cache "|Alice|Bob|" and data "Alice\nCarol" gives true
     * because "|Carol|" is missing, while data "Bob" gives false. Lines dropped from the data do
     * not count as new, and a missing cache entry always counts as new.
     */
    private boolean hasNewGrammarData(String tag, String data) {
        boolean isNew = false;
        if (data == null || data.equals("")) {
            return false;
        }
        String resultData = data.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9])", "")
                .trim();
        if (resultData == null || resultData.equals("")) {
            return false;
        }
        String[] datas = data.replaceAll(";", "").replaceAll("\r\n", "\n").split("\n");
        String mGrammarData = (String) mGrammarDataCache.get(tag);
        if (mGrammarData == null || mGrammarData.equals("")) {
            isNew = true;
        } else {
            LogUtil.d(TAG, "resultData：" + resultData + ";data:" + mGrammarData);
            for (int i = 0; i < datas.length; i++) {
                if (!mGrammarData.contains("|" + datas[i] + "|")) {
                    isNew = true;
                    break;
                }
            }
            if (!isNew) {
                LogUtil.d(TAG, "hasNewGrammarData：false");
            }
        }
        return isNew;
    }

    /**
     * Converts data lines into the cache form: semicolons are removed, CRLF becomes LF, LF becomes
     * "|", and the result is wrapped in bars. Example: "A;\r\nB" becomes "A\r\nB", then "A\nB",
     * then "A|B", then "|A|B|". Null or empty input gives "".
     */
    private String transGrammarData(String data) {
        if (data != null && !data.equals("")) {
            data = data.replaceAll(";", "");
            data = data.replaceAll("\r\n", "\n");
            data = data.replaceAll("\n", "|");
            return "|" + data + "|";
        }
        return "";
    }

    /**
     * Wraps a recognized text as a DOMAIN_LOCAL free-text protocol; DataTool.formatString fills
     * both {0} slots with the result. Protocol version "1.0" gets the array form with a domain
     * key, and any other version gets the object form with a service key.
     */
    static String transOnlineResultToFreeText(String result) {
        return DataTool.formatString("1.0".equals(VuiConfig.PROTOCAL_VERSION)
                ? "[{\"domain\":\"DOMAIN_LOCAL\",\"freetext\":\"{0}\",\"message\":\"{0}\"}]"
                : "{\"service\":\"DOMAIN_LOCAL\",\"freetext\":\"{0}\",\"message\":\"{0}\"}", result);
    }

    /**
     * Keeps the on-disk copy of the default grammar in line with the asset. If the asset is
     * missing, any disk copy is deleted. If the file is absent, it is copied. If both exist and
     * available() reports different sizes, the file is replaced. A file that exists but cannot be
     * opened is left as it is. Every exception is ignored.
     */
    private void installDefaultGrammar() {
        LogUtil.d(TAG, "installDefaultGrammar");
        try {
            if (mContext != null) {
                boolean needSave = false;
                InputStream is = null;
                try {
                    is = mContext.getAssets().open(
                            VuiConfig.DEFAULT_GRAMMAR_FILE);
                } catch (Exception e) {
                    is = null;
                }

                String filePath = VuiConfig.DEFAULT_GRAMMAR_DIR
                        + VuiConfig.DEFAULT_GRAMMAR_FILE;
                File file = new File(filePath);

                if (is != null) {
                    if (file.exists()) {
                        InputStream fis = null;
                        try {
                            fis = new FileInputStream(file);
                        } catch (Exception e) {
                            fis = null;
                        }
                        if (fis != null && fis.available() != is.available()) {
                            file.delete();
                            needSave = true;
                        } else {
                            needSave = false;
                        }
                    } else {
                        needSave = true;
                    }
                    if (needSave) {
                        FileTool.copyFile(is, file);
                    }
                } else {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the package installer on update.apk, the same path that initUpdate gives the download
     * center. FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
     * non-Activity context.
     */
    final void installUpdateApk() {
        if (mContext != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + VuiConfig.UPDATE_FILE_DIR + "update.apk"),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * Grants the talk to one remote host at a time: an empty claim set lets the first host claim
     * it, the claiming host passes again, and any other host is refused until the set is cleared.
     * Example: A calls first and is added; B then gets false. A null or empty host always passes
     * and is never added.
     */
    private boolean isCanTalk(String host) {
        boolean canTalk = true;
        LogUtil.d(TAG, "onTalkClient size = " + onTalkClient.size());
        if (host != null && host.length() > 0) {
            if (onTalkClient.size() == 0) {
                LogUtil.d(TAG, "isCanTalk is in");
                onTalkClient.add(host);
            } else if (!onTalkClient.contains(host)) {
                canTalk = false;
            }
        }
        return canTalk;
    }

    /**
     * Reads the resume file written by saveGrammarResume: each line is "tag;path;data", and lines
     * with fewer than three fields are skipped. Data is stored in the "|a|b|" form, which has no
     * semicolons, so the third field holds all of it. Every saveGrammarData call also rewrites the
     * file. Exceptions are ignored.
     */
    private void readGrammarResume() {
        LogUtil.d(TAG, "readGrammarResume");
        try {
            FileHelper fileUtil = new FileHelper(VuiConfig.GRAMMAR_DIR
                    + VuiConfig.GRAMMAR_RESUME_FILE);
            if (fileUtil.checkFileExist()) {
                String content = fileUtil.getFileContent();
                if (content != null && !content.equals("")) {
                    content = content.replaceAll("\r\n", "\n");
                    String[] lines = content.split("\n");
                    if (lines != null && lines.length > 0) {
                        for (String line : lines) {
                            if (line != null && !line.equals("")) {
                                String[] temp = line.split(";");
                                if (temp != null && temp.length > 2) {
                                    // 设置资源信息
                                    saveGrammarData(temp[0], temp[1], temp[2]);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Control side, on receiving the server grammar: the MG text is written to
     * mControlGrammarMGFile, and only after that is the server asked for the grammar data, so
     * setGrammarData finds the file when the data arrives. An empty grammar instead schedules the
     * retry message after TIME_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY.
     */
    private void onControlGrammar(String grammarMG) {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            if (grammarMG != null && !grammarMG.equals("")) {
                mControlGrammarMG = grammarMG;
                FileHelper helper = new FileHelper(mControlGrammarMGFile);
                try {
                    helper.writeToFile(mControlGrammarMG.getBytes("utf-8"), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sendClientSocketMessage(mClient, "PROTOCAL_GRAMMAR_DATA");
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY,
                        TIME_CONTROL_SEND_GRAMMAR_MESSAGE_DELAY);
            }
        }
    }

    /**
     * null becomes "", which setGrammarData ignores, so an empty reply changes no grammar.
     */
    private void onControlGrammarData(String data) {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            mControlGrammarData = data == null ? "" : data;
            setGrammarData(mControlGrammarData);
        }
    }

    /**
     * In control mode the cancel is relayed to the server before the event log is flushed and the
     * listener is told.
     */
    final void onTalkCancel() {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            sendClientSocketMessage(mClient, "PROTOCAL_CANCEL_TALK", null);
        }
        UscLogPush.pushEventLog(mContext);
        if (mTalkListener != null) {
            mTalkListener.onTalkCancel();
        }
    }

    /**
     * The engine is cancelled first. In control mode the error goes to the server as
     * "code;message", for example "-101002;<message>", which the PROTOCAL_TALK_ERRORUTIL branch of
     * praseDataFromServerSocket splits back into an ErrorUtil.
     */
    final void onTalkError(ErrorUtil error) {
        LogUtil.d(TAG, "onTalkError error:" + error);
        // 取消说话
        cancelTalk();
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            String control = String.valueOf(error.code) + ";" + error.message;
            sendClientSocketMessage(mClient, "PROTOCAL_TALK_ERRORUTIL", control);
        }
        if (mTalkListener != null) {
            mTalkListener.onTalkError(error);
        }
    }

    /**
     * The sentinel values NO_RESULT, UNRELIABLE_RESULT and ERROR_RESULT, as well as an empty
     * protocol, are replaced by VuiConfig.DEFAULT_PROTOCAL, and the history and responseId values
     * are then cut out by plain string search instead of JSON parsing.
     */
    final void onTalkProtocal(String protocal) {
        LogUtil.d(TAG, "onTalkProtocal:" + protocal);
        cancelTalk();
        String result;
        if (!protocal.equals("NO_RESULT") && !protocal.equals("UNRELIABLE_RESULT")
                && !protocal.equals("ERROR_RESULT")) {
            result = protocal;
        } else {
            result = "";
        }
        if (result == null || result.equals("")) {
            result = VuiConfig.DEFAULT_PROTOCAL;
        }
        int historyIndex = result.indexOf("\"history\"");
        if (historyIndex >= 0) {
            // Finds the quote that opens the value after the key. Example: for {"history":"cn.x"}
            // the key starts at 1, so the search starts at 10, finds the quote at 11, then the
            // closing quote at 16, and mHistory becomes "cn.x". An empty value ("") ends at 12,
            // which fails the > 12 test and gives "UNKNOWN".
            int start = result.indexOf("\"", "\"history\"".length() + historyIndex);
            int end = result.indexOf("\"", "\"".length() + start);
            if (end > "\"".length() + start) {
                mHistory = result.substring(start + "\"".length(), end);
            } else {
                mHistory = "UNKNOWN";
            }
        } else {
            mHistory = "UNKNOWN";
        }
        int responseIdIndex = result.indexOf("\"responseId\"");
        String responseId;
        if (responseIdIndex >= 0) {
            int start = result.indexOf("\"", "\"responseId\"".length() + responseIdIndex);
            int end = result.indexOf("\"", "\"".length() + start);
            responseId = end > "\"".length() + start ? result.substring(start + "\"".length(), end) : "UNKNOWN";
        } else {
            responseId = "UNKNOWN";
        }
        UscLogPush.addSematicLog("semanticsId", responseId);
        // When the full-voice center accepts the protocol, the listener gets
        // FULLVOICE_PROTOCAL_FORMAT filled with the protocol's "text" field instead of the raw
        // protocol.
        if (mIsFullVoiceScene && mFullVoiceCenter != null
                && mFullVoiceCenter.handleProtocal(result, mScenesupportSystemCommands)) {
            String text = JsonTool.getJsonValue(JsonTool.parseToJSONObject(result), "text", "");
            String fullVoiceProtocal = DataTool.formatString(VuiConfig.FULLVOICE_PROTOCAL_FORMAT, text);
            if (mTalkListener != null) {
                mTalkListener.onTalkProtocal(fullVoiceProtocal);
            }
        } else if ((!"VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) || mClient == null)
                && mTalkListener != null) {
            mTalkListener.onTalkProtocal(result);
        }
    }

    /**
     * In control mode the server is told before the local listener.
     */
    final void onTalkRecordingStart() {
        LogUtil.d(TAG, "onTalkRecordingStart ");
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            sendClientSocketMessage(mClient, "PROTOCAL_START_RECORDING");
        }
        if (mTalkListener != null) {
            mTalkListener.onTalkRecordingStart();
        }
    }

    final void onTalkRecordingStop() {
        LogUtil.d(TAG, "onTalkRecordingStop ");
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            sendClientSocketMessage(mClient, "PROTOCAL_STOP_RECORDING");
        }
        if (mTalkListener != null) {
            mTalkListener.onTalkRecordingStop();
        }
    }

    /**
     * A result is output only when mRecognizerOutput is set; mUseOfflineProtocal then selects the
     * offline result and otherwise the online one. A sentinel such as NO_RESULT is sent on as an
     * empty string, so the listener still receives a result callback, but with no text.
     */
    final void onTalkResult() {
        LogUtil.d(TAG, "onTalkResult: offline:" + mOfflineResult
                + "; online:" + mOnlineResult + "; mRecognizerOutput:"
                + mRecognizerOutput + "; mUseOfflineProtocal:"
                + mUseOfflineProtocal);
        String result = "";
        if (mRecognizerOutput) {
            if (mUseOfflineProtocal) {
                if (!TextUtils.isEmpty(mOfflineResult)) {
                    result = mOfflineResult;
                }
            } else if (!TextUtils.isEmpty(mOnlineResult)) {
                result = mOnlineResult;
            }
        }
        if (result != null && !result.equals("")) {
            onTalkResult(result.equals("NO_RESULT") || result.equals("UNRELIABLE_RESULT")
                    || result.equals("ERROR_RESULT") ? "" : result);
        }
    }

    /**
     * The raw result is sent to the server in control mode, while the local listener gets it with
     * every char other than CJK, letters and digits removed. Example: "Hello, world!" becomes
     * "Helloworld".
     */
    private void onTalkResult(String result) {
        LogUtil.d(TAG, "onTalkResult: result:" + result);
        UscLogPush.setLogServiceEvent(mContext, "LogPushRecognizeResult", "");
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            sendClientSocketMessage(mClient, "PROTOCAL_TALK_RESULT", result);
        }
        String text = result.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9])", "");
        if (mTalkListener != null) {
            mTalkListener.onTalkResult(text);
        }
    }

    /**
     * volumeEnable is set only after the listener has been told; onTalkStop clears it again.
     */
    private void onTalkStart() {
        LogUtil.d(TAG, "onTalkStart ");
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            sendClientSocketMessage(mClient, "PROTOCAL_START_TALK", null);
        }
        if (mTalkListener != null) {
            mTalkListener.onTalkStart();
        }
        volumeEnable = true;
    }

    private void onTalkStop() {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            sendClientSocketMessage(mClient, "PROTOCAL_STOP_TALK", null);
        }
        if (mTalkListener != null) {
            mTalkListener.onTalkStop();
        }
        volumeEnable = false;
    }

    /**
     * In control mode the volume is sent to the server as a decimal string, for example "42".
     */
    final void onVolumeUpdate(int volume) {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE) && mClient != null) {
            sendClientSocketMessage(mClient, "PROTOCAL_VOICE_VOLUME", String.valueOf(volume));
        }
        if (mTalkListener != null) {
            mTalkListener.onVolumeUpdate(volume);
        }
    }

    /**
     * Decodes one message from the server: the TransferData payload is Base64-decoded with flags 0
     * and read as UTF-8, and a decode failure leaves data null. The message type is returned to
     * the caller. Custom data goes to mControlListener if present, and otherwise to
     * mControl3Listener.
     */
    final String praseDataFromClientSocket(String protocalData) {
        TransferData transferData = new TransferData();
        transferData.readString(protocalData);
        String type = transferData.getType();
        String encodedData = transferData.getData();
        String data;
        if (encodedData != null) {
            LogUtil.d(TAG, "praseDataFromClientSocket data " + encodedData);
            data = null;
            try {
                byte[] bytes = Base64Util.decode(encodedData, 0);
                data = new String(bytes, "utf8");
                LogUtil.d(TAG, " praseDataFromClientSocket dncoder data " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            data = null;
        }
        if (type.equals("PROTOCAL_RECOGNIZE_TYPE")) {
            mRecognizerType = data;
        } else if (type.equals("PROTOCAL_GRAMMAR_MG")) {
            onControlGrammar(data);
        } else if (type.equals("PROTOCAL_GRAMMAR_DATA")) {
            onControlGrammarData(data);
        } else if (type.equals("PROTOCAL_CUSTOMER_DATA")) {
            if (mControlListener != null) {
                mControlListener.onReceivedCustomDataFromServer(data);
            } else if (mControl3Listener != null) {
                mControl3Listener.onReceivedCustomDataFromServer(data);
            }
        }
        return type;
    }

    /**
     * Decodes one message from a control device and turns it into local talk events, key presses
     * and replies. Talk events are allowed only for the host that isCanTalk lets through, and the
     * possibly remapped type is returned.
     */
    final String praseDataFromServerSocket(RemoteClient remoteClient, String protocalData) {
        ErrorUtil resultError = null;
        int volume = 0;
        String host = "";
        DeviceInfo info = new DeviceInfo();
        // The sender's host address feeds isCanTalk; the DeviceInfo is only passed to
        // mServer3Listener.onSingleTalk when a second host is refused.
        if (remoteClient != null) {
            HashMap params = remoteClient.getParams();
            String uuid = params != null && params.get(TAG_SOCKET_UUID) != null
                    ? (String) params.get(TAG_SOCKET_UUID) : "";
            String name = params != null && params.get(TAG_SOCKET_NAME) != null
                    ? (String) params.get(TAG_SOCKET_NAME) : "";
            info.setUUID(uuid);
            info.setHost(remoteClient.getSocket().getInetAddress().getHostAddress());
            info.setFriendlyName(name);
            host = remoteClient.getSocket().getInetAddress().getHostAddress();
        }
        String talkResult = "";
        mRcServer = remoteClient;
        // The same raw string is read twice: as OldData for the older numbered protocol, and as
        // TransferData for the current typed one.
        OldData oldData = new OldData();
        oldData.readString(protocalData);
        String oldProtocal = oldData.getProtocal();
        TransferData transferData = new TransferData();
        transferData.readString(protocalData);
        String type = transferData.getType();
        String encodedData = transferData.getData();
        String data;
        if (encodedData != null) {
            LogUtil.d(TAG, "praseDataFromServerSocket data " + encodedData + "type :" + type);
            data = null;
            try {
                byte[] bytes = Base64Util.decode(encodedData, 0);
                data = new String(bytes, "utf8");
                LogUtil.d(TAG, " praseDataFromServerSocket dncoder data " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            data = null;
        }
        LogUtil.w(TAG, "praseDataFromServerSocket protocal " + oldProtocal + "  length  : " + oldProtocal.length());
        // For an old-protocol message every non-digit is stripped and the rest is parsed, so a
        // code containing "15" maps to PROTOCAL_VOICE_VOLUME. A string with no digits gives -1,
        // which hits the default case and keeps the TransferData type.
        if (!TextUtils.isEmpty(oldProtocal)) {
            // 旧版本协议以数字编号表示类型
            String code = oldProtocal.replaceAll("\\D", "").trim();
            int protocalCode = -1;
            try {
                protocalCode = Integer.parseInt(code);
            } catch (Exception e) {
            }
            switch (protocalCode) {
                case 0: {
                    // Old code 0 carries JSON, and only its "message" string value becomes the
                    // result text; a missing or empty value gives "".
                    int messageIndex = data.indexOf("\"message\"");
                    if (messageIndex >= 0) {
                        int start = data.indexOf("\"", "\"message\"".length() + messageIndex);
                        int end = data.indexOf("\"", "\"".length() + start);
                        if (end > "\"".length() + start) {
                            data = data.substring("\"".length() + start, end);
                        } else {
                            data = "";
                        }
                    } else {
                        data = "";
                    }
                    type = "PROTOCAL_TALK_RESULT";
                    talkResult = data;
                    break;
                }
                case 1:
                    type = "PROTOCAL_TALK_ERROR";
                    break;
                case 2:
                    type = "PROTOCAL_START_RECORDING";
                    break;
                case 3:
                    type = "PROTOCAL_START_TALK_OLD_VERSION";
                    break;
                case 4:
                    type = "PROTOCAL_STOP_TALK";
                    break;
                case 5:
                    type = "PROTOCAL_CANCEL_TALK";
                    break;
                case 6:
                    type = "PROTOCAL_TALK_VAD_STOP";
                    break;
                case 7:
                    type = "PROTOCAL_START_MACHINE";
                    break;
                case 8:
                    type = "PROTOCAL_STOP_MACHINE";
                    break;
                case 9:
                    type = "PROTOCAL_BACK_ACTION";
                    break;
                case 10:
                    type = "PROTOCAL_LETF_ACTION";
                    break;
                case 11:
                    type = "PROTOCAL_RIGHT_ACTION";
                    break;
                case 12:
                    type = "PROTOCAL_UP_ACTION";
                    break;
                case 13:
                    type = "PROTOCAL_DOWN_ACTION";
                    break;
                case 14:
                    type = "PROTOCAL_CENTER_ACTION";
                    break;
                case 15:
                    type = "PROTOCAL_VOICE_VOLUME";
                    break;
                case 16:
                    type = "PROTOCAL_RECOGNIZE_TYPE";
                    break;
                default:
                    break;
            }
        }
        // Each talk branch tests the type before calling isCanTalk, so a host is claimed only by a
        // message of that type, and a refused host falls through the rest of the chain without any
        // further match.
        if (type.equals("PROTOCAL_TALK_RESULT") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_TALK_RESULT");
            // The text is sent for online recognition as if typed, and the claim is released at
            // once.
            putCustomText(data == null ? "" : data);
            onTalkClient.clear();
        } else if (type.equals("PROTOCAL_TALK_PROTOCAL") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_TALK_PROTOCAL");
            String protocal = data == null ? "" : data;
            onTalkResult(talkResult);
            onTalkProtocal(protocal);
            onTalkClient.clear();
        } else if (type.equals("PROTOCAL_TALK_ERROR") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_TALK_ERROR");
            // A non-numeric error code falls back to 0.
            int errorCode = 0;
            try {
                errorCode = Integer.parseInt(data);
            } catch (Exception e) {
            }
            onTalkError(new ErrorUtil(errorCode, "遥控器未知错误"));
            onTalkClient.clear();
        } else if (type.equals("PROTOCAL_TALK_ERRORUTIL") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_TALK_ERRORUTIL");
            // Starts from a fresh ErrorUtil for code 0 and overwrites its fields from
            // "code;message". Example: "-101002;no network" gives code -101002 and message "no
            // network". resultError is set when the code parses or when data is null.
            ErrorUtil errorUtil = getErrorUtil(0);
            if (data != null) {
                String[] parts = data.split(";");
                if (parts.length > 1) {
                    errorUtil.message = parts[1].trim();
                }
                if (parts.length > 0) {
                    try {
                        errorUtil.code = Integer.parseInt(parts[0].trim());
                        resultError = errorUtil;
                    } catch (Exception e) {
                    }
                } else {
                    resultError = errorUtil;
                }
            } else {
                resultError = errorUtil;
            }
            onTalkError(resultError);
            onTalkClient.clear();
        } else if (type.equals("PROTOCAL_START_TALK_OLD_VERSION")) {
            LogUtil.d(TAG, "PROTOCAL_START_TALK_OLD_VERSION");
            UscLogPush.setLogServiceEvent(mContext, "LogPushMobileControl", "");
            if (isCanTalk(host)) {
                LogUtil.d(TAG, "PROTOCAL_START_TALK_OLD_VERSION");
                onTalkStart();
                onTalkRecordingStart();
            } else {
                LogUtil.d(TAG, "阻止另外一个说话");
                if (mServer3Listener != null) {
                    mServer3Listener.onSingleTalk(info, "PROTOCAL_START_TALK_OLD_VERSION");
                }
            }
        } else if (type.equals("PROTOCAL_START_TALK")) {
            UscLogPush.setLogServiceEvent(mContext, "LogPushMobileControl", "");
            if (isCanTalk(host)) {
                LogUtil.d(TAG, "PROTOCAL_START_TALK");
                onTalkStart();
                onTalkRecordingStart();
            } else {
                LogUtil.d(TAG, "阻止另外一个说话");
                if (mServer3Listener != null) {
                    mServer3Listener.onSingleTalk(info, "PROTOCAL_START_TALK");
                }
            }
        } else if (type.equals("PROTOCAL_START_RECORDING") && isCanTalk(host)) {
            // 开始录音无需处理
        } else if (type.equals("PROTOCAL_STOP_RECORDING")) {
            // The claim is released only after the stop has been passed on, so the next start can
            // come from any host.
            LogUtil.d(TAG, "PROTOCAL_STOP_RECORDING");
            if (isCanTalk(host)) {
                onTalkRecordingStop();
                onTalkClient.clear();
            } else if (mServer3Listener != null) {
                mServer3Listener.onSingleTalk(info, "PROTOCAL_STOP_RECORDING");
            }
        } else if (type.equals("PROTOCAL_STOP_TALK") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_STOP_TALK");
            onTalkStop();
        } else if (type.equals("PROTOCAL_TALK_VAD_STOP") && isCanTalk(host)) {
            // VAD 停止无需处理
        } else if (type.equals("PROTOCAL_CANCEL_TALK")) {
            LogUtil.d(TAG, "PROTOCAL_CANCEL_TALK");
            if (isCanTalk(host)) {
                onTalkCancel();
                onTalkClient.clear();
            } else if (mServer3Listener != null) {
                mServer3Listener.onSingleTalk(info, "PROTOCAL_CANCEL_TALK");
            }
        } else if (type.equals("PROTOCAL_START_MACHINE") && isCanTalk(host)) {
            // Only one listener is notified, with mServerListener taking precedence over
            // mServer3Listener.
            LogUtil.d(TAG, "PROTOCAL_START_MACHINE");
            if (mServerListener != null) {
                mServerListener.onStartMachine();
            } else if (mServer3Listener != null) {
                mServer3Listener.onStartMachine();
            }
        } else if (type.equals("PROTOCAL_STOP_MACHINE") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_STOP_MACHINE");
            if (mServerListener != null) {
                mServerListener.onStopMachine();
            } else if (mServer3Listener != null) {
                mServer3Listener.onStopMachine();
            }
        } else if (type.equals("PROTOCAL_BACK_ACTION")) {
            // The key-press branches do not call isCanTalk, so any connected device can send
            // navigation keys, even during another host's talk.
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Back);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Back);
            }
        } else if (type.equals("PROTOCAL_LETF_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Left);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Left);
            }
        } else if (type.equals("PROTOCAL_RIGHT_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Right);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Right);
            }
        } else if (type.equals("PROTOCAL_UP_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Up);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Up);
            }
        } else if (type.equals("PROTOCAL_DOWN_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Down);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Down);
            }
        } else if (type.equals("PROTOCAL_CENTER_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Center);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Center);
            }
        } else if (type.equals("PROTOCAL_HOME_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Home);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Home);
            }
        } else if (type.equals("PROTOCAL_MENU_ACTION")) {
            if (mServerListener != null) {
                mServerListener.onControlDone(ControlKey.Menu);
            } else if (mServer3Listener != null) {
                mServer3Listener.onControlDone(ControlKey.Menu);
            }
        } else if (type.equals("PROTOCAL_VOICE_VOLUME") && isCanTalk(host)) {
            LogUtil.d(TAG, "PROTOCAL_VOICE_VOLUME");
            try {
                // A non-numeric volume is sent on as 0.
                volume = Integer.parseInt(data);
            } catch (Exception e) {
            }
            onVolumeUpdate(volume);
        } else if (type.equals("PROTOCAL_RECOGNIZE_TYPE")) {
            // Replies with the current default recognition type, which praseDataFromClientSocket
            // stores on the control side.
            sendServerSocketMessage(remoteClient, "PROTOCAL_RECOGNIZE_TYPE", getRecongnizerType());
        } else if (type.equals("PROTOCAL_GRAMMAR_MG")) {
            if (mContext != null) {
                try {
                    // Sends the grammar.mg asset read as UTF-8 in one read into a buffer sized by
                    // available(); an empty asset sends no reply.
                    InputStream is = mContext.getAssets().open(FILENAME_GRAMMAR_MG);
                    if (is.available() > 0) {
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        is.close();
                        sendServerSocketMessage(remoteClient, "PROTOCAL_GRAMMAR_MG", new String(buffer, "utf-8"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (type.equals("PROTOCAL_GRAMMAR_DATA")) {
            if (mGrammarStruct != null) {
                // Only the GRAMMAR_MAIN section is sent; the control device passes it to
                // setGrammarData.
                mGrammarData = mGrammarStruct.getData("GRAMMAR_MAIN");
            }
            sendServerSocketMessage(remoteClient, "PROTOCAL_GRAMMAR_DATA", mGrammarData);
        } else if (type.equals("PROTOCAL_CUSTOMER_DATA")) {
            if (mServerListener != null) {
                mServerListener.onReceivedCustomDataFromControl(data);
            } else if (mServer3Listener != null) {
                // The Server3 variant gets a DeviceInfo rebuilt from the sender's params and host.
                HashMap params = remoteClient.getParams();
                String uuid = params != null && params.get(TAG_SOCKET_UUID) != null
                        ? (String) params.get(TAG_SOCKET_UUID) : "";
                String name = params != null && params.get(TAG_SOCKET_NAME) != null
                        ? (String) params.get(TAG_SOCKET_NAME) : "";
                DeviceInfo device = new DeviceInfo();
                device.setUUID(uuid);
                device.setHost(remoteClient.getSocket().getInetAddress().getHostAddress());
                device.setFriendlyName(name);
                mServer3Listener.onReceivedCustomDataFromControl(device, data);
            }
        } else if (type.equals("PROTOCAL_VOLUME_OP")) {
            // The payload is "stream###direction", for example "music###up" gives stream "music"
            // and direction "up"; a missing part becomes "", and null data gives two empty
            // strings.
            String[] values = (data == null ? "" : data).split("###");
            if (values != null) {
                String stream = "";
                String direction = "";
                if (values.length > 0) {
                    stream = values[0];
                }
                if (values.length > 1) {
                    direction = values[1];
                }
                if (mServerListener != null) {
                    mServerListener.onVolumeDone(stream, direction);
                } else if (mServer3Listener != null) {
                    mServer3Listener.onVolumeDone(stream, direction);
                }
            }
        } else if (type.equals("PROTOCAL_CHANNEL_OP")) {
            // Same "###" format as the volume branch: "channel###action", with any missing part
            // empty.
            String[] values = (data == null ? "" : data).split("###");
            if (values != null) {
                String channel = "";
                String action = "";
                if (values.length > 0) {
                    channel = values[0];
                }
                if (values.length > 1) {
                    action = values[1];
                }
                if (mServerListener != null) {
                    mServerListener.onChannelDone(channel, action);
                } else if (mServer3Listener != null) {
                    mServer3Listener.onChannelDone(channel, action);
                }
            }
        }
        return type;
    }

    /**
     * Control side: the struct is reloaded from the MG file that onControlGrammar wrote, then the
     * data text is split into sections. A "<Tag>" line starts a section, "</Tag>" lines are
     * skipped, Setting lines and lines before the first tag are dropped, and each other line is
     * added to its tag's list. Example: "<Contact>\nAlice\nBob\n</Contact>" gives {Contact=[Alice,
     * Bob]}, which is passed to setUserData.
     */
    private void setGrammarData(String data) {
        File file = new File(mControlGrammarMGFile);
        if (file != null && file.exists() && data != null && !data.equals("")) {
            try {
                InputStream is = new FileInputStream(file);
                mGrammarStruct.load(is);
                Map grammarData = new HashMap();
                data.replaceAll("\r\n", "\n");
                String[] lines = data.split("\n");
                if (lines != null) {
                    String tag = "";
                    for (int i = 0; i < lines.length; i++) {
                        String line = lines[i];
                        if (line == null) {
                            continue;
                        }
                        line = line.trim();
                        if (line.startsWith("</") && line.endsWith(">")) {
                            continue;
                        } else if (line.startsWith("<") && line.endsWith(">")) {
                            tag = line
                                    .substring(line.indexOf("<") + 1,
                                            line.indexOf(">"));
                            if (tag == null) {
                                tag = "";
                            }
                            tag = tag.trim();
                        } else if (tag != null && !tag.equals("")
                                && !tag.equals("Setting")) {
                            if (grammarData.containsKey(tag)) {
                                List temp = (List) grammarData.get(tag);
                                temp.add(line);
                            } else {
                                List temp = new ArrayList();
                                temp.add(line);
                                grammarData.put(tag, temp);
                            }
                        }
                    }
                }
                setUserData(grammarData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new ErrorUtil each call, so callers may change its fields. Codes not listed keep
     * their value with a generic unknown-error message; the -1300xx codes cover connect timeout,
     * unknown host, connect failure, client or server disconnect, vendor mismatch and scan
     * failure.
     */
    final ErrorUtil getErrorUtil(int errorCode) {
        ErrorUtil error = null;
        switch (errorCode) {
            case RecognizerTalk.MSG_SERVER_LAUNCHER_FAILURE:
                error = new ErrorUtil(RecognizerTalk.MSG_SERVER_LAUNCHER_FAILURE, "语音助手启动失败：服务异常");
                break;
            case RecognizerTalk.MSG_SERVER_PORT_OCCUPY:
                error = new ErrorUtil(RecognizerTalk.MSG_SERVER_PORT_OCCUPY, "语音助手启动失败：端口占用");
                break;
            case RecognizerTalk.TALK_STATUS_ERROR_INIT_CANT_READY:
                error = new ErrorUtil(RecognizerTalk.TALK_STATUS_ERROR_INIT_CANT_READY, "识别引擎初始化失败");
                break;
            case RecognizerTalk.TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK:
                error = new ErrorUtil(RecognizerTalk.TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK,
                        "当前语音识别需要网络支持，请检查网络");
                break;
            case RecognizerTalk.TALK_STATUS_ERROR_RECOGNIZER_OFFLINE_NEED_NEON:
                error = new ErrorUtil(RecognizerTalk.TALK_STATUS_ERROR_RECOGNIZER_OFFLINE_NEED_NEON,
                        "离线语音识别不能正常工作，该设备CPU缺少指令集");
                break;
            case RecognizerTalk.UPDATE_SERVER_PROTOCAL_ERROR:
                error = new ErrorUtil(RecognizerTalk.UPDATE_SERVER_PROTOCAL_ERROR, "自动更新服务反馈异常");
                break;
            case RecognizerTalk.UPDATE_ERROR_NO_SERVER_FILE_URL:
                error = new ErrorUtil(RecognizerTalk.UPDATE_ERROR_NO_SERVER_FILE_URL,
                        "没有指定更新文件，请先检测更新");
                break;
            case RecognizerTalk.TALK_STATUS_ERROR_CLIENT_DISSCONNECT:
                error = new ErrorUtil(RecognizerTalk.TALK_STATUS_ERROR_CLIENT_DISSCONNECT, "客户端异常断开了");
                break;
            case RecognizerTalk.TALK_STATUS_ERROR_SINGLETALK:
                error = new ErrorUtil(RecognizerTalk.TALK_STATUS_ERROR_SINGLETALK, "只能允许一个客户端使用语音");
                break;
            case RecognizerTalk.MSG_SERVER_SOCKET_CONNECT_FAILURE:
                error = new ErrorUtil(RecognizerTalk.MSG_SERVER_SOCKET_CONNECT_FAILURE, "语音助手启动失败：连接异常");
                break;
            case RecognizerTalk.RESULT_CONNECT_OK:
                error = new ErrorUtil(RecognizerTalk.RESULT_CONNECT_OK, "连接成功");
                break;
            case -130003:
                error = new ErrorUtil(-130003, "连接超时");
                break;
            case -130002:
                error = new ErrorUtil(-130002, "未知的主机连接");
                break;
            case -130001:
                error = new ErrorUtil(-130001, "连接失败");
                break;
            case -130007:
                error = new ErrorUtil(-130007, "客户端已断开连接");
                break;
            case -130005:
                error = new ErrorUtil(-130005, "客户端和服务端Vendor不一致");
                break;
            case -130004:
                error = new ErrorUtil(-130004, "服务端已断开连接");
                break;
            case -130006:
                error = new ErrorUtil(-130006, "扫描失败");
                break;
            default:
                error = new ErrorUtil(errorCode, "未知错误");
                break;
        }
        return error;

    }

    /**
     * Fills the {0} slot of the given format with the text through DataTool.formatString.
     */
    final String getOfflineErrorProtocal(String format, String text) {
        return DataTool.formatString(format, text);
    }

    /**
     * String.format fills %1$s with the operator and %2$s with the operands, and leaves the
     * literal {0} for the recognized text to be filled in later. Version "1.0" yields the array
     * form with domain SETTING; any other version yields the object form with code SETTING_EXEC.
     */
    private String getSettingProtocol(String operator, String operands) {
        return "1.0".equals(VuiConfig.PROTOCAL_VERSION)
                ? String.format("[{\"rc\":\"0\",\"id\":\"test_id\",\"message\":\"{0}\",\"domain\":\"SETTING\",\"hasAnswer\":false,\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}},\"unsupportedText\":\"\u5f88\u62b1\u6b49\uff0c\u6682\u4e0d\u652f\u6301\u8bbe\u7f6e\u529f\u80fd.\",\"history\":\"SETTING\"}]",
                operator, operands)
                : String.format("{\"rc\":0,\"text\":\"{0}\",\"service\":\"cn.gardario.setting\",\"code\":\"SETTING_EXEC\",\"semantic\":{\"intent\":{\"operator\":\"%1$s\",\"operands\":\"%2$s\"}},\"history\":\"cn.gardario.setting\"}",
                operator, operands);
    }

    /**
     * Reads the settings asset, where each line is "operator;operands;phrase,phrase". Lines
     * without exactly three fields, or with an empty phrase field, are skipped, and blank phrases
     * are dropped. Example: "VOLUME;UP;louder, turn it up" adds command VOLUME_UP with [louder,
     * turn it up]. A missing asset or any other exception is ignored.
     */
    private void readSettingFromFile() {
        if (VuiConfig.SETTING_FILE == null
                || VuiConfig.SETTING_FILE.equals("")) {
            return;
        }
        try {
            InputStream is = mContext.getAssets().open(
                    VuiConfig.SETTING_FILE);
            if (is != null) {
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                String mCommand = new String(buffer, "utf-8");
                if (mCommand != null && !mCommand.equals("")) {
                    mCommand = mCommand.replaceAll("\r\n", "\n");
                    String[] temp = mCommand.split("\n");
                    if (temp != null && temp.length > 0) {
                        for (int i = 0; i < temp.length; i++) {
                            String line = temp[i];
                            if (line == null || line.equals("")) {
                                continue;
                            }
                            String[] cmdValue = line.split(";");
                            if (cmdValue != null && cmdValue.length == 3) {
                                String operator = cmdValue[0];
                                String operands = cmdValue[1];
                                String value = cmdValue[2];
                                operator = operator == null ? "" : operator
                                        .trim();
                                operands = operands == null ? "" : operands
                                        .trim();
                                value = value == null ? "" : value.trim();
                                if (value.equals("")) {
                                    continue;
                                }
                                ArrayList command = new ArrayList();
                                String[] commands = value.split(",");
                                if (commands != null && commands.length > 0) {
                                    for (int j = 0; j < commands.length; j++) {
                                        String tmp = commands[j];
                                        tmp = tmp == null ? "" : tmp.trim();
                                        if (!tmp.equals("")) {
                                            command.add(tmp);
                                        }
                                    }
                                }
                                addSettingUserData(operator, operands, command);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * mFilter also serves as the registration marker that unregistReceiver checks.
     */
    private void registReceiver() {
        mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(mBroadcastReceiver, mFilter);
    }

    /**
     * The grammar listener is told before and after the engine reloads the tag's model. The path
     * is recorded with null data, so an existing cache entry stays as it is.
     */
    final void resetGrammarModel(String tag, String path) {
        LogUtil.d(TAG, "resetGrammarModel tag:" + tag + "; path:" + path);
        if (mGrammarListener != null) {
            mGrammarListener.onResetModelStart(tag);
        }
        if (mRecognizer != null) {
            mRecognizer.resetModel(tag, path);
        }
        LogUtil.d(TAG, "Recognizer resetGrammarModel done");
        saveGrammarData(tag, path, null);
        if (mGrammarListener != null) {
            mGrammarListener.onResetModelDone(tag);
        }
    }

    /**
     * Keys are lower-cased before use, and the custom and scene tags are never recorded or
     * persisted. For a known tag, an empty path or data leaves the stored value unchanged; a new
     * tag is stored even when both are empty. Example: with the cache at "|A|", a call with null
     * data keeps "|A|". Every recorded change rewrites the resume file, and after release the
     * method does nothing because the maps are null.
     */
    private void saveGrammarData(String key, String file, String data) {
        LogUtil.d(TAG, "saveGrammarData:key " + key + ",file " + file + ",data " + data);
        if (mGrammarDatFilePath != null && mGrammarDataCache != null) {
            String tag = key.toLowerCase();
            if (!TAG_CUSTOM.toLowerCase().equals(tag) && !TAG_SCENE.toLowerCase().equals(tag)) {
                if (file == null) {
                    file = "";
                }
                if (data == null) {
                    data = "";
                }
                if (mGrammarDatFilePath.containsKey(tag)) {
                    if (!file.equals("")) {
                        mGrammarDatFilePath.put(tag, file);
                    }
                } else {
                    mGrammarDatFilePath.put(tag, file);
                }
                if (mGrammarDataCache.containsKey(tag)) {
                    if (!data.equals("")) {
                        mGrammarDataCache.put(tag, data);
                    }
                } else {
                    mGrammarDataCache.put(tag, data);
                }
                saveGrammarResume();
            }
        }
    }

    /**
     * Rewrites the whole resume file with one "key;path;data" line per path-map key, in the format
     * that readGrammarResume parses. A missing path or data is written as empty, and exceptions
     * are ignored.
     */
    private void saveGrammarResume() {
        LogUtil.d(TAG, "saveGrammarResume");
        try {
            LogUtil.d(TAG, "saveGrammarResume");
            FileHelper fileUtil = new FileHelper(VuiConfig.GRAMMAR_DIR + VuiConfig.GRAMMAR_RESUME_FILE);
            StringBuffer buffer = new StringBuffer();
            Set keys = mGrammarDatFilePath.keySet();
            synchronized (keys) {
                for (String key : (Set<String>) keys) {
                    String path = (String) mGrammarDatFilePath.get(key);
                    String data = (String) mGrammarDataCache.get(key);
                    if (path == null) {
                        path = "";
                    }
                    if (data == null) {
                        data = "";
                    }
                    buffer.append(key);
                    buffer.append(";");
                    buffer.append(path);
                    buffer.append(";");
                    buffer.append(data);
                    buffer.append("\n");
                }
            }
            fileUtil.writeToFile(buffer.toString().getBytes("utf-8"), false);
            LogUtil.d(TAG, "saveGrammarResume done!");
        } catch (Exception e) {
        }
    }

    /**
     * Only used in control mode. When the new channel is ON, the message goes to
     * mNewChannelListener instead of the socket; otherwise a null client means nothing is sent.
     */
    final void sendClientSocketMessage(SocketClient client, String type) {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            TransferData data = new TransferData();
            data.setType(type);
            if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
                LogUtil.i(TAG, "sendServerSocketMessag------------------type: " + type);
                mNewChannelListener.onSetChannelData(data.toString());
            } else if (client != null) {
                client.send(data.toString());
            }
        }
    }

    /**
     * The message is sent as Base64 of its UTF-8 bytes with flags 0, and an encoding failure sends
     * an empty payload. A null message falls back to the type-only form.
     */
    final void sendClientSocketMessage(SocketClient client, String type, String message) {
        if (message != null) {
            if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
                String encoded = "";
                try {
                    encoded = Base64Util.encodeToString(message.getBytes("utf8"), 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                TransferData data = new TransferData();
                data.setData(encoded);
                data.setType(type);
                if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
                    LogUtil.i(TAG, "sendServerSocketMessag------------------type: " + type + " message:" + message);
                    mNewChannelListener.onSetChannelData(data.toString());
                } else if (client != null) {
                    client.send(data.toString());
                }
            }
        } else {
            sendClientSocketMessage(client, type);
        }
    }

    /**
     * Server-mode counterpart of the type-only client sender, with the same routing through the
     * new channel.
     */
    private void sendServerSocketMessage(RemoteClient remoteClient, String type) {
        if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
            TransferData data = new TransferData();
            data.setType(type);
            if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
                LogUtil.i(TAG, "sendServerSocketMessag------------------type: " + type);
                mNewChannelListener.onSetChannelData(data.toString());
            } else if (remoteClient != null) {
                remoteClient.send(data.toString());
            }
        }
    }

    /**
     * Server-mode counterpart of the client sender: Base64 with flags 0 over UTF-8, and a null
     * message falls back to the type-only form.
     */
    final void sendServerSocketMessage(RemoteClient remoteClient, String type, String message) {
        LogUtil.i(TAG, "sendServerSocketMessage: type = " + type + ";message = " + message);
        if (message != null) {
            if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
                String encoded = "";
                try {
                    encoded = Base64Util.encodeToString(message.getBytes("utf8"), 0);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                TransferData data = new TransferData();
                data.setData(encoded);
                data.setType(type);
                if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
                    LogUtil.i(TAG, "sendServerSocketMessag------------------type: " + type + " message:" + message);
                    mNewChannelListener.onSetChannelData(data.toString());
                } else if (remoteClient != null) {
                    LogUtil.i(TAG, "sendMsg: host = " + remoteClient.getSocket().getInetAddress().getHostAddress()
                            + ";type = " + type + ";message = " + message);
                    remoteClient.send(data.toString());
                }
            }
        } else {
            sendServerSocketMessage(remoteClient, type);
        }
    }

    /**
     * replaceScene true activates every non-scene tag, while false activates only "custom". The
     * custom tag is then rebuilt with one command per entry, where the key is "operator;operands"
     * and the value is a list of phrases separated by ";". Example: key "OPEN;TV" with value "turn
     * on tv;tv on" gives command OPEN_TV. A key of ";" splits into nothing and is logged as
     * illegal. The gates are then reset and compilation forced.
     */
    final void applyCustomUserData(boolean replaceScene, HashMap map) {
        LogUtil.d(TAG, "setCustomUserData");
        if (map != null && map.size() != 0) {
            if (replaceScene) {
                mRecognizer.setGrammarModels(removeSceneTags());
            } else {
                ArrayList models = new ArrayList<>();
                models.add("custom");
                mRecognizer.setGrammarModels(models);
            }
            mGrammarStruct.clearTag("custom");
            for (String key : (Set<String>) map.keySet()) {
                String value = (String) map.get(key);
                if (key != null) {
                    String[] keyParts = key.split(";");
                    if (keyParts.length > 0) {
                        String operator = keyParts[0];
                        String operands;
                        if (keyParts.length > 1) {
                            operands = keyParts[1];
                        } else {
                            operands = "";
                        }
                        String settingProtocol = getSettingProtocol(operator, operands);
                        ArrayList tags = new ArrayList<>();
                        tags.add("MESSAGE");
                        tags.add("Custom");
                        Map commandData = new HashMap<>();
                        ArrayList commands = new ArrayList<>();
                        commands.addAll(Arrays.asList(value.split(";")));
                        commandData.put("Custom", commands);
                        mGrammarStruct.addCommand(operator + "_" + operands, settingProtocol, tags, commandData);
                        continue;
                    }
                    Log.e(TAG, "Key illegal:" + key);
                    continue;
                }
                Log.e(TAG, "Key null,value" + value);
            }
            isDataReady = true;
            isCompileFixData = false;
            compileFixData();
        } else {
            LogUtil.e(TAG, "data empty!");
        }
    }

    /**
     * Marks a full-voice scene and picks the active models. supportSystemCommands true uses the
     * non-scene tags, false uses only "scene". "scenegird" is added when the commands include
     * GridView, otherwise "scenelist" when they include ListView, and "scenecallback" is always
     * added. The scene tag is rebuilt with a DOMAIN_FULLVOICE template whose {0} is the text and
     * {1} the tag, then compiled. Null or empty commands only log.
     */
    final void setSceneCommands(String scene, ArrayList commands, boolean supportSystemCommands) {
        if (commands != null && commands.size() != 0) {
            mIsFullVoiceScene = true;
            mScenesupportSystemCommands = supportSystemCommands;
            ArrayList models;
            if (supportSystemCommands) {
                models = removeSceneTags();
            } else {
                models = new ArrayList<>();
                models.add("scene");
            }
            if (commands.contains("GridView")) {
                models.add("scenegird");
            } else if (commands.contains("ListView")) {
                models.add("scenelist");
            }
            models.add("scenecallback");
            mRecognizer.setGrammarModels(models);
            mGrammarStruct.clearTag("scene");
            ArrayList tags = new ArrayList<>();
            tags.add("MESSAGE");
            tags.add("Scene");
            Map commandData = new HashMap<>();
            commandData.put("Scene", commands);
            mGrammarStruct.addSceneCommand("scene", scene,
                    "{\"service\":\"DOMAIN_FULLVOICE\",\"text\":\"{0}\",\"code\":\"ACT_VOICE_CLICK\",\"tag\":\"{1}\"}",
                    tags, commandData);
            isDataReady = true;
            isCompileFixData = false;
            compileFixData();
            if (mFullVoiceCenterListener != null) {
                mFullVoiceCenterListener.onSceneCommandsSet();
            }
        } else {
            LogUtil.e(TAG, "commands empty!");
        }
    }

    /**
     * Switches the default type to free text, so later start() and putCustomText(text) calls use
     * TYPE_FREETEXT.
     */
    final void setSceneFreeTexts() {
        LogUtil.d(TAG, "setSceneFreeText");
        mRecognizerType = TYPE_FREETEXT;
        if (mFullVoiceCenterListener != null) {
            mFullVoiceCenterListener.onSceneFreeText();
        }
    }

    /**
     * Any running LAN thread is cancelled before a new one is created, so this instance holds at
     * most one; the thread gets the current mHistory.
     */
    private void startLanPvrThread() {
        if (mLanPVRThread != null) {
            mLanPVRThread.cancel();
        }
        mLanPVRThread = new LanPVRThread("Session", DeEncrypt(VuiConfig.ENCRYPTED_SERVER),
                DeEncrypt(VuiConfig.ENCRYPTED_SECRET), DeEncrypt(VuiConfig.ENCRYPTED_PORT),
                PrivatePreference.IMEI, PrivatePreference.VERSION, mHistory, "", "");
        mLanPVRThread.setListener(mIPVRListener);
        mLanPVRThread.start();
    }

    /**
     * Starts a talk, or defers it while wakeup stops. The mode follows NET_MODE. Example: in
     * DEFAULT without a network, an engine in MODE_MIX talks in MODE_OFFLINE, while one in
     * MODE_ONLINE fails with TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK. ONLINE_ONLY needs a
     * network; OFFLINE_ONLY and the non-WiFi case of WIFI_ONLINE_ONLY need a mix or offline
     * engine.
     */
    private void startTalk(String type, String lat, String lng, String city) {
        LogUtil.d(TAG, "startTalk type=" + type + ";lat=" + lat + ";lng=" + lng + ";city=" + city);
        UscLogPush.setLogServiceEvent(mContext, "LogPushControlButton", "");
        mUSCFixError = null;
        mUSCError = null;
        if (mWakeUpIsStart && mWakeUpRecognizer != null) {
            LogUtil.d(TAG, "Must stop wakeup, please waitting...");
            needAutoStart = true;
            autoStart_type = type;
            autoStart_lat = lat;
            autoStart_lng = lng;
            autoStart_city = city;
            // A second startTalk during the stop only replaces the saved arguments; stopWakeup is
            // not requested again.
            if (!mWakeUpIsStopping) {
                mWakeupOperate.stopWakeup();
            }
        } else {
            needAutoStart = false;
            if (type == null || type.equals("")) {
                type = TYPE_COMMAND;
            }
            String mode = "";
            // The recognizer is created on demand, for example after release has set it to null.
            if (mRecognizer == null) {
                initRecognizer();
            }
            String recognizerMode = mRecognizer.getMode();
            boolean hasNetWork = Network.hasNetWorkConnect();
            String netType = Network.judgeCurrentNetType(mContext);
            LogUtil.d(TAG, "startTalk NetType= " + netType + " NetMode= " + VuiConfig.NET_MODE);
            if (VuiConfig.NET_MODE.equals(NET_MODE_DEFAULT)) {
                if (hasNetWork) {
                    mode = recognizerMode;
                } else {
                    if (!"MODE_MIX".equals(recognizerMode) && !"MODE_OFFLINE".equals(recognizerMode)) {
                        onTalkError(getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK));
                        return;
                    }
                    mode = "MODE_OFFLINE";
                }
            } else if (VuiConfig.NET_MODE.equals(NET_MODE_WIFI_ONLINE_ONLY)) {
                if (netType.equals("TYPE_WIFI")) {
                    mode = recognizerMode;
                } else {
                    if (!"MODE_MIX".equals(recognizerMode) && !"MODE_OFFLINE".equals(recognizerMode)) {
                        onTalkError(getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK));
                        return;
                    }
                    mode = "MODE_OFFLINE";
                }
            } else if (VuiConfig.NET_MODE.equals(NET_MODE_ONLINE_ONLY)) {
                if (!hasNetWork) {
                    onTalkError(getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK));
                    return;
                }
                mode = "MODE_ONLINE";
            } else if (VuiConfig.NET_MODE.equals(NET_MODE_OFFLINE_ONLY)) {
                if (!"MODE_MIX".equals(recognizerMode) && !"MODE_OFFLINE".equals(recognizerMode)) {
                    onTalkError(getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK));
                    return;
                }
                mode = "MODE_OFFLINE";
            }
            // When checkCPUSupport found no neon flag, a resolved offline mode fails with
            // TALK_STATUS_ERROR_RECOGNIZER_OFFLINE_NEED_NEON.
            if (!isCPUSupport) {
                if (mode.equals("MODE_OFFLINE")) {
                    onTalkError(getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_OFFLINE_NEED_NEON));
                    return;
                }
                if ("MODE_MIX".equals(recognizerMode) || "MODE_OFFLINE".equals(recognizerMode)) {
                    mode = "MODE_OFFLINE";
                }
            }
            mRecognizer.setImei(PrivatePreference.IMEI);
            mRecognizer.setVersion(PrivatePreference.VERSION);
            mRecognizer.setHistory(mHistory);
            mRecognizer.setLocation(lat, lng);
            mRecognizer.setCity(city);
            mRecognizerMode = mode;
            // Per-talk state is reset before the engine starts, so values from the previous talk
            // cannot be taken for this one.
            mUseOfflineProtocal = true;
            mRecognizerOutput = false;
            mOnlineProtocal = "";
            mOfflineProtocal = "";
            mOnlineResult = "";
            mOfflineResult = "";
            // The recording timeout is posted before the engine starts, and only when a positive
            // timeout was set.
            if (TIME_RECORDING_MESSAGE_DELAY > 0) {
                mHandler.sendEmptyMessageDelayed(MSG_RECORDING_MESSAGE_DELAY, TIME_RECORDING_MESSAGE_DELAY);
            }
            mRecognizer.start(mode, type);
            onTalkStart();
            if (VuiConfig.VUI_STATUS.equals("VUI_STATUS_FAKE")) {
                startLanPvrThread();
            }
        }
    }

    /**
     * The pending recording timeout is removed before the engine is stopped, as in cancelTalk.
     */
    private void stopTalk() {
        if (mHandler.hasMessages(MSG_RECORDING_MESSAGE_DELAY)) {
            mHandler.removeMessages(MSG_RECORDING_MESSAGE_DELAY);
        }
        if (mRecognizer != null) {
            mRecognizer.stop();
        }
    }

    /**
     * Only when wakeup is ON: WAKEUP_COMMANDS is split on commas into the command list, the
     * recording dir is set when given, and the rest of the set-up runs on a WakeupInitThread.
     */
    private void initWakeup() {
        LogUtil.d(TAG, "initWakeup");
        if ("ON".equals(VuiConfig.ON_OFF_WAKEUP)) {
            mWakeUpRecognizer = new WakeUpRecognizer(mContext);

            mWakeUpRecognizer.setListener(mWakeUpRecognitionListener);
            mWakeUpRecognizer.setBenchmark(VuiConfig.WAKEUP_BENCHMARK);
            if (VuiConfig.WAKEUP_COMMANDS != null
                    && !VuiConfig.WAKEUP_COMMANDS.equals("")) {
                List mCommandMode = Arrays.asList(VuiConfig.WAKEUP_COMMANDS
                        .split(","));
                mWakeUpRecognizer.setCommandData(mCommandMode);
            }
            if (VuiConfig.WAKEUP_RECORDING_DIR != null
                    && !VuiConfig.WAKEUP_RECORDING_DIR.equals("")) {
                mWakeUpRecognizer
                        .setRecordingDataDir(VuiConfig.WAKEUP_RECORDING_DIR);
            }
            new WakeupInitThread(this).start();
        }
    }

    /**
     * Returns null when the role or switch for the requested operate is off, and for any other
     * key, including OPERATE_FULLVOICE_CENTER. OPERATE_FULLVOICE reads mFullVoiceCenter, which
     * exists only after init.
     */
    public Object getOperate(String type) {
        Object operate = null;
        if (OPERATE_SERVER.equals(type)) {
            if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
                operate = mServerOperate;
            }
        } else if (OPERATE_CONTROL.equals(type)) {
            if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
                operate = mControlOperate;
            }
        } else if (OPERATE_GRAMMAR.equals(type)) {
            operate = mIGrammarOperate;
        } else if (OPERATE_WAKEUP.equals(type)) {
            if ("ON".equals(VuiConfig.ON_OFF_WAKEUP)) {
                operate = mWakeupOperate;
            }
        } else if (OPERATE_NEW_CHANNEL.equals(type)) {
            if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
                operate = mNewChannelOperate;
            }
        } else if (OPERATE_UPDATE.equals(type)) {
            if ("ON".equals(VuiConfig.ON_OFF_UPDATE)) {
                operate = mUpdateOperate;
            }
        } else if (OPERATE_FULLVOICE.equals(type)) {
            operate = mFullVoiceCenter.getOperate();
        }
        return operate;
    }

    /**
     * Same object that getOperate(OPERATE_CONTROL) returns, and null outside the control role.
     */
    public Object getControlOperate() {
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            return mControlOperate;
        }
        return null;
    }

    /**
     * Same object that getOperate(OPERATE_SERVER) returns, and null outside the server role.
     */
    public Object getServerOperate() {
        if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
            return mServerOperate;
        }
        return null;
    }

    public Object getGrammarOperate() {
        return mIGrammarOperate;
    }

    /**
     * Null unless VuiConfig.ON_OFF_WAKEUP is "ON".
     */
    public Object getWakeupOperate() {
        if ("ON".equals(VuiConfig.ON_OFF_WAKEUP)) {
            return mWakeupOperate;
        }
        return null;
    }

    /**
     * Null unless the new channel switch is "ON".
     */
    public Object getNewChannelOperate() {
        LogUtil.i(TAG, "getNewChannelOperator.." + VuiConfig.ON_OFF_NEW_CHANNEL);
        if (VuiConfig.ON_OFF_NEW_CHANNEL.equals("ON")) {
            return mNewChannelOperate;
        }
        return null;
    }

    public void setListener(IRecognizerTalkListener listener) {
        mTalkListener = listener;
    }

    /**
     * The order matters: the grammar struct is filled before initRecognizer so the engine gets the
     * grammar tags, and the full-voice center is created last. Models are not loaded here, so
     * compileFixData stays blocked until initModel runs.
     */
    public void init() {
        LogUtil.d(TAG, "init start");
        mGrammarStruct = new GrammarStruct();
        readGrammerData();
        LogUtil.d(TAG, "init grammar done");

        // 初始化识别引擎
        initRecognizer();
        initControl();
        initServer();
        initWakeup();
        initUpdate();
        LogUtil.d(TAG, "init plugins done");
        registReceiver();
        initFullVoiceCenter();
    }

    /**
     * Builds the list of model files to load. The default grammar and base model come first when
     * they exist; each tag then uses its recorded path or the GRAMMAR_DIR default, which the
     * grammar listener may replace. Only existing files are loaded and recorded. Setting
     * isLoadMode opens the compile gate, but this method does not compile by itself.
     */
    final void initModel() {
        LogUtil.d(TAG, "initModel");
        if (mGrammarStruct != null) {
            ArrayList tags = mGrammarStruct.getTags();
            ArrayList models = new ArrayList<>();
            String defaultGrammarPath = VuiConfig.DEFAULT_GRAMMAR_DIR + VuiConfig.DEFAULT_GRAMMAR_FILE;
            if (new File(defaultGrammarPath).exists()) {
                models.add(defaultGrammarPath);
            }
            String baseModelPath = VuiConfig.BASE_MODEL_FILE;
            if (new File(baseModelPath).exists()) {
                models.add(baseModelPath);
            }
            for (int i = 0; i < tags.size(); i++) {
                String tag = (String) tags.get(i);
                String path = VuiConfig.GRAMMAR_DIR + tag + "." + VuiConfig.GRAMMAR_FILE_EXT;
                if (mGrammarDatFilePath != null && mGrammarDatFilePath.containsKey(tag)) {
                    String savedPath = (String) mGrammarDatFilePath.get(tag);
                    if (savedPath != null && !savedPath.equals("")) {
                        path = savedPath;
                    }
                }
                if (mGrammarListener != null && mGrammarStruct != null) {
                    path = mGrammarListener.onInitModel(tag, path, mGrammarStruct.isPrebuilt(tag));
                }
                if (path != null && new File(path).exists()) {
                    models.add(path);
                    saveGrammarData(tag, path, null);
                }
            }
            if (mRecognizer != null) {
                mRecognizer.loadModels(models);
            }
            isLoadMode = true;
        }
    }

    /**
     * Only when updates are ON. The domain is decoded with PrivatePreference.DeEncrypt, not this
     * class's DeEncrypt, and the download target is the same update.apk path that installUpdateApk
     * opens.
     */
    private void initUpdate() {
        LogUtil.d(TAG, "initUpdate");
        if ("ON".equals(VuiConfig.ON_OFF_UPDATE)) {
            mCommonUpdateCenter = new UpdateCenter();
            mCommonUpdateCenter.setListener(mCommonUpdateListener);
            if (VuiConfig.UPDATE_DOMAIN != null) {
                mCommonUpdateCenter.setDomain(PrivatePreference
                        .DeEncrypt(VuiConfig.UPDATE_DOMAIN));
            }
            mCommonUpdateCenter.setVendor(VuiConfig.VENDOR);
            mCommonUpdateCenter.setType(VuiConfig.PRODUCT_TYPE);
            mCommonUpdateCenter.setPackage(PrivatePreference.PACKAGE);
            mCommonUpdateCenter.setVersion(PrivatePreference.VERSION);
            mCommonUpdateCenter.setUdid(PrivatePreference.IMEI);
            mCommonDownloadCenter = new DownloadCenter();
            mCommonDownloadCenter.setListener(mCommonDownloadListener);
            mCommonDownloadCenter.setFilePath(VuiConfig.UPDATE_FILE_DIR
                    + "update.apk");

        }
    }

    /**
     * Ends a full-voice scene: the flags are cleared, the scene tag emptied and the non-scene
     * models activated again. Requires init.
     */
    public void resetSceneCommand() {
        LogUtil.d(TAG, "resetSceneCommand");
        mIsFullVoiceScene = false;
        mScenesupportSystemCommands = false;
        mGrammarStruct.clearTag(TAG_SCENE.toLowerCase());
        mRecognizer.setGrammarModels(removeSceneTags());
    }

    /**
     * Removes the five scene-related tag names from the list returned by getTags; the result is
     * passed to setGrammarModels as the non-scene model set.
     */
    private ArrayList removeSceneTags() {
        ArrayList tags = mGrammarStruct.getTags();
        tags.remove("scene");
        tags.remove("scenegird");
        tags.remove("sceneepisode");
        tags.remove("scenelist");
        tags.remove("scenecallback");
        return tags;
    }

    private void initFullVoiceCenter() {
        LogUtil.d(TAG, "initFullVoiceCenter");
        mFullVoiceCenter = new cn.gardario.vui.fullvoice.center.FullVoiceCenter(mContext,
                VuiConfig.FULLVOICE_CONFIG, mFullVoiceCenterOperate);
    }

    /**
     * Only in the control role. Scanner, client and tester share mParam with the device id under
     * UUID, the UPnP client is created only once, and the control grammar file path is set to
     * files/grammar/grammar.mg in app storage.
     */
    private void initControl() {
        LogUtil.d(TAG, "initControl");
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            LogUtil.d(TAG, "initControl");
            mIPScanner = new IPScanner(VuiConfig.VENDOR);
            mIPScanner.setListener(mSocketClientListener);

            mClient = new SocketClient(VuiConfig.VENDOR);
            mIpTester = new IpTester(VuiConfig.VENDOR);

            mClient.setPort(VuiConfig.SOCKET_PORT);
            mClient.setDiscoverPort(VuiConfig.DISCOVER_PORT);
            mClient.setScanTimeout(VuiConfig.SCAN_TIMEOUT);
            mClient.setConnectTimeout(VuiConfig.CONNECT_TIMEOUT);
            mClient.setHeartbeat(VuiConfig.HEARTBEAT_INTERVAL);
            mParam.put(TAG_SOCKET_UUID, DeviceTool.getDeviceId(mContext));
            mIPScanner.setParams(mParam);
            mClient.setParams(mParam);

            mIpTester.setParams(mParam);
            mIpTester.setListener(mSocketClientListener);
            if (mUpnpClient == null) {
                mUpnpClient = new UpnpClient(mContext, VuiConfig.VENDOR);
                mUpnpClient.setListener(mSocketClientListener);
            }
            mControlGrammarMGFile = mContext.getFilesDir().getAbsolutePath()
                    + File.separator + "grammar" + File.separator + FILENAME_GRAMMAR_MG;

            UscLogPush.addEventLog("projectType", "control");
        }
    }

    /**
     * Only in the server role. The socket server and UPnP server are created, and the device id
     * goes under UUID in the shared mParam.
     */
    private void initServer() {
        LogUtil.d(TAG, "initServer");
        if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
            mServer = new SocketServer(VuiConfig.VENDOR);
            mServer.setPort(VuiConfig.SOCKET_PORT);
            mServer.setBroadcastPort(VuiConfig.BROADCAST_PORT);
            mServer.setHeartbeat(VuiConfig.HEARTBEAT_INTERVAL);
            mUpnpServer = new UpnpServer(mContext, VuiConfig.VENDOR);
            mParam.put(TAG_SOCKET_UUID, DeviceTool.getDeviceId(mContext));
            mServer.setParams(mParam);
            UscLogPush.addEventLog("projectType", "server");
        }
    }

    /**
     * Stores each tag's list in the struct, then reparses all struct data by its <Tag> sections,
     * where names must match exactly, for example "<Contact>". When net user data is ON, Contact,
     * Apps, Song, Singer, Album and Setting are sent to the engine under keys 1, 2, 3, 4, 5 and 6,
     * each trimmed with subList once it reaches NET_USER_DATA_MAX_SIZE. The compile gates are
     * reset and compilation runs even for null or empty input.
     */
    public void setUserData(Map data) {
        LogUtil.d(TAG, "setUserData Start");
        if (data != null && data.size() > 0) {
            Map grammarData = new HashMap();
            synchronized (data) {
                if (data.keySet() != null) {
                    Set keys = data.keySet();
                    Iterator it = keys.iterator();
                    while (it.hasNext()) {
                        String item = (String) it.next();
                        LogUtil.d(TAG, "set data:" + item);
                        if (data.get(item) != null) {
                            List values = (List) data.get(item);
                            mGrammarStruct.setData(item, values);
                        }
                    }
                }
            }
            Map netGrammarData = new HashMap();
            String allGrammarData = mGrammarStruct.getAllData();
            String mGrammarData = allGrammarData.replaceAll("([^\u4E00-\u9FA5a-zA-Z0-9])",
                    "").trim();
            if (mGrammarData != null && !mGrammarData.equals("")) {
                String[] datas = allGrammarData.replaceAll(";", "").replaceAll("\r\n", "\n").split("\n");
                if (datas != null) {
                    String tag = "";
                    for (int i = 0; i < datas.length; i++) {
                        String mValue = datas[i];
                        if (mValue == null) {
                            continue;
                        }
                        mValue = mValue.trim();
                        if (mValue.startsWith("</") && mValue.endsWith(">")) {
                            continue;
                        } else if (mValue.startsWith("<") && mValue.endsWith(">")) {
                            tag = mValue.substring(mValue.indexOf("<") + 1, mValue
                                    .indexOf(">"));
                            if (tag == null) {
                                tag = "";
                            }
                            tag = tag.trim();
                        } else if (tag != null && !tag.equals("")) {
                            if (netGrammarData.containsKey(tag)) {
                                List temp = (List) netGrammarData.get(tag);
                                temp.add(mValue);
                            } else {
                                List temp = new ArrayList();
                                temp.add(mValue);
                                netGrammarData.put(tag, temp);
                            }
                        }

                    }
                }
            }
            if ("ON".equals(VuiConfig.ON_OFF_NET_USER_DATA)) {
                List temp;
                if (netGrammarData.containsKey(TAG_CONTACT)) {
                    temp = (List) netGrammarData.get(TAG_CONTACT);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(1, temp);

                }

                if (netGrammarData.containsKey(TAG_APPS)) {
                    temp = (List) netGrammarData.get(TAG_APPS);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(2, temp);

                }

                if (netGrammarData.containsKey(TAG_SONG)) {
                    temp = (List) netGrammarData.get(TAG_SONG);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(3, temp);

                }

                if (netGrammarData.containsKey(TAG_ALBUM)) {
                    temp = (List) netGrammarData.get(TAG_ALBUM);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(5, temp);
                }

                if (netGrammarData.containsKey(TAG_SINGER)) {
                    temp = (List) netGrammarData.get(TAG_SINGER);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(4, temp);
                }
                if (netGrammarData.containsKey(TAG_SETTING)) {
                    temp = (List) netGrammarData.get(TAG_SETTING);
                    temp = (temp.size() >= VuiConfig.NET_USER_DATA_MAX_SIZE) ? temp
                            .subList(0, VuiConfig.NET_USER_DATA_MAX_SIZE - 1) : temp;
                    grammarData.put(6, temp);
                }

                LogUtil.d(TAG, "set net user data");
                mRecognizer.setNetUserData(grammarData);

            }
        }
        isDataReady = true;
        isCompileFixData = false;
        LogUtil.d(TAG, "compile fix user data");
        compileFixData();
    }

    /**
     * The start overloads pass empty strings for a missing latitude, longitude or city.
     */
    public void start() {
        startTalk(mRecognizerType, "", "", "");
    }

    public void start(String type) {
        startTalk(type, "", "", "");
    }

    public void start(String type, String lat, String lng) {
        startTalk(type, lat, lng, "");
    }

    public void start(String type, String lat, String lng, String city) {
        startTalk(type, lat, lng, city);
    }

    /**
     * The engine is stopped first, then the stop is reported, which in control mode also goes to
     * the server.
     */
    public void stop() {
        stopTalk();
        onTalkStop();
    }

    /**
     * Only flags the cancel and cancels the engine; onTalkCancel is not called here.
     */
    public void cancel() {
        isCanceling = true;
        cancelTalk();
    }

    private String getRecongnizerType() {
        return mRecognizerType;
    }

    public String getType() {
        return VuiConfig.VUI_TYPE;
    }

    /**
     * Uses the current default recognition type.
     */
    public void putCustomText(String text) {
        putCustomText(mRecognizerType, text);
    }

    /**
     * Sends text for online understanding instead of audio. It needs an engine, failing with
     * TALK_STATUS_ERROR_INIT_CANT_READY, and a network, failing with
     * TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK. The per-talk state is reset, the given type
     * becomes the new default, and the city comes from the "default_city" preference.
     */
    public void putCustomText(String type, String text) {
        LogUtil.d(TAG, "putCustomText type:" + type
                + ";text:" + text);
        boolean hasNetWork = Network.hasNetWorkConnect();
        if (mRecognizer == null) {
            ErrorUtil error = getErrorUtil(TALK_STATUS_ERROR_INIT_CANT_READY);
            onTalkError(error);
        } else {
            if (hasNetWork) {
                mRecognizerMode = "MODE_ONLINE";
                mUseOfflineProtocal = true;
                mRecognizerOutput = false;
                mOnlineProtocal = "";
                mOfflineProtocal = "";
                mOnlineResult = "";
                mOfflineResult = "";

                mRecognizerType = type;

                mRecognizer.setImei(PrivatePreference.IMEI);
                mRecognizer.setVersion(PrivatePreference.VERSION);
                mRecognizer.setHistory(mHistory);
                String mCurrentCity = PrivatePreference.getValue("default_city",
                        "");
                mRecognizer.setCity(mCurrentCity);
                mRecognizer.putText(mRecognizerType, text);
                if (VuiConfig.VUI_STATUS.equals("VUI_STATUS_FAKE")) {
                    startLanPvrThread();
                }
            } else {
                ErrorUtil error = getErrorUtil(TALK_STATUS_ERROR_RECOGNIZER_NEED_NETWORK);
                onTalkError(error);
            }

        }
    }

    public void setRecognizerType(String type) {
        mRecognizerType = type;
    }

    /**
     * Replaces the engine's active model list; nothing happens before the engine exists.
     */
    final void setGrammarModel(ArrayList names) {
        if (mRecognizer != null) {
            mRecognizer.setGrammarModels(names);
        }
    }

    public void setCustomUserData(boolean replaceScene, HashMap map) {
        applyCustomUserData(replaceScene, map);
    }

    /**
     * null becomes an empty name. The shared mParam is passed again to the role's socket objects,
     * so this must follow init in the control or server role.
     */
    public void setName(String name) {
        String friendlyName = name == null ? "" : name;
        mParam.put(TAG_SOCKET_NAME, friendlyName);
        if ("VUI_TYPE_CONTROL".equals(VuiConfig.VUI_TYPE)) {
            mIPScanner.setParams(mParam);
            mIpTester.setParams(mParam);
            mClient.setParams(mParam);
        } else if ("VUI_TYPE_SERVER".equals(VuiConfig.VUI_TYPE)) {
            mServer.setParams(mParam);
            mUpnpServer.setParams(mParam);
        }
    }

    public void setNluEnable(boolean enable) {
        if (mRecognizer != null) {
            mRecognizer.setNluEnable(enable);
        }
    }

    /**
     * Static, so the timeout applies to every instance; it is in milliseconds, and zero or less
     * turns the timeout off.
     */
    public void setRecordingTimeout(int timeout) {
        TIME_RECORDING_MESSAGE_DELAY = timeout;
    }

    /**
     * Disabling VAD also turns off the recording timeout; enabling it does not bring the old
     * timeout back.
     */
    public void setVadEnable(boolean enable) {
        if (!enable) {
            TIME_RECORDING_MESSAGE_DELAY = -1;
        }
        vadEnable = enable;
    }

    /**
     * Requires init; the start and end values are passed to the engine unchanged.
     */
    public void setVADTimeout(int start, int end) {
        if (mRecognizer == null) {
            throw new RuntimeException("You must call init first!");
        }
        mRecognizer.setVADTimeout(start, end);
    }

    /**
     * Clears and nulls the maps, params, grammar struct and engines, then unregisters the receiver
     * and releases the full-voice center. Once the maps are null, saveGrammarData does nothing; a
     * later startTalk creates a new recognizer but no grammar struct.
     */
    public void release() {
        LogUtil.d(TAG, "release");
        if (mGrammarDatFilePath != null) {
            mGrammarDatFilePath.clear();
            mGrammarDatFilePath = null;
        }
        if (mGrammarDataCache != null) {
            mGrammarDataCache.clear();
            mGrammarDataCache = null;
        }
        if (mParam != null) {
            mParam.clear();
            mParam = null;
        }
        if (mGrammarStruct != null) {
            mGrammarStruct.clear();
            mGrammarStruct = null;
        }
        // The engine is released before its listener is detached.
        if (mRecognizer != null) {
            mRecognizer.release();
            mRecognizer.setListener(null);
            mRecognizer = null;
        }
        if (mWakeUpRecognizer != null) {
            mWakeUpRecognizer.release();
            mWakeUpRecognizer.setListener(null);
            mWakeUpRecognizer = null;
        }
        unregistReceiver();
        mWakeUpIsStart = false;
        UscLogPush.setLogServiceEvent(mContext,
                "LogPushAppExit", "");
    }

    /**
     * Unregisters only when mFilter shows a registration, then releases the full-voice center; any
     * exception is ignored.
     */
    private void unregistReceiver() {
        try {
            if (mFilter != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
                mFilter = null;
            }
            if (mFullVoiceCenter != null) {
                mFullVoiceCenter.release();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Requires init, because the recognizer is used without a null check.
     */
    public void setCurrentIndependentSession(String sessionId) {
        mRecognizer.setIndependentSession(sessionId);
    }

    public void setLanguage(String type) {
        if (mRecognizer != null) {
            mRecognizer.setLanguage(type);
        }
    }

    /**
     * Writes the static VuiConfig.NET_MODE, which startTalk reads on the next talk; it should be
     * one of the NET_MODE_* values.
     */
    public void setNetMode(String mode) {
        VuiConfig.NET_MODE = mode;
    }

    /**
     * Must be called explicitly; until then isCPUSupport stays true. An empty or unreadable
     * Features line also counts as supported.
     */
    public void checkCPUSupport() {
        String cpuInfo = getCPUinfo();
        String cpuFeatures = getCPUFeatures(cpuInfo);
        isCPUSupport = isCPUSupport(cpuFeatures);
    }

    /**
     * Empty features count as supported. Otherwise the flag must appear with a space on each side.
     */
    private boolean isCPUSupport(String cpuFeatures) {
        if (TextUtils.isEmpty(cpuFeatures)) {
            return true;
        }
        return cpuFeatures.contains(" neon ");
    }

    /**
     * Reads /proc/cpuinfo through a cat process in 1024-byte chunks decoded with the default
     * charset. A failure is printed and whatever was read, possibly "", is returned.
     */
    private static String getCPUinfo() {
        StringBuilder cpuinfo = new StringBuilder();
        String[] commands = {"/system/bin/cat", "/proc/cpuinfo"};
        ProcessBuilder cpuinfoModel = new ProcessBuilder(commands);
        InputStream is = null;

        try {
            is = cpuinfoModel.start().getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) != -1) {
                cpuinfo.append(new String(buffer, 0, count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuinfo.toString();
    }

    /**
     * Returns the part after ":" on the first line starting with "Features", only when that line
     * splits into exactly two parts. Example: "Features\t: half thumb neon vfpv3" gives "half
     * thumb neon vfpv3", which contains " neon ".
     */
    private String getCPUFeatures(String cpuinfo) {
        if (TextUtils.isEmpty(cpuinfo)) {
            return "";
        }
        String[] lines = cpuinfo.split("\n");
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                String l = lines[i];
                if (l.startsWith("Features")) {
                    String[] cores = l.split(":");
                    if (cores != null && cores.length == 2) {
                        return cores[1].trim();
                    }
                    break;
                }
            }
        }
        return "";
    }

    /**
     * The engine gets its key, secret, port and server from DeEncrypt, plus the offline config
     * when one is set. Non-scene grammar models are set only when the grammar struct already
     * exists, which is why init calls readGrammerData first.
     */
    private void initRecognizer() {
        LogUtil.d(TAG, "initRecognizer");
        mRecognizer = new Recognizer(mContext,
                DeEncrypt(VuiConfig.ENCRYPTED_APP_KEY),
                DeEncrypt(VuiConfig.ENCRYPTED_SECRET),
                DeEncrypt(VuiConfig.ENCRYPTED_PORT),
                DeEncrypt(VuiConfig.ENCRYPTED_SERVER));
        mRecognizer.setListener(mIRecognizerListener);
        if (VuiConfig.ENCRYPTED_OFFLINE_CONFIG != null) {
            mRecognizer.setOfflineConfig(DeEncrypt(VuiConfig.ENCRYPTED_OFFLINE_CONFIG));
        }
        if (mGrammarStruct != null) {
            mRecognizer.setGrammarModels(removeSceneTags());
        }
    }

    /**
     * Requires init, because the recognizer is used without a null check.
     */
    public void setPhoneInfo(String number, String name) {
        mRecognizer.setPhoneInfo(number, name);
    }

    /**
     * Requires init, because the recognizer is used without a null check.
     */
    public void setRecordingDir(String dir) {
        mRecognizer.setRecordingDir(dir);
    }
}
