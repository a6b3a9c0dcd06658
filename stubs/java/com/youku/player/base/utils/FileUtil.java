// Stand-in for the Youku player SDK (no registry serves it): its file helpers.
package com.youku.player.base.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {

	/** Makes sure the file exists (its folders too); with recreate, an old one is emptied first. */
	public static boolean makesureCreateFile(File file, boolean recreate) {
		try {
			if (recreate && file.exists()) {
				file.delete();
			}
			file.getParentFile().mkdirs();
			return file.exists() || file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeFile(File file, String text, boolean append) {
		try (FileOutputStream out = new FileOutputStream(file, append)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
