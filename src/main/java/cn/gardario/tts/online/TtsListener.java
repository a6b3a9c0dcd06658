/*
 * Callbacks an app implements to follow playback, streamed data and the final result code.
 */
package cn.gardario.tts.online;

public interface TtsListener {
	public void onPlayBegin();
	public void onPlayEnd();
	public void onEnd(int errCode);
	public void onBuffer();
	public void onTtsData(TtsRequest audio);
}
