/*
 * Delivers each message on the preprocessing thread's Looper to PreprocessTask.processMessage,
 * printing and swallowing any exception so one bad message does not end the loop.
 */
package com.evrovan.speech.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PreprocessHandler extends Handler {
    final PreprocessTask owner;

    PreprocessHandler(PreprocessTask owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            owner.processMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
