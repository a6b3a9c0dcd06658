package cn.gardario.token;

/**
 * Keeps the token the TTS service issued for an app key and gives it back for the synthesis
 * request, which carries it as is.
 */
public class UscTokenWrap {
    private String token = "";

    /** Stores the token issued for appKey. */
    public void a(String token, String appKey) {
        this.token = token == null ? "" : token;
    }

    /** The token to send with a synthesis request. */
    public String a() {
        return token;
    }

    /** Forgets the token. */
    public void b() {
        token = "";
    }
}
