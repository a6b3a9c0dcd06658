/*
 * Callback contract through which a player reports events to a listener: preparing, prepared,
 * play, pause, stop, completion, seeking, buffering, progress, errors and load failures, item and
 * definition switches, adverts, skipped intro and outro times, and decoder changes. The interface
 * keeps no state, and each event reaches the implementer as a separate method call.
 */
package com.youku.player;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;

import java.util.HashMap;

public interface PlayerMonitor {
    /**
     * Evaluates to "PlayerMonitor". As an interface field it is implicitly static and final, so
     * every implementer inherits the same tag.
     */
    public static final String TAG = PlayerMonitor.class.getSimpleName();

    /**  
     * 播放结束, 所有的已跑完
     */
    public void onComplete();
    
    /**  
     * 播放进度改变
     */
    public void onProgressUpdated(int current, int buffer, int total);

    /**  
     * 播放出错误了 
     */
    public void onError(PlayerError error, PlayerErrorInfo errorInfo, Object detail);

    /**  
     * 播放列表中一部分播放结束了  
     */
    public void onPlayOver(PlayItemBuilder video);

    /**  
     * 切换播放中的视频，包括清晰度改变等 
     */
    public void onPlayItemChanged(PlayItemBuilder video, int position);
    
    /**  
     * 播放开始 
     */
    public void onPlay();

    /**  
     * 播放停止了
     */
    public void onStop();

    /**  
     * 播放暂停了 
     */
    public void onPause();

    /**  
     * 准备好了，等待播放命令 
     */
    public void onPrepared();

    /**  
     * 正在准备进行播放 
     */
    public void onPreparing();

    /**  
     * seek结束
     */
    public void onSeekComplete();

    /**  
     * 正在缓冲  
     */
    public void onStartLoading();

    /**
     * @param progress 当前可以播放的百分比，用进度条描述
     * @param ready true(可以播放了)，false(不可以播放 了)
     * @param currentPlaySeconds 当前可以播放的秒数(如果是直播就不是了)
     */
    public void onBuffering(int progress, boolean ready, int currentPlaySeconds);
    
    /**
     * @param loadSize 已经加载的大小
     */
    public void onBufferingSize(int loadSize);

    /**  
     * 加载成功
     */
    public void onLoadSuccess();

    /**
     * 片头跳过的时间
     */
    public void onSkipHeader(int time);

    /**
     * @param reason null(失败了)，失败了的原因  
     */
    public void onLoadFail(LoadFailure reason, HashMap<String,Object> statdata);
    
    /**
     * Receives the new definition as a plain int. The interface does not define which values are
     * valid.
     */
    public void onDefinitionChanged(int definition);
    
    /**
     * Both flags come together in one call, so a listener can refresh previous and next controls
     * in one step.
     */
    public void onPreviousNextStateChange(boolean hasPrevious, boolean hasNext);
    
    /**
     * Pairs the kind of advert with the advert object that is being shown.
     */
    public void onAdvertPlay(AdvertType type, AdvertShow advert);
    
    /**
     * Comes in a pair with onDismissPauseAdvert. A listener that shows a pause advert here can
     * hide it there.
     */
    public void onShowPauseAdvert();
    
    public void onDismissPauseAdvert();

	/**
	 * Counterpart of onSkipHeader, carrying the time at which the tail ends.
	 */
	public void onSkipTail(int tailEndTime);

	@Deprecated
	public void onVideoClick();
	
	/**
	 * Carries a hardware-codec flag, an elapsed time and an error code. The interface gives no
	 * units and no meaning for the code values.
	 */
	public void onDecodeChanged(boolean isHardCodec, int passtime, int error);
}
