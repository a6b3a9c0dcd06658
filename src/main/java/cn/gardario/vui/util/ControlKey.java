package cn.gardario.vui.util;

/** Keys a phone remote can press on the TV. */
public enum ControlKey {
    Back, Left, Right, Up, Down, Center, Home, Menu
}
