/*
 * Turns player-thread events into engine messages: each PlayerCallback method posts one empty
 * message, and onError uses the error code itself as the message type.
 */
package cn.gardario.tts.online;

class ControlCallback implements PlayerCallback {
  final TtsEngine engine;

  ControlCallback(TtsEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onError(int errCode) {
    engine.sendEmpty(errCode);
  }

  @Override
  public void onPlayBegin() {
    engine.sendEmpty(TtsEngine.MSG_PLAY_BEGIN);
  }

  @Override
  public void onPlayEnd() {
    engine.sendEmpty(TtsEngine.MSG_PLAY_END);
  }

  @Override
  public void onBuffer() {
    engine.sendEmpty(TtsEngine.MSG_BUFFER);
  }
}
