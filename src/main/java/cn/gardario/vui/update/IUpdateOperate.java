package cn.gardario.vui.update;

/** What the app may ask of the SDK's self-update. */
public interface IUpdateOperate {
}
