/*
 * Fetches an authentication token over HTTP and caches it for the player threads. setConfig must
 * be called before requestToken. On a 200 reply, requestToken stores the body as the token and
 * also passes it, with the app key, to the UscTokenWrap that getWrappedToken reads. An empty token
 * means none is cached, which is how TtsPlayerThread decides to call requestToken.
 */
package cn.gardario.tts.online;

import cn.gardario.token.UscTokenWrap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TokenFetcher {
    private InputStream inputStream;
    private BufferedReader reader;
    private String token = "";
    private TtsConfig config;
    private UscTokenWrap tokenWrap = new UscTokenWrap();
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    public String getToken() {
        return token;
    }

    public void setConfig(TtsConfig configTmp) {
        this.config = configTmp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void reset() {
        tokenWrap.b();
    }

    public String getWrappedToken() {
        return tokenWrap.a();
    }

    /**
     * Returns the HTTP status as is, so only 200 means success, and a non-200 status leaves the
     * cached token unchanged. Any exception, including a null config or a connect timeout, returns
     * CODE_NETWORK_ERROR (100) instead.
     */
    public int requestToken() {
        int responseCode = ErrorCodes.CODE_OK;
        try {
            String tts_host = config.getHost();
            int tts_port = config.getPort();
            String token_url = "http://" + tts_host + ":" + tts_port + "/" + TtsConfig.authPath + "?appKey=" + config.appKey;
            URL url = new URL(token_url);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.connect();

            responseCode = connection.getResponseCode();
            if (responseCode == ErrorCodes.CODE_HTTP_OK)// connect success
            {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                String token_str = "";
                // Lines are joined without separators, so a body split over several lines becomes
                // one token string.
                while ((line = reader.readLine()) != null) {
                    token_str += line;
                }

                tokenWrap.a(token_str, config.appKey);
                Logger.info("token: <hidden>");
                setToken(token_str);
                Logger.info("TTSThread---" + "end");
            }

            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            return ErrorCodes.CODE_NETWORK_ERROR;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return responseCode;
    }

    public String getLastError() {
        return null;
    }

}
