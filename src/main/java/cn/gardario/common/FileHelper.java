package cn.gardario.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads and writes one file, given by its path. */
public class FileHelper {
    private final File file;

    public FileHelper(String path) {
        file = new File(path);
    }

    public boolean checkFileExist() {
        return file.isFile();
    }

    /** The whole file as UTF-8 text. */
    public String getFileContent() throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        } finally {
            in.close();
        }
    }

    /** Writes data, after what the file holds when append is set; creates the folders. */
    public void writeToFile(byte[] data, boolean append) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
