// Stand-in for the Kehwin remote-microphone SDK's com.kehwin.record.OnKeyListener.
package com.kehwin.record;

/** Told when the remote's voice key is pressed and released. */
public interface OnKeyListener {
    void onPress();

    void onRelease();
}
