// Stand-in for the Kehwin remote-microphone SDK's com.kehwin.record.OnRecordListener.
package com.kehwin.record;

/** Receives each block of 16-bit PCM recorded by the remote's microphone. */
public interface OnRecordListener {
    void onRecord(byte[] buffer);
}
