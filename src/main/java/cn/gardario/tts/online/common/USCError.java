package cn.gardario.tts.online.common;

/** An error of the online TTS engine: code and description (see ErrorCodes). */
public class USCError {
    public int code;
    public String msg;

    public USCError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ":" + msg;
    }
}
