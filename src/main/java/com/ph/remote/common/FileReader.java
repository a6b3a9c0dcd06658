/*
 * Reads a whole local file or http(s) resource into memory as a byte array.
 */
package com.ph.remote.common;

import com.ph.brick.helper.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 读取文件的全部字节：本地路径或 http(s) 地址
 */
public class FileReader {

	/**
	 * 读取失败时为 null
	 */
	public static byte[] readBytes(String path) {
		try {
			InputStream in = path.startsWith("http://") || path.startsWith("https://")
					? new URL(path).openStream() : new FileInputStream(path);
			return readAll(in);
		} catch (IOException e) {
			Logger.error("readBytes error:" + path + " " + e);
			return null;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4 KB chunks until end of stream; the finally block closes the stream even
			// when reading fails.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
