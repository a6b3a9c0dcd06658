package cn.gardario.common.update;

/** Told of the progress of a self-update check. */
public interface IUpdateListener {
}
