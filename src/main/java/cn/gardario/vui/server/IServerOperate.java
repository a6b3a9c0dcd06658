package cn.gardario.vui.server;

/** What the app may ask of the server (TV) side. */
public interface IServerOperate {
}
