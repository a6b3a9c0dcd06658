/*
 * Collects what one API call needs: the parser that turns the reply into T, a validator that
 * decides whether the result may be cached, the HTTP method, string params, file streams, and
 * flags for cookies and encryption. AbstractHttpApi reads it through getParamString for GET and
 * getEntity for POST. It also writes responseCookie and entryContent back into it, so one instance
 * carries both request input and response output.
 */
package com.youku.player.base.api;

import com.youku.player.base.api.validator.DefaultValidator;
import com.youku.player.base.api.validator.Validator;
import com.youku.player.base.parser.Parser;
import com.youku.player.base.utils.Cookie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class RequestParam<T> {

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * One file part for a multipart body. The stream is held here until getEntity hands it to the
	 * entity.
	 */
	private static class FileWrapper {
		public InputStream inputStream;
		public String fileName;
		public String contentType;

		public FileWrapper(InputStream inputStream, String fileName,
				String contentType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName() {
			// Parts added without a name are sent as "nofilename".
			return fileName != null ? fileName : "nofilename";
		}
	}

	public Parser<T> parser;
	public Validator<T> validator;
	/** 来标记这个返回值值是否需要保存到缓存中 */
	public boolean needSaveCache = true;
	public HttpMethod method = HttpMethod.GET;
	/**
	 * ConcurrentHashMap rejects null keys and values, which is why both put methods skip nulls.
	 * Its iteration order is not insertion order, so the order of encoded params is not fixed.
	 */
	protected ConcurrentHashMap<String, String> urlParams;
	protected ConcurrentHashMap<String, FileWrapper> fileParams;
	public String baseURL = "";

	public boolean isSetCookie = false;
	public boolean isUpdateCookie = false;
	public boolean isCoverCookie = false; // 是否替换Cookie字段。

	public String entryContent;
	
	public boolean isCryptType = false;

	public String requestCookie;
	public String responseCookie;
	public ArrayList<Cookie> cookies;

	public ArrayList<Cookie> getCookies() {
		return cookies;
	}

	public void setCookies(ArrayList<Cookie> cookies) {
		this.cookies = cookies;
	}

	/**
	 * Uses a DefaultValidator and turns caching on.
	 */
	public RequestParam(final Parser<T> parser) {
		this(parser, new DefaultValidator(), true);
	}

	/**
	 * The parser is always required. The validator may be null only when needSaveCache is false,
	 * because canSaveCache calls it only in that case.
	 */
	public RequestParam(final Parser<T> parser, final Validator<T> validator,
			final boolean needSaveCache) {
		if (parser == null)
			throw new IllegalArgumentException("parser should not be null");
		if (needSaveCache && validator == null)
			throw new IllegalArgumentException("validator should not be null");
		this.parser = parser;
		this.validator = validator;
		this.needSaveCache = needSaveCache;

		this.urlParams = new ConcurrentHashMap<String, String>();
		this.fileParams = new ConcurrentHashMap<String, FileWrapper>();
	}

	/**
	 * The && short-circuits, so with caching off the validator is never called.
	 */
	public boolean canSaveCache(T source) throws com.youku.player.base.api.exception.SecurityException {
		return this.needSaveCache && this.validator.isValid(source);
	}

	private List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();

		for (Map.Entry<String, String> entry : urlParams
				.entrySet()) {
			lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}

		return lparams;
	}

	HttpEntity getEntity() {
		HttpEntity entity = null;

		// When any file is present, the body is multipart and carries only the file parts. The
		// string params are added only in the URL-encoded branch.
		if (!fileParams.isEmpty()) {
			SimpleMultipartEntity multipartEntity = new SimpleMultipartEntity();
			entity = multipartEntity;

			// Add file params
			int currentIndex = 0;
			// Marks the final entry so the multipart entity can close its boundary. With three
			// files, the indexes run 0, 1, 2 and lastIndex is 2.
			int lastIndex = fileParams.entrySet().size() - 1;
			for (Map.Entry<String, FileWrapper> entry : fileParams
					.entrySet()) {
				FileWrapper file = entry.getValue();
				if (file.inputStream != null) {
					boolean isLast = currentIndex == lastIndex;
					if (file.contentType != null) {
						multipartEntity.addPart(entry.getKey(),
								file.getFileName(), file.inputStream,
								file.contentType, isLast);
					} else {
						multipartEntity.addPart(entry.getKey(),
								file.getFileName(), file.inputStream, isLast);
					}
				}
				// The counter moves on even for a skipped entry, so the indexes stay in line with
				// lastIndex.
				currentIndex++;
			}
		} else {
			try {
				// If UTF-8 were unsupported, the exception is printed and the method returns null,
				// which gives a POST with no body.
				entity = new UrlEncodedFormEntity(getParamsList(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return entity;
	}

	String getParamString() {
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}

	public RequestParam<T> setHttpMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

	public RequestParam<T> setURL(String url) {
		this.baseURL = url;
		return this;
	}

	public String getUrlWithParamString() {
		return this.baseURL + "?" + getParamString();
	}

	/**
	 * Opens the file at once. A missing file throws FileNotFoundException here rather than when
	 * the request is sent.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		put(key, new FileInputStream(file), file.getName());
	}

	public void put(String key, InputStream stream) {
		put(key, stream, null);
	}

	public void put(String key, InputStream stream, String fileName) {
		put(key, stream, fileName, null);
	}

	public void put(String key, InputStream stream, String fileName,
			String contentType) {
		// A null key or stream is silently ignored, and a repeated key replaces the earlier part.
		if (key != null && stream != null) {
			fileParams.put(key, new FileWrapper(stream, fileName, contentType));
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}
}
