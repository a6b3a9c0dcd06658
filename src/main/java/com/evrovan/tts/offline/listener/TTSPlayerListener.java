/*
 * Callbacks a TTS player fires for errors, playback state changes, synthesized segments, synthesis
 * end and speaking progress.
 */
package com.evrovan.tts.offline.listener;

public interface TTSPlayerListener {
	
	void onError(int error);
	void onStart();
	void onResume();
	void onPause();
	void onSegSyn(String[] originTexts, float[] textIndex, byte[] waveDataB);
	void onSynEnd(Float costTime);
	void onEnd(String text);
	
	void onSpeakProgress(Float costTime);

}
