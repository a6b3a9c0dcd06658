package cn.gardario.vui.newchannel;

/** Carries the LAN messages over the app's own channel instead of the SDK's sockets. */
public interface INewChannelListener {
    void onSetChannelData(String data);
}
