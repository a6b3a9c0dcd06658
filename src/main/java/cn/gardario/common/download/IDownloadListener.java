package cn.gardario.common.download;

/** Told of the progress of a download. */
public interface IDownloadListener {
}
