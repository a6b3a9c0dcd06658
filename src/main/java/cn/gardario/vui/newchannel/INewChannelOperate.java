package cn.gardario.vui.newchannel;

/** What the app may ask of the new channel. */
public interface INewChannelOperate {
}
