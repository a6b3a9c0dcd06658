package cn.gardario.common.util;

/** An error of a talk session: code and message. */
public class ErrorUtil {
    public int code;
    public String message;

    public ErrorUtil(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ";" + message;
    }
}
