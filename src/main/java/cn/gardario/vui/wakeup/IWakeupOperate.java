package cn.gardario.vui.wakeup;

/** What the app and the talk may ask of the wake-word recogniser. */
public interface IWakeupOperate {
    void stopWakeup();
}
