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
    engine.sendMessage(16, data);
  }

  @Override
  public void onError(int errCode) {
    if (engine.playerThread != null) {
      engine.playerThread.stopAndRelease();
    }
    engine.sendMessage(13, errCode);
  }

  @Override
  public void onBuffer() {
    engine.sendEmpty(4);
  }
}
