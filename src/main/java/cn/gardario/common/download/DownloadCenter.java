package cn.gardario.common.download;

/** Downloads one file (the update package) to the path given. */
public class DownloadCenter {
    private IDownloadListener listener;
    private String filePath = "";

    public void setListener(IDownloadListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
