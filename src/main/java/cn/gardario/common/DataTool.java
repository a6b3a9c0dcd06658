package cn.gardario.common;

/** Text helpers. */
public class DataTool {

    /** Puts args[i] in place of each "{i}" in format. */
    public static String formatString(String format, String... args) {
        String result = format == null ? "" : format;
        for (int i = 0; i < args.length; i++) {
            result = result.replace("{" + i + "}", args[i] == null ? "" : args[i]);
        }
        return result;
    }
}
