package cn.gardario.vui.control;

/** Told, on the phone (control) side, of what the TV sends. */
public interface IControlListener {
    void onReceivedCustomDataFromServer(String data);
}
