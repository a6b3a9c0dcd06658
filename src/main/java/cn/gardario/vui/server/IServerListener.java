package cn.gardario.vui.server;

import cn.gardario.vui.util.ControlKey;

/** Told, on the TV (server) side, of what a phone remote asks. */
public interface IServerListener {
    void onStartMachine();

    void onStopMachine();

    void onControlDone(ControlKey key);

    void onReceivedCustomDataFromControl(String data);

    void onVolumeDone(String stream, String direction);

    void onChannelDone(String channel, String action);
}
