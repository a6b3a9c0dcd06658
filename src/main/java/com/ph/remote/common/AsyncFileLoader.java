/*
 * Reads a file's bytes on a new thread and posts the result through a Handler, so the callback
 * runs on the calling thread's Looper; a null read result is reported through onFailure.
 */
package com.ph.remote.common;

import android.os.Handler;
import android.os.Message;

public class AsyncFileLoader {

    public interface LoadCallback {
        public void onLoaded(byte[] bytes);
        public void onFailure();
    }

    public void loadBytes(final String path, final LoadCallback callback) {
        // The no-argument Handler binds to the current thread's Looper, so loadBytes must be
        // called from a thread that has one.
        final Handler loadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                byte[] bytes = (byte[])msg.obj;
                if (bytes == null) {
                    callback.onFailure();
                } else {
                    callback.onLoaded(bytes);
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = FileReader.readBytes(path);
                Message msg = Message.obtain();
                msg.obj = bytes;
                loadHandler.sendMessage(msg);
            }
        }).start();
    }

}
