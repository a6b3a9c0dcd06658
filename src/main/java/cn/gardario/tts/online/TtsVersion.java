/*
 * Exposes the library version string. printVersion prints it without a newline and ignores its
 * arguments.
 */
package cn.gardario.tts.online;

public class TtsVersion {

	public static final String VERSION = "1.0.15";

	public static void printVersion(String[] args) {
		System.out.print(VERSION);
	}

}
