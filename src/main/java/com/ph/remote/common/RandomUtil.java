package com.ph.remote.common;

import java.util.Random;

/**
 * 随机数
 */
public class RandomUtil {

	private static final Random random = new Random();

	/**
	 * min 到 max 之间（含两端）的随机整数
	 */
	public static int randomInt(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}
}
