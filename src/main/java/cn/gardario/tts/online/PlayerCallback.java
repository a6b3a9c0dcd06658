/*
 * Events a TtsPlayerThread reports about buffering, playback start, playback end and failures.
 */
package cn.gardario.tts.online;

public interface PlayerCallback {
	public void onBuffer();
	public void onPlayBegin();
	public void onPlayEnd();
	public void onError(int errCode);
}
