/*
 * Runs on the handler's thread and turns engine messages into TtsListener calls, so listener
 * methods run on the thread whose looper backs the MessageHandler. Message types come from the
 * MSG_ constants and from raw error codes posted by the callbacks. Any value without a case, such
 * as an HTTP status passed to onError after a failed token request, falls to default and produces
 * no listener call.
 */
package cn.gardario.tts.online;

import android.os.Message;

class MessageDispatcher implements MessageListener {
  final TtsEngine engine;

  MessageDispatcher(TtsEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onMessage(Message message) {
    switch (message.what) {
      case TtsEngine.MSG_PLAY_BEGIN:
        if (engine.listener != null) {
          engine.listener.onPlayBegin();
        }
        break;
      case TtsEngine.MSG_PLAY_END:
        if (engine.listener != null) {
          engine.listener.onPlayEnd();
        }
        if (engine.netThread != null) {
          engine.netThread.cancel();
        }
        // This is normal completion: the network thread is no longer needed, and the session ends
        // with CODE_OK.
        notifyEnd(ErrorCodes.CODE_OK);
        break;
      case TtsEngine.MSG_PLAY_STOP:
        if (engine.listener != null) {
          engine.listener.onPlayEnd();
        }
        notifyEnd(ErrorCodes.CODE_NETWORK_ERROR);
        break;
      case TtsEngine.MSG_END:
        engine.stopPlayback();
        // obj must be an Integer, as ForwardingCallback.onError posts it; any other object makes
        // this cast throw.
        notifyEnd((Integer) message.obj);
        break;
      case TtsEngine.MSG_TTS_DATA: {
        if (engine.listener != null) {
          TtsRequest req = (TtsRequest) message.obj;
          engine.listener.onTtsData(req);
        }
        break;
      }
      case TtsEngine.MSG_BUFFER:
        if (engine.listener != null) {
          engine.listener.onBuffer();
        }
        break;
      case ErrorCodes.CODE_NETWORK_ERROR:
        notifyEnd(ErrorCodes.CODE_NETWORK_ERROR);
        break;
      case ErrorCodes.CODE_PLAY_ERROR:
        if (engine.listener != null) {
          engine.listener.onPlayEnd();
        }
        notifyEnd(ErrorCodes.CODE_PLAY_ERROR);
        break;
      case ErrorCodes.CODE_SERVER_ERROR_700:
        notifyEnd(ErrorCodes.CODE_SERVER_ERROR_700);
        break;
      case TtsEngine.MSG_CANCEL:
        Logger.debug("recognizer cancel");
        if (engine.listener != null) {
        }
        break;
      case TtsEngine.MSG_STOP:
        engine.stopPlayback();
        break;
      default:
        break;
    }
  }

  /**
   * Clears sessionId first so it stays empty when there is no network thread, then reports the end
   * code to the listener.
   */
  private void notifyEnd(int errCode) {
    engine.sessionId = "";
    if (engine.netThread != null) {
      engine.sessionId = engine.netThread.getSessionId();
    }
    if (engine.listener != null) {
      engine.listener.onEnd(errCode);
    }
  }
}
