// Stand-in for the Youku player SDK (no registry serves it): what the native player reports, through YoukuMediaPlayer.
package com.youku.jni;

public interface YoukuMediaPlayerListener {

	void onBufferingEnd(boolean isUserSend);

	void onBufferingSize(int ms);

	void onBufferingStart(boolean isUserSend);

	void onBufferingUpdate(int percent);

	void onCatonAnalysis(String info);

	void onComplete();

	void onDecodeTypeChange(int decodeType);

	void onErrorReport(int type, int arg1, int arg2);

	void onOpenSucess();

	void onPrepared();

	void onSwitchDefintion(boolean success, int definition);

	void onUpdateDuration(int duration);

	void onUpdatePlayPosition(int position);

	void onUpdateSegmentInfo(int segno, String segmentUrl);

	void onUpdateSegments(int flag, int segcount);

	void onVideoSizeChanged(int width, int height);

	void onWillPlay();
}
