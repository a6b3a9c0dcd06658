package cn.gardario.vui.control;

/** What the app may ask of the control (phone remote) side. */
public interface IControlOperate {
}
