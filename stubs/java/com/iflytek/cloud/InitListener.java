// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.InitListener.
package com.iflytek.cloud;

/** Told once when an engine object has finished initialising. */
public interface InitListener {
    void onInit(int code);
}
