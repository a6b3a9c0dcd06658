package cn.gardario.vui.wakeup;

/** Told of wake-word events. */
public interface IWakeupListener {
}
