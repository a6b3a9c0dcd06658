/*
 * Relays network-thread events. Synthesized data is queued to the current player thread and also
 * posted to the handler. An error stops playback and posts MSG_END with the code boxed in the
 * message.
 */
package cn.gardario.tts.online;

class ForwardingCallback implements NetListener {
  final TtsEngine engine;

  ForwardingCallback(TtsEngine engine) {
    this.engine = engine;
  }

  @Override
  public void onTtsData(TtsRequest data) {
    if (engine.playerThread != null) {
      engine.playerThread.enqueue(data);
    }
    engine.sendMessage(TtsEngine.MSG_TTS_DATA, data);
  }

  @Override
  public void onError(int errCode) {
    if (engine.playerThread != null) {
      engine.playerThread.stopAndRelease();
    }
    engine.sendMessage(TtsEngine.MSG_END, errCode);
  }

  @Override
  public void onBuffer() {
    engine.sendEmpty(TtsEngine.MSG_BUFFER);
  }
}
