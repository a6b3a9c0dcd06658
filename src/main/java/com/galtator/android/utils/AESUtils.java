/*
 * Turns hex text into a byte array, two characters per byte.
 */
package com.galtator.android.utils;

/**
 * AES密钥的文本形式转换。
 */
public class AESUtils {

	/**
	 * 十六进制文本转字节数组，如 "0aff" 得到 {0x0a, (byte) 0xff}。
	 */
	public static byte[] toByte(String hexString) {
		// Integer division drops an odd trailing character; a non-hex pair throws
		// NumberFormatException.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
