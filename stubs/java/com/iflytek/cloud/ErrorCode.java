// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.ErrorCode (the vendor SDK is not served by any registry).
package com.iflytek.cloud;

/** Result codes of the speech calls. */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech was heard before the front end point (the SDK's "没有说话" code). */
    public static final int MSP_ERROR_NO_DATA = 10118;
}
