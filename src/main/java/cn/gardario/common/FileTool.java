/*
 * Copies an input stream into a file, making any missing parent folders first; both streams are
 * closed in the finally block, so the caller's stream is closed even when the copy fails.
 */
package cn.gardario.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** File copying. */
public class FileTool {

    /** Copies the stream into file, creating its folders, and closes the stream. */
    public static void copyFile(InputStream in, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
