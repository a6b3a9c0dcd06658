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
    engine.sendEmpty(1);
  }

  @Override
  public void onPlayEnd() {
    engine.sendEmpty(2);
  }

  @Override
  public void onBuffer() {
    engine.sendEmpty(4);
  }
}
