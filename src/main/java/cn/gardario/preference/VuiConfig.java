package cn.gardario.preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

/**
 * Configuration of the speech SDK. The defaults below can be overridden by load() from the
 * properties file CONFIG_FILE, one "FIELD=value" line per field; an int[] field takes
 * comma-separated numbers, as stored (the ENCRYPTED_ values are kept encoded and decoded only
 * where they are used).
 */
public class VuiConfig {
    public static String CONFIG_FILE = "/sdcard/gardario/vui.properties";
    /** "VUI_TYPE_CONTROL" (phone remote), "VUI_TYPE_SERVER" (TV served by a phone) or neither. */
    public static String VUI_TYPE = "VUI_TYPE_NORMAL";
    public static String VUI_STATUS = "VUI_STATUS_NORMAL";
    public static String NET_MODE = "DEFAULT";
    public static String PROTOCAL_VERSION = "2.0";
    /** Protocol handed on when a session gave none ("" hands on nothing). */
    public static String DEFAULT_PROTOCAL = "";
    public static String FULLVOICE_PROTOCAL_FORMAT =
            "{\"rc\":0,\"text\":\"{0}\",\"service\":\"DOMAIN_FULLVOICE\",\"code\":\"ACT_VOICE_CLICK\"}";
    public static String GRAMMAR_DIR = "/sdcard/gardario/grammar/";
    public static String GRAMMAR_FILE_EXT = "dat";
    public static String GRAMMAR_RESUME_FILE = "grammar_resume.txt";
    public static String DEFAULT_GRAMMAR_DIR = "/sdcard/gardario/";
    public static String DEFAULT_GRAMMAR_FILE = "default_grammar.dat";
    public static String BASE_MODEL_FILE = "/sdcard/gardario/base_model.dat";
    /** Asset with "operator;operands;phrase,phrase" setting commands; "" for none. */
    public static String SETTING_FILE = "";
    public static String UPDATE_FILE_DIR = "/sdcard/gardario/update/";
    public static String WAKEUP_RECORDING_DIR = "";
    public static String WAKEUP_COMMANDS = "";
    public static String WAKEUP_BENCHMARK = "";
    public static String ON_OFF_NEW_CHANNEL = "OFF";
    public static String ON_OFF_WAKEUP = "OFF";
    public static String ON_OFF_UPDATE = "OFF";
    public static String ON_OFF_NET_USER_DATA = "OFF";
    public static int[] ENCRYPTED_SERVER = null;
    public static int[] ENCRYPTED_PORT = null;
    public static int[] ENCRYPTED_APP_KEY = null;
    public static int[] ENCRYPTED_SECRET = null;
    public static int[] ENCRYPTED_OFFLINE_CONFIG = null;
    public static int[] UPDATE_DOMAIN = null;
    public static String VENDOR = "gardario";
    public static String PRODUCT_TYPE = "tv";
    public static String FULLVOICE_CONFIG = "";
    public static int SOCKET_PORT = 9301;
    public static int DISCOVER_PORT = 9302;
    public static int BROADCAST_PORT = 9303;
    public static int SCAN_TIMEOUT = 5000;
    public static int CONNECT_TIMEOUT = 5000;
    public static int HEARTBEAT_INTERVAL = 10000;
    public static int NET_USER_DATA_MAX_SIZE = 100;

    /** Reads the overrides from the settings file, when there is one. */
    public static void load() {
        File file = new File(CONFIG_FILE);
        if (!file.isFile()) {
            return;
        }
        Properties values = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                values.load(new java.io.InputStreamReader(in, "utf-8"));
            } finally {
                in.close();
            }
            for (Field field : VuiConfig.class.getFields()) {
                String value = values.getProperty(field.getName());
                if (value == null || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                value = value.trim();
                if (field.getType() == int.class) {
                    field.setInt(null, Integer.parseInt(value));
                } else if (field.getType() == int[].class) {
                    String[] parts = value.split(",");
                    int[] numbers = new int[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        numbers[i] = Integer.parseInt(parts[i].trim());
                    }
                    field.set(null, numbers);
                } else {
                    field.set(null, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
