// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.TextUnderstander (cloud semantic service; no request is made).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Text understanding engine; created like the SDK's, telling its InitListener once it is ready. */
public class TextUnderstander {

    private TextUnderstander() {
    }

    public static TextUnderstander createTextUnderstander(Context context, final InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return understander;
    }
}
