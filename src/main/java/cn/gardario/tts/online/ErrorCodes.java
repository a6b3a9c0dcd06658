/*
 * Holds the numeric codes the engine reports and turns them into text. Codes 100 and 101 are local
 * network and playback failures, and the rest mirror HTTP statuses or server codes. createError
 * wraps a code and its text in a USCError, describeError adds a fallback, and getErrorMessage is
 * the raw lookup. The dispatcher also uses 100, 101 and 700 as message types, so these must not
 * collide with the engine's MSG_ constants.
 */
package cn.gardario.tts.online;

import cn.gardario.tts.online.common.USCError;

public class ErrorCodes {
	public static final int CODE_OK = 0;
	public static final int CODE_NETWORK_ERROR = 100;
	public static final int CODE_PLAY_ERROR = 101;
	
	public static final int CODE_HTTP_OK						= 200;
	public static final int CODE_BAD_REQUEST                    = 400;
	public static final int CODE_UNAUTHORIZED                   = 401;
	public static final int CODE_FORBIDDEN                      = 403;
	public static final int CODE_NOT_FOUND                      = 404;
	public static final int CODE_METHOD_NOT_ALLOWED             = 405;
	public static final int CODE_NOT_ACCEPTABLE                 = 406;
	public static final int CODE_TIMEOUT                        = 408;
	public static final int CODE_GONE                           = 410;
	public static final int CODE_PAYLOAD_TOO_LARGE				= 413;
	public static final int CODE_URI_TOO_LONG					= 414;
	public static final int CODE_UNSUPPORTED_MEDIA_TYPE			= 415;
	public static final int CODE_INTERNAL_ERROR                 = 500;
	public static final int CODE_NOT_IMPLEMENTED                = 501;
	public static final int CODE_SERVICE_UNAVAILABLE            = 503;
	public static final int CODE_GATEWAY_TIMEOUT                = 504;
	public static final int CODE_HTTP_VERSION_UNSUPPORTED		= 505;
    public static final int CODE_SERVER_ERROR_600               = 600;
	public static final int CODE_SERVER_ERROR_700               = 700;

	/**
	 * Returns null for CODE_OK, so callers can treat a null error as success. Any other value,
	 * known or not, gets an error object carrying describeError's text.
	 */
	public static USCError createError(int errType) {
		if (errType == CODE_OK)
			return null;
		return new USCError(errType, describeError(errType));
	}

	/**
	 * Never returns null. For a code that getErrorMessage does not know, such as 600 or 700, the
	 * result is the fixed prefix followed by the decimal code.
	 */
	public static String describeError(int errType) {

		String result = getErrorMessage(errType);
		if (result == null) {
			result = "错误:" + errType;
		}
		return result;
	}

    /**
     * 获取错误描述
     *
     * @param errorCode 错误码
     */
    public static String getErrorMessage(int errorCode) {
        // Only 100, 101 and the listed HTTP statuses have text. Codes 0, 200, 600 and 700, and any
        // other value, return null.
        switch (errorCode) {
            case CODE_BAD_REQUEST:
                return "由于语法错误，无法处理客户端的请求。";
            case CODE_UNAUTHORIZED:
                return "appkey 验证不通过";
            case CODE_FORBIDDEN:
                return "客户端提交的请求是合法的，但服务器拒绝响应。";
            case CODE_NOT_FOUND:
                return "找不到识别服务器，请稍后再试。";
            case CODE_METHOD_NOT_ALLOWED:
                return "使用不支持的 HTTP 请求方式。如客户端使用了 GET 方法而不是 POST。";
            case CODE_NOT_ACCEPTABLE:
                return "服务器不支持 Http Headers 中的 Accept 属性。";
            case CODE_TIMEOUT:
                return "请求超时。";
            case CODE_GONE:
                return "Request 请求的资源已经永久失效。";
            case CODE_PAYLOAD_TOO_LARGE:
                return "请求的内容太长，超出服务器的限制。";
            case CODE_URI_TOO_LONG:
                return "URI 太长，服务器不能处理。";
            case CODE_UNSUPPORTED_MEDIA_TYPE:
                return "不支持的音频格式";
            case CODE_INTERNAL_ERROR:
                return "通用的错误信息。";
            case CODE_NOT_IMPLEMENTED:
                return "服务器不能识别请求的方法，或者该服务的功能不能处理该请求。";
            case CODE_SERVICE_UNAVAILABLE:
                return "服务不可用";
            case CODE_GATEWAY_TIMEOUT:
                return "这是一个代理服务器，没有及时得到上游服务器的返回。";
            case CODE_HTTP_VERSION_UNSUPPORTED:
                return "不支持客户端请求所使用的 HTTP 协议版本";
            case CODE_NETWORK_ERROR:
                return "网络连接错误";
            case CODE_PLAY_ERROR:
                return "播放异常";
            default:
                return null;
        }

    }
}
