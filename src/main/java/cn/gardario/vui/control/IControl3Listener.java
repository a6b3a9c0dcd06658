package cn.gardario.vui.control;

/** Control-side listener of the third protocol version. */
public interface IControl3Listener {
    void onReceivedCustomDataFromServer(String data);
}
