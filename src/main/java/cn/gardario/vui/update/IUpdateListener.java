package cn.gardario.vui.update;

/** Told of the SDK's self-update. */
public interface IUpdateListener {
}
