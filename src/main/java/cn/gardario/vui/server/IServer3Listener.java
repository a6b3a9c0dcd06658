package cn.gardario.vui.server;

import cn.gardario.vui.util.ControlKey;
import cn.gardario.vui.util.DeviceInfo;

/** Server-side listener of the third protocol version, told which phone asked. */
public interface IServer3Listener {
    /** Another phone asked while one was talking; type is the refused request. */
    void onSingleTalk(DeviceInfo device, String type);

    void onStartMachine();

    void onStopMachine();

    void onControlDone(ControlKey key);

    void onReceivedCustomDataFromControl(DeviceInfo device, String data);

    void onVolumeDone(String stream, String direction);

    void onChannelDone(String channel, String action);
}
