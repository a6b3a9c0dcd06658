// Stand-in for the Youku player SDK (no registry serves it): a multipart/form-data body of files, built in memory.
package com.youku.player.base.api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.apache.http.entity.AbstractHttpEntity;

public class SimpleMultipartEntity extends AbstractHttpEntity {

	private final String boundary = "----" + Long.toHexString(System.nanoTime());
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public SimpleMultipartEntity() {
		setContentType("multipart/form-data; boundary=" + boundary);
	}

	public void addPart(String key, String fileName, InputStream in, boolean isLast) {
		addPart(key, fileName, in, "application/octet-stream", isLast);
	}

	public void addPart(String key, String fileName, InputStream in, String contentType, boolean isLast) {
		try {
			write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: " + contentType + "\r\n\r\n");
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			write(isLast ? "\r\n--" + boundary + "--\r\n" : "\r\n");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void write(String text) throws IOException {
		body.write(text.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public long getContentLength() {
		return body.size();
	}

	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(body.toByteArray());
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		body.writeTo(out);
	}

	@Override
	public boolean isStreaming() {
		return false;
	}
}
