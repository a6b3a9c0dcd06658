/*
 * Holds connection and synthesis settings shared by the engine, the player thread and the token
 * fetcher. Every constructor call replaces the shared instance, so getInstance returns the most
 * recently built config. The host and port take effect only after a successful name lookup; until
 * then getHost and getPort report the built-in defaults. Most options are public fields that
 * callers read directly.
 */
package cn.gardario.tts.online;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TtsConfig {
    private static TtsConfig instance;
    public static final int KEY_USER_AGENT = 10;//是否使用mediaplay作为user-agent， 默认true
    public String userId = "";
    public String deviceId = "";
    public String channel = "";
    public String platform = "";
    private static final String DEFAULT_HOST = "tts2.hivoice.cn";
    private boolean hostResolved = false;
    private String hostName = DEFAULT_HOST;
    private String resolvedHost = DEFAULT_HOST;
    private static final int DEFAULT_PORT = 80;
    private int port = DEFAULT_PORT;
    private boolean useDefaultAgent = true;
    public int requestId = 0;
    public static String authPath = "ttsService/Authentication";
    public static String ttsPath = "ttsService/TTSServiceApi";
    public static String generalScenario = "general";
    public static String poiScenario = "poi";
    public static boolean verbose = true;
    public static boolean strict = false;
    public String appKey = "";
    public int speed = 8;
    public int volume = 1;
    public int timeoutMs = 3000;
    public int bufferSize = 20;
    public String scenario = generalScenario;
    public boolean enableCache = false;
    public boolean downloadAudio = false;
    public boolean playAudio = true;
    String tag = "0";

    public TtsConfig() {
        instance = this;
    }

    /**
     * Creates a config on first use; the constructor also makes it the shared instance.
     */
    public static TtsConfig getInstance() {
        if (instance == null) {
            instance = new TtsConfig();
        }
        return instance;
    }

    /**
     * Only KEY_USER_AGENT is known. It yields the boxed flag, and any other key yields null.
     */
    public Object getOption(int opt) {
        Object value = null;
        if (opt == KEY_USER_AGENT) {
            value = useDefaultAgent;
        }
        return value;
    }

    public void setTag(String tagtmp) {
        this.tag = tagtmp;
    }

    /**
     * Does a blocking DNS lookup right away. If the lookup fails, getHost and getPort both fall
     * back to the defaults and ignore the port given here.
     */
    public void setHost(String host, int port) {
        this.hostName = host;
        this.port = port;
        hostResolved = false;
        resolveHost();
    }

    /**
     * Returns true only for KEY_USER_AGENT. The value must be a Boolean: a null throws on
     * unboxing, and any other type fails the cast.
     */
    public boolean setOption(int opt, Object value) {
        boolean result = false;
        if (opt == KEY_USER_AGENT) {
            useDefaultAgent = (Boolean) value;
            result = true;
        }
        return result;
    }

    /**
     * Once resolveHost has succeeded, this returns the looked-up IP address, not the name.
     */
    public String getHost() {
        if (hostResolved)
            return resolvedHost;
        else
            return DEFAULT_HOST;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPort() {
        if (hostResolved)
            return port;
        else
            return DEFAULT_PORT;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns an extra query parameter only when the default agent is turned off; with the default
     * true it returns an empty string.
     */
    public String getUserAgentParam() {
        String result = "";
        if (!useDefaultAgent) {
            result = "&user-agent=MIPlayer";
        }
        return result;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Clears hostResolved before the lookup, so a failed lookup leaves the defaults in force
     * rather than an older address.
     */
    public void resolveHost() {
        try {
            hostResolved = false;
            String host = InetAddress.getByName(hostName).getHostAddress();
            resolvedHost = host;
            hostResolved = true;
        } catch (UnknownHostException e) {
            Logger.error("InetAddress.getByName fail");
        }
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPlatform() {
        return platform;
    }

}
