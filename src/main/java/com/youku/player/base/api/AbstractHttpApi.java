/*
 * Builds and runs Apache HttpClient requests for the player's API calls and turns the responses
 * into typed results. createHttpRequest takes a URL and a RequestParam, picks GET or POST, then
 * adds the user agent, an encryption marker and an optional cookie. executeHttpRequest sends the
 * request, copies any Set-Cookie value back into the RequestParam, and branches on the status
 * code. For 200, and for 400 when a param is present, the body is decrypted if the param asks for
 * it, then parsed with the param's parser. The other statuses handled here throw PlayerException.
 */
package com.youku.player.base.api;

import android.text.TextUtils;

import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.entity.RequestCryptResult;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.base.utils.APISignatureUtils;
import com.youku.player.base.utils.JSONUtil;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.manager.AppContext;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public abstract class AbstractHttpApi implements HttpApi {

	public static final String TAG = "AbstractHttpApi";
	/**
	 * In seconds. It is multiplied by 1000 because HttpConnectionParams and HttpURLConnection
	 * expect milliseconds, so 10 becomes 10000 ms.
	 */
	private static final int TIMEOUT = 10;

	protected final DefaultHttpClient mHttpClient;
	private final String mClientVersion;
	private static final String CLIENT_VERSION_HEADER = "User-Agent";
	private static final String CLIENT_COOKIE_HEADER = "Cookie";
	private static final String ENCRYPTTYPE = "encrypttype";
	private static final String ENCTRPTTYPE_ENCRY = "1";
	private static final String DEFAULT_CLIENT_VERSION = "com.youku.player";

	/**
	 * Read once in the constructor and sent as the User-Agent on every request this instance
	 * builds.
	 */
	private String UA;

	/**
	 * A null clientVersion falls back to DEFAULT_CLIENT_VERSION. The user agent comes from the
	 * AppContext singleton, so its playParams must be set up before any API object is built.
	 */
	public AbstractHttpApi(final DefaultHttpClient httpClient,
			final String clientVersion) {
		this.mHttpClient = httpClient;
		if (clientVersion != null) {
			this.mClientVersion = clientVersion;
		} else {
			this.mClientVersion = DEFAULT_CLIENT_VERSION;
		}
		UA = AppContext.getInstance().playParams.User_Agent;
	}

	/**
	 * Registers http on port 80 and https on port 443 behind a thread-safe connection manager, so
	 * threads can share one client. Redirects are turned off, so a 3xx reply reaches the default
	 * branch of executeHttpRequest and is thrown as a PlayerException.
	 */
	public static final DefaultHttpClient createHttpClient() {
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
		final PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, 80));
		supportedSchemes.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		final HttpParams httpParams = createHttpParams();

		HttpClientParams.setRedirecting(httpParams, false);
		final ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(
				httpParams, supportedSchemes);
		return new DefaultHttpClient(clientConnectionManager, httpParams);
	}

	private static final HttpParams createHttpParams() {
		final HttpParams httpParams = new BasicHttpParams();
		// Stale checks are off, so a pooled connection is not probed before reuse. Connections
		// past their expiry are closed at the start of each executeHttpRequest instead.
		HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT * 1000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		return httpParams;
	}

	private static String getUrlWithQueryString(final String url,
			final RequestParam<?> param) {
		String result = url;

		if (param != null) {
			final String paramString = param.getParamString();
			if (!StringUtil.isEmpty(paramString)) {
				if (url.indexOf("?") == -1) {
					result += "?" + paramString;
				} else {
					result += "&" + paramString;
				}
			}
		}

		return result;
	}

	@Override
	public HttpRequestBase createHttpRequest(final String url,
			final RequestParam<?> param) {
		HttpRequestBase httpRequest = null;
		// A null param means a plain GET with no query string and no extra headers other than
		// User-Agent.
		final RequestParam.HttpMethod method = param == null ? RequestParam.HttpMethod.GET : param.method;
		switch (method) {
		case GET:
			httpRequest = new HttpGet(getUrlWithQueryString(url, param));
			break;
		case POST:
			HttpEntity postBody = null;
			if (param != null) {
				postBody = param.getEntity();
			}

			// For POST the URL stays as given and the params travel in the body from getEntity. A
			// null entity leaves the request without a body.
			httpRequest = addEntityToRequestBase(new HttpPost(url), postBody);
			break;
		}

		if (httpRequest != null) {
			httpRequest.addHeader(CLIENT_VERSION_HEADER, UA);
			// This header is tied to the same isCryptType flag that makes parserCryptResponse
			// decrypt the reply.
			if (param != null && param.isCryptType) {
				httpRequest.addHeader(ENCRYPTTYPE, ENCTRPTTYPE_ENCRY);
			}

			// The cookie is sent only when the flag is set and the cookie string is non-empty.
			// Setting isSetCookie alone adds nothing.
			if (param != null && param.isSetCookie
					&& !TextUtils.isEmpty(param.requestCookie)) {
				LG.d(TAG, "isSetCookie requestCookie header: "
						+ param.requestCookie);
				httpRequest.addHeader(CLIENT_COOKIE_HEADER, param.requestCookie);
			}
		}
		return httpRequest;
	}

	public HttpURLConnection createHttpURLConnectionPost(URL url, String boundary)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(TIMEOUT * 1000);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("User-Agent", UA);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type",
				"multipart/form-data;boundary=" + boundary);
		return conn;
	}

	private static HttpEntityEnclosingRequestBase addEntityToRequestBase(
			final HttpEntityEnclosingRequestBase httpRequest,
			final HttpEntity entity) {
		if (entity != null) {
			httpRequest.setEntity(entity);
		}
		return httpRequest;
	}

	/**
	 * Flattens the headers into a map. When a name repeats, the last value wins, so if several
	 * Set-Cookie headers arrive, only the last one reaches responseCookie.
	 */
	private static HashMap<String, String> convertHeaders(Header[] headers,
			RequestParam<?> param) {
		HashMap<String, String> resultMap = new HashMap<String, String>();
		if (headers != null) {
			for (int i = 0; i < headers.length; i++) {
				resultMap.put(headers[i].getName(), headers[i].getValue());
			}
		}

		if (param != null && param.isUpdateCookie) {
			param.responseCookie = resultMap.get("Set-Cookie");
			LG.d(TAG, "header update Cookie value : " + param.responseCookie);
		}

		return resultMap;
	}

	/**
	 * Returns the body unchanged unless the param has isCryptType set and the parsed wrapper
	 * reports it is encrypted. In that case it returns the decrypted data field. A JSONException
	 * turns the result into null, which is then passed on to logging and parsing.
	 */
	private String parserCryptResponse(RequestParam param, String string) {
		try {
			if (param != null && param.isCryptType) {
				RequestCryptResult result = new JSONParser<RequestCryptResult>(
						RequestCryptResult.class).parse(string);
				if (result != null && result.isEncry()) {
					LG.d(TAG, "parserCryptResponse is crypt.");
					string = APISignatureUtils.apiDataDecrypt(result.data);
				} else {
					LG.d(TAG, "parserCryptResponse is not crypt.");
				}
			} else {
				LG.d(TAG, "parserCryptResponse is not crypt data.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			string = null;
		}
		return string;
	}

	/**
	 * The overload that yields a typed result. It builds the request, runs it, applies cookie
	 * updates, and then converts the body or throws, depending on the status code.
	 */
	public <T> T executeHttpRequest(final String url,
			final RequestParam<T> param)
			throws com.youku.player.base.api.exception.PlayerException,
			IOException, ParseException, com.youku.player.base.api.exception.SecurityException {

		HttpRequestBase httpRequest = createHttpRequest(url, param);

		HttpResponse response = executeHttpRequest(httpRequest);
		// Runs before the status check, so responseCookie is updated even when the reply is an
		// error.
		convertHeaders(response.getAllHeaders(), param);
		LG.d(TAG, "executed HttpRequest for: " + httpRequest.getURI().toString());

		final int statusCode = response.getStatusLine().getStatusCode();
		T result = null;
		String string;
		switch (statusCode) {
		case HttpStatus.SC_OK:
			LG.d(TAG, "HTTP Code: 200: ");
			// The 200 body is decoded as UTF-8. The 400 branch below uses the single-argument
			// EntityUtils.toString, which falls back to ISO-8859-1 when the entity declares no
			// charset.
			string = EntityUtils.toString(response.getEntity(), "utf-8");
			LG.d(TAG, "response crypt : " + string);
			string = parserCryptResponse(param, string);
			LG.d(TAG, "response decrypt : " + string);

			printAdInfo(string);

			// With a null param a 200 reply returns null. entryContent keeps the decrypted text
			// for the caller.
			if (param != null) {
				result = JSONUtil.consume(param.parser, string);
				param.entryContent = string;
			}

			break;
		case HttpStatus.SC_NOT_FOUND:
			// Consuming the entity releases the pooled connection before the exception leaves the
			// method.
			response.getEntity().consumeContent();
			LG.e(TAG, "HTTP Code: 404");
			throw new PlayerException(response.getStatusLine().toString());
		case HttpStatus.SC_UNAUTHORIZED:
			response.getEntity().consumeContent();
			LG.e(TAG, "HTTP Code: 401");
			throw new PlayerException(response.getStatusLine().toString());
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			response.getEntity().consumeContent();
			LG.e(TAG, "HTTP Code: 500");
			throw new PlayerException(response.getStatusLine().toString());

		case HttpStatus.SC_BAD_REQUEST:
			LG.e(TAG, "HTTP Code: 400 : ");
			string = EntityUtils.toString(response.getEntity());
			LG.d(TAG, "response:" + string);
			string = parserCryptResponse(param, string);
			LG.d(TAG, "response decrypt : " + string);

			// With a param present, a 400 body is parsed like a 200 one, so the caller gets the
			// server's error payload as a T and no exception. Without a param, it throws with the
			// status line and body.
			if (param != null) {
				result = JSONUtil.consume(param.parser, string);
				param.entryContent = string;
			} else {
				throw new PlayerException(response.getStatusLine().toString()
						+ "\r\n" + string);
			}
			break;

		default:
			LG.e(TAG, "statusCode : " + statusCode
					+ " Default case for status code reached: "
					+ response.getStatusLine().toString());
			response.getEntity().consumeContent();
			throw new PlayerException(response.getStatusLine().toString());

		}

		return result;
	}

	/**
	 * Logs everything from "adv_result" to the end of the text. The catch also covers a null
	 * string coming from a failed decrypt.
	 */
	private void printAdInfo(String string) {
		try {
			int index = string.indexOf("adv_result");
			if (index != -1) {
				LG.d(TAG, "adv_result : " + string.substring(index, string.length()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes connections past their expiry before sending. On IOException it aborts the request,
	 * which releases its connection, then rethrows so the caller still sees the failure.
	 */
	@Override
	public HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
			throws IOException {
		try {

			mHttpClient.getConnectionManager().closeExpiredConnections();

			HttpResponse execute = getHttpClient().execute(httpRequest);

			return execute;
		} catch (IOException e) {
			httpRequest.abort();
			LG.e(TAG, "executeHttpRequest : " + e.getMessage());
			throw e;
		}
	}

}
