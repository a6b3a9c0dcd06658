/*
 * Hosts the video surface and the overlays drawn on it: subtitles, an ad countdown, a watermark
 * and a pause advert, all as children of one RelativeLayout. init builds the overlays, and onBuild
 * clears the layout and re-adds the video view followed by each overlay, so later children draw on
 * top. Player callbacks arrive through PlayEvent.PlayEventListener: onScreenRange and
 * setScreenPercent feed setVideoViewSize, which fits the video into the layout by changing margins
 * on shared LayoutParams, and setViewParams then re-applies those LayoutParams. Ad and watermark
 * changes are posted to the UI thread, and release clears every view reference.
 */
package com.youku.player.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.player.base.logger.LG;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PauseAdvertShowParams;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayEvent;
import com.youku.player.player.BasePlayer;
import com.youku.player.player.YoukuPlayer;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.statis.advert.AdvertStatsManager;

import java.text.MessageFormat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频屏幕界面的实现
 */
public final class YoukuScreenView extends RelativeLayout implements PlayEvent.PlayEventListener {

    // 日志TAG
    private final static String TAG = YoukuScreenView.class.getSimpleName();

    /**
     * The active video surface. onBuild and onScreenRange set it, and addVideoView creates one
     * only while it is null. getSurfaceView returns it as a SurfaceView, so every VideoView is a
     * SurfaceView.
     */
    private VideoView mCurrentVideoView = null;


    /**
     * 上下文引用
     */
    private Context context;

    /**
     * 暂停广告的控件
     */
    private PauseAdvertView mPauseAdvertView;

    /**
     * 屏幕容器Id
     */
    private static final int SCREEN_CONTAINER_ID = 3;

    /**
     * 字幕显示View
     */
    private SubtitleView mSubtitleView = null;

    /**
     * 默认播放窗口大小
     */
    private int screenPercent = 100;

    /**
     * 窗口缩放模式
     */
    private int scaleType = -1;
    /**
     * -1 means unset. setVideoViewSize uses these in place of getWidth()/getHeight() only when
     * both are set.
     */
    private int scaleLayoutWidth = -1;
    private int scaleLayoutHeight = -1;

    /**
     * 水印ResName
     */
    private String mWaterMarkResName = null;

    /**
     * onClick Listener
     */
    @Deprecated
    private OnClickListener onVideoClickListener;

    /**
     * 视频的宽高以及当前布局的宽高
     */
    private int mVideoWidth;
    /**
     * Source video size taken from onScreenRange; while either is 0, setVideoViewSize skips
     * fitting and leaves every margin at 0.
     */
    private int mVideoHeight;
    private int mVideoLayoutWidth;
    /**
     * Layout size used in the last setVideoViewSize run; onPause passes it to the pause advert as
     * the container size.
     */
    private int mVideoLayoutHeight;

    /**
     * 广告中是否有倒计时资源
     */
    private boolean mHasAdvertCountDownRes = false;

    /**
     * 水印
     */
    private ImageView mWaterMarkerView;
    /**
     * Each LayoutParams object here is created once and reused, so later setMargins calls change
     * the same object a child view is already attached with.
     */
    private RelativeLayout.LayoutParams mWaterMarkerLP = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * 倒计时
     */
    private TextView mCountDownView;
    private RelativeLayout.LayoutParams mAdvertCountDownLP = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    /**
     * Subtitle margins are the video margins plus this value, so at 0 the subtitles span exactly
     * the fitted video width.
     */
    private static final int SUBTITLE_MARGIN_LEFT_RIGHT = 0;
    private static final float COUNT_DOWN_TEXT_SIZE_IN_SP = 18;
    private static final float COUNT_DOWN_PADDING_IN_DP = 10;

    /**
     * 暂停广告
     */
    private RelativeLayout.LayoutParams mPauseAdvertLP = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);

    /**
     * 字幕视图的大小
     */
    private RelativeLayout.LayoutParams mSubtitleViewLP = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * SurfaceView视图的大小
     */
    private RelativeLayout.LayoutParams mVideoViewLP = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * 视频播放器
     */
    private BasePlayer mBasePlayer;

    /**
     * 倒计时位置
     */
    public int mAdCountDownPosition = 0;

    /**
     * 广告开始后，是不是第一次显示倒计时,计算初始position
     */
    public AtomicBoolean mAdFirstShow = new AtomicBoolean(true);

    /************************ 测试用 begin *********************/
    private TextView mInnerText;
    /************************ 测试用 end *********************/
    private RelativeLayout.LayoutParams mInnerTextLP = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    private RelativeLayout.LayoutParams mDefintionLP = new RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * Every constructor calls init after the superclass constructor, so the child views exist
     * before any listener call arrives.
     */
    public YoukuScreenView(Context context) {
        super(context);

        init(context);
    }

    public YoukuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public YoukuScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * The order matters: initScreenContainer runs onBuild while the overlay fields are still null,
     * so only the video view is added there. The subtitle view then adds itself, while the
     * countdown, watermark and pause advert are created but attached only by a later onBuild.
     */
    public void init(Context context) {
        this.context = context;

        // 初始化屏幕容器
        initScreenContainer();
        // 初始化字幕View
        initSubtitleView();
        // 初始化暂停广告
        initPausedAdvert();
        // 初始化水印
        initWaterMarker();
        // 初始化倒计时
        initCountDown();

        // 测试use
        initInnerTest();
    }

    /**
     * 初始化屏幕容器
     */
    private void initScreenContainer() {
        LG.d(TAG, "initScreenContainer.");
        // 初始化VideoView放到窗口中
        addVideoView();
    }

    /**
     * 初始化字幕View
     */
    private void initSubtitleView() {
        LG.d(TAG, "initSubtitleView.");
        if (mSubtitleView == null) {
            mSubtitleView = new SubtitleView(context);
            mSubtitleViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // getRawSize converts 10 dip to pixels with the current density, e.g. 20 px at density
            // 2.0; it returns 0 if context is null.
            int margin = getRawSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10);
            mSubtitleViewLP.setMargins(
                    margin,
                    margin,
                    margin,
                    margin);
            addView(mSubtitleView, mSubtitleViewLP);
        }
    }

    /**
     * 初始化暂停广告
     */
    private void initPausedAdvert() {
        LG.d(TAG, "initPausedAdvert.");
        if (mPauseAdvertView == null) {
            mPauseAdvertView = new PauseAdvertView(getContext());
            // Created hidden and not added here; onBuild adds it last.
            mPauseAdvertView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化水印
     */
    private void initWaterMarker() {
        if (mWaterMarkerView == null) {
            mWaterMarkerView = new ImageView(getContext());
            mWaterMarkerView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mWaterMarkerView.setVisibility(View.GONE);

            // At density 3.0 this is 90 px on every side, and with the two rules below the
            // watermark sits in the top-right corner.
            int margin = getRawSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            mWaterMarkerLP.setMargins(margin, margin, margin, margin);
            mWaterMarkerLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mWaterMarkerLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * 倒计时的初始化
     */
    private void initCountDown() {
        LG.d(TAG, "initCountDown.");
        if (mCountDownView == null) {
            mCountDownView = new TextView(context);

            mAdvertCountDownLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mAdvertCountDownLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int margin = getRawSize(TypedValue.COMPLEX_UNIT_DIP, COUNT_DOWN_PADDING_IN_DP);
            mAdvertCountDownLP.setMargins(margin, margin, margin, margin);

            // Sized in sp, so the countdown text follows the user's font scale; setAdTextParams
            // can replace this size later.
            mCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, COUNT_DOWN_TEXT_SIZE_IN_SP);
            mCountDownView.setTextColor(getResources().getColor(
                    android.R.color.white));
            mCountDownView.setVisibility(View.GONE);
            mCountDownView.setGravity(Gravity.CENTER);
        }
    }

    /************************ 测试用 begin *********************/
    private void initInnerTest() {
    }

    private void addInnerTest() {
    }
    /************************ 测试用 end *********************/


    @Override
    public void onBuild(VideoView videoView) {
        // Every child is removed and re-added in a fixed order, so the pause advert added at the
        // end stays above the video and the other overlays.
        LG.d(TAG, "onBuild.");
        // 移除以前的播放窗口
        removeAllViews();

        // 添加最新的播放窗口
        mVideoViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The same mVideoViewLP object is reused, so margins set earlier by setVideoViewSize stay
        // on it when the new video view is attached.
        addView(videoView, mVideoViewLP);

        // Storing the view here also makes addVideoView skip creation on later calls.
        this.mCurrentVideoView = videoView;

        // 测试use
        addInnerTest();

        // 如果字幕View不为空，则显示字幕视图，此时字幕视图不一定显示[注意]
        if (mSubtitleView != null) {
            // The subtitle view keeps whatever visibility it had; adding it back does not show it.
            addView(mSubtitleView, mSubtitleViewLP);
        }

        // 如果倒计时不为空，则显示倒计时
        if (mCountDownView != null) {
            addView(mCountDownView, mAdvertCountDownLP);
        }

        // 如果水印不为空，则显示水印
        if (mWaterMarkerView != null) {
            addView(mWaterMarkerView, mWaterMarkerLP);
        }

        // 暂停广告需要放到所有界面上最上层显示
        if (mPauseAdvertView != null) {
            addView(mPauseAdvertView, mPauseAdvertLP);
        }
    }

    /**
     * 添加VideoView视频播放窗口
     */
    private void addVideoView() {
        LG.d(TAG, "addVideoView.");

        if (mCurrentVideoView == null) {
            // Built only when no video view exists yet. The callback below only calls LG.d for
            // each surface event and does not change any state.
            YoukuVideoView youkuVideoView = new YoukuVideoView(getContext());
            youkuVideoView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                        int height) {
                    LG.d(TAG, "addVideoView surfaceChanged.");
                }

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    LG.d(TAG, "addVideoView surfaceCreated.");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    LG.d(TAG, "addVideoView surfaceDestroyed.");
                }
            });
            // onBuild both attaches this view and stores it in mCurrentVideoView.
            onBuild(youkuVideoView);
        }

    }

    /**
     * 设置广告中是否有倒计时资源
     */
    public void setAdCountDownResName(String resName) {
        // 设置倒计时资源
        setAdvertCountDownRes();
    }

    /**
     * 广告中的倒计时文字修改
     */
    private String text = "";

    /**
     * The text is saved for updateCountDown. hm sets the left and top margins and vm sets the
     * right and bottom ones, e.g. (hm=20, vm=8) gives left 20, top 20, right 8, bottom 8. size is
     * applied in sp. The fields are stored even when the views are null.
     */
    public void setAdTextParams(String text, int size, int hm, int vm) {

        this.text = text;

        this.size = size;
        this.topMargin = hm;
        this.rightMargin = vm;
        if (mAdvertCountDownLP != null && mCountDownView != null) {
            mAdvertCountDownLP.setMargins(topMargin, topMargin, rightMargin, rightMargin);
            mCountDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * 设置倒计时资源
     */
    private void setAdvertCountDownRes() {
        if (mCountDownView != null) {
            // A fully transparent background, so only the countdown text is drawn over the video.
            mCountDownView.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    @Override
    public void onPause(AdInfo info, Bitmap advertBitmap) {

        // The stats call runs at once on the caller's thread, while the display work is posted to
        // the view's UI thread.
        AdvertStatsManager.getInstance().onPauseAdvert(info);
        try {
            if (mPauseAdvertView != null) {
                mPauseAdvertView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because release may null the field
                        // between post and run.
                        if (mPauseAdvertView != null) {
                            AdvertStatsManager.getInstance().onPauseAdvertShow();

                            // 设置窗口的大小信息
                            mPauseAdvertView.setContainerViewWH(mVideoLayoutWidth,
                                    mVideoLayoutHeight);

                            // 设置图片
                            mPauseAdvertView.setPauseAdvertImage(advertBitmap);
                            LG.d(TAG, "onPause advert show ");

                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPlay() {

        try {
            if (mPauseAdvertView != null) {
                mPauseAdvertView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPauseAdvertView != null) {
                            // 关闭暂停广告
                            mPauseAdvertView.closePauseAdvert();

                            AdvertStatsManager.getInstance().onPauseAdvertClose();

                            LG.d(TAG, "onPause advert close ");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void waterMarkEnable(final boolean enable) {
        try {
            if (mWaterMarkerView != null) {
                mWaterMarkerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaterMarkerView != null) {
                            // The watermark shows only when enabled and a resource name has been
                            // set; in every other case it is hidden.
                            if (enable && !TextUtils.isEmpty(mWaterMarkResName)) {
                                // The name is looked up as a drawable in AppContext's package, not
                                // in the package of this view's context.
                                int resId = getContext().getResources().getIdentifier(
                                        mWaterMarkResName,
                                        "drawable",
                                        AppContext.getContext().getPackageName());
                                mWaterMarkerView.setImageResource(resId);

                                mWaterMarkerView.setVisibility(View.VISIBLE);
                            } else {
                                mWaterMarkerView.setVisibility(View.GONE);
                            }

                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPauseAdvertShow(final boolean isShow) {
        LG.d(TAG, "setPauseAdvertShow isShow: " + isShow);
        if (mPauseAdvertView != null) {
            mPauseAdvertView.post(new Runnable() {
                @Override
                public void run() {
                    if (mPauseAdvertView != null) {
                        // 主动显示或关闭暂停广告
                        if (isShow) {
                            // This flag is static on PauseAdvertView, so it is shared by every
                            // instance, not only this view's.
                            PauseAdvertView.setPauseAdvertViewIsShow = true;
                            mPauseAdvertView.setVisibility(View.VISIBLE);
                        } else {
                            PauseAdvertView.setPauseAdvertViewIsShow = false;
                            mPauseAdvertView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    public void setOnVideoClickListener(OnClickListener onClickListener) {
        this.onVideoClickListener = onClickListener;
    }

    /**
     * 外面设置字幕显示
     */
    public void updateSubtitle(String subtitle) {
        LG.d(TAG, "updateSubtitle .");
        if (mSubtitleView == null) {
            LG.e(TAG, " updateSubtitle mSubtitleView is null.");
        } else {
            // Any subtitle update makes the view visible again, even after
            // setUpdateSubtitleViewGone hid it.
            if (mSubtitleView.getVisibility() != View.VISIBLE)
                mSubtitleView.setVisibility(View.VISIBLE);
            mSubtitleView.doPlayerShowSubtitleAction(subtitle);
        }
    }

    public void setUpdateSubtitleViewGone() {
        if (mSubtitleView == null) {
            LG.e(TAG, " setUpdateSubtitleViewGone mSubtitleView is null.");
        } else {
            if (mSubtitleView.getVisibility() == View.VISIBLE) {
                LG.d(TAG, "setUpdateSubtitleViewGone.");
                mSubtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置视频的宽高并重新计算窗口
     */
    @Override
    public void onScreenRange(BasePlayer basePlayer,
            VideoView videoView, int viewWidth, int viewHeight) {

        LG.d(TAG, "onScreenRange viewWidth : " + viewWidth + " ,viewHeight : "
                + viewHeight);
        // The new size, player and video view are stored before the refit, because
        // setVideoViewSize reads all of them.
        this.mVideoWidth = viewWidth;
        this.mVideoHeight = viewHeight;
        this.mBasePlayer = basePlayer;
        this.mCurrentVideoView = videoView;

        // 尽快设置原来的比例
        setVideoViewSize(screenPercent);
        // Refits with the last percent from setScreenPercent, 100 by default, so a new video keeps
        // the user's chosen scale.
        setViewParams();
    }

    /**
     * 倒计时更新View
     */
    public void updateCountDown(int type, int extra) {
        if (mCountDownView == null) {
            LG.e(TAG, " updateCountDown is null.");
        } else {

            // Integer division truncates milliseconds to whole seconds, e.g. 15999 gives 15.
            int showTime = extra / 1000;
            LG.d(TAG,
                    "updateCountDown type : " + type + " ,extra : " + extra
                            + " ,showTime : " + showTime
                            + " , mAdCountDownPosition : "
                            + mAdCountDownPosition + " ,first : "
                            + mAdFirstShow.get());

            // Only two type values are handled: this one updates and shows the countdown, and the
            // one below hides it. Any other type does nothing.
            if (type == 8388872) {

                // 第一次显示时记录初始位置
                if (mAdFirstShow.compareAndSet(true, false)) {
                    mAdCountDownPosition = showTime;
                    LG.d(TAG, "first show ");
                }

                // 不准更新的情况，保护
                if (showTime > mAdCountDownPosition) {
                    LG.d(TAG, "showTime is  wrong, not update ");
                    return;
                }
                mAdCountDownPosition = showTime;

                String showCountDown;

                // Outside this setting a fixed pattern is used. Inside it, the caller's text from
                // setAdTextParams becomes the prefix, or the number is shown alone.
                boolean isAliAPP = PlayerSettings.getFromAliAPP(AppContext.getContext());

                if (!isAliAPP) {
                    showCountDown = "广告倒计时 {0} 秒";
                } else {
                    if (TextUtils.isEmpty(text)) {
                        showCountDown = "{0}";
                    } else {
                        // text is quoted in the MessageFormat pattern, so its single quotes and
                        // braces are shown as is.
                        showCountDown = "'" + text.replace("'", "''") + "'{0}";
                    }
                }

                // For example, showTime 5 with an empty text gives "5". MessageFormat formats the
                // number by locale, so 1000 may show as "1,000".
                mCountDownView.setText(MessageFormat.format(
                        showCountDown,
                        showTime));

                // 显示时长
                mCountDownView.setVisibility(View.VISIBLE);

                AdvertStatsManager.getInstance().onCountDown(showTime);
            }

            // Hides the countdown and re-arms first-show, so the next countdown records a fresh
            // starting position.
            if (type == 8388627) {
                // 隐藏时长
                mCountDownView.setVisibility(View.GONE);
                // 倒计时结束后，重置初始化标志
                mAdFirstShow.set(true);

                AdvertStatsManager.getInstance().onCountDownEnd();
            }
        }
    }

    /**
     * OnScreenView设置控件大小
     */
    public void setVideoViewSize(int percent) {
        // Does nothing until a video view exists. It only changes the LayoutParams margins;
        // setViewParams must run afterwards to apply them.
        if (mCurrentVideoView == null) {
            LG.e(TAG, " mCurrentVideoView is null.");
        } else {

            int topMargin = 0;
            int bottomMargin = 0;
            int leftMargin = 0;
            int rightMargin = 0;
            int videoShowWidth = 0;
            int videoShowHeight = 0;

            // YoukuScreenView的宽高
            mVideoLayoutWidth = getWidth();
            // getWidth()/getHeight() are 0 before the first layout pass, which makes every fitted
            // size 0.
            mVideoLayoutHeight = getHeight();

            LG.d(TAG, "LayoutWidth : " + mVideoLayoutWidth + " ,LayoutHeight : "
                    + mVideoLayoutHeight + " ,VideoWidth : " + mVideoWidth
                    + " ,VideoHeight : " + mVideoHeight + " ,percent : "
                    + percent + " ,scaleType : " + scaleType);

            // Passing percent -1, or an unknown video size, leaves all margins and show sizes at
            // 0, so the video fills the layout.
            if (percent != -1
                    && mVideoWidth != 0 && mVideoHeight != 0) {
                // 含子窗口时,需要先矫正getWidth,getHeight
                if (scaleLayoutWidth != -1 && scaleLayoutHeight != -1) {
                    mVideoLayoutWidth = scaleLayoutWidth;
                    mVideoLayoutHeight = scaleLayoutHeight;
                }

                // 根据YoukuScreenView的宽高然后，变成参照的宽高
                int resizeScreenWidth = mVideoLayoutWidth * percent / 100;
                // The layout is scaled first, e.g. 1920x1080 at 80 gives 1536x864.
                int resizeScreenHeight = mVideoLayoutHeight * percent / 100;

                if (scaleType == 1) {
                    // 16:9
                    videoShowWidth = resizeScreenWidth;
                    // Width-led 16:9, e.g. resize width 1536 gives height 1536*9/16 = 864.
                    videoShowHeight = (int) (resizeScreenWidth * 9f / 16f);
                    LG.d(TAG, " showWidth > showHeight : " + videoShowWidth
                            + " ,showHeight : " + videoShowHeight
                            + " ,scaleType : " + scaleType);
                } else if (scaleType == 2) {
                    // 4:3
                    videoShowHeight = resizeScreenHeight;
                    // Height-led 4:3, e.g. resize height 1080 gives width 1080*4/3 = 1440.
                    videoShowWidth = (int) (resizeScreenHeight * 4f / 3f);
                    LG.d(TAG, " showHeight > showWidth : " + videoShowWidth
                            + " ,showHeight : " + videoShowHeight
                            + " ,scaleType : " + scaleType);
                } else {
                    // 按照视频按照resize的等比例变成屏幕范围
                    videoShowHeight = mVideoHeight * resizeScreenWidth / mVideoWidth;
                    // Fits the video's own aspect ratio to the width first, e.g. a 640x480 video
                    // in 1920x1080 gives height 480*1920/640 = 1440.
                    videoShowWidth = resizeScreenWidth;
                    // 按比例，结果高度还是过大，和resize的高度比较,再适配
                    if (videoShowHeight > resizeScreenHeight) {

                        // When that height is too tall, the video is fitted to the height instead:
                        // 640*1080/480 = 1440 wide by 1080 high.
                        videoShowWidth = mVideoWidth * resizeScreenHeight
                                / mVideoHeight;
                        videoShowHeight = resizeScreenHeight;
                        LG.d(TAG, " showHeight > resizeScreenHeight "
                                + "showWidth : " + videoShowWidth
                                + " ,showHeight : " + videoShowHeight
                                + " ,scaleType : " + scaleType);
                    }
                }

                // 最终播放的宽高
                LG.d(TAG, "showWidth : " + videoShowWidth
                        + " ,showHeight : " + videoShowHeight
                        + " ,resizeWidth : " + resizeScreenWidth
                        + " ,resizeHeight : " + resizeScreenHeight);
                // Centers the result, e.g. a 1440x1080 video in 1920x1080 gives top and bottom 0
                // and left and right (1920-1440)/2 = 240.
                topMargin = bottomMargin = (mVideoLayoutHeight - videoShowHeight) / 2;
                leftMargin = rightMargin = (mVideoLayoutWidth - videoShowWidth) / 2;
            }

            // 设置Margin值.做surfaceView平移
            LG.d(TAG, "topMargin : " + topMargin + " ,bottomMargin : "
                    + bottomMargin + " ,leftMargin : " + leftMargin
                    + " ,rightMargin : " + rightMargin);

            // 这里的做法，不用distroy surfaceView, 这里直接切换的效果

            // 改变视频容器的布局大小
            mVideoViewLP.setMargins(leftMargin, topMargin,
                    rightMargin, bottomMargin);
            // 改变字幕容器的布局大小
            mSubtitleViewLP.setMargins(leftMargin + SUBTITLE_MARGIN_LEFT_RIGHT,
                    topMargin, rightMargin + SUBTITLE_MARGIN_LEFT_RIGHT,
                    bottomMargin);

            // Only a YoukuVideoView driven by a YoukuPlayer gets the fitted offset and size. A
            // SystemVideoView gets the raw video size instead, and any other pairing changes only
            // the margins.
            if (mCurrentVideoView instanceof YoukuVideoView) {
                if (mBasePlayer != null && mBasePlayer instanceof YoukuPlayer) {
                    // SurfaceView的缩放
                    mCurrentVideoView.setYoukuSurfaceViewSize(leftMargin, topMargin,
                            videoShowWidth, videoShowHeight);
                }
            } else if (mCurrentVideoView instanceof SystemVideoView) {
                mCurrentVideoView.setSystemSurfaceViewSize(mVideoWidth, mVideoHeight);
            }
        }
    }

    /**
     * 改变视频及字幕视图的大小
     */
    public void setViewParams() {
        if (mCurrentVideoView != null) {
            // The same objects are set again so the margins changed in setVideoViewSize take
            // effect on the attached children.
            mCurrentVideoView.setLayoutParams(mVideoViewLP);
        }
        if (mSubtitleView != null) {
            mSubtitleView.setLayoutParams(mSubtitleViewLP);
        }

        // postInvalidate is used because it may be called from threads other than the UI thread.
        postInvalidate();
    }

    /**
     * 设置播放窗口
     */
    public void setScreenPercent(int percent, int scaleType,
            int scaleLayoutWidth, int scaleLayoutHeight) {

        LG.d(TAG, "setScreenPercent percent : " + percent);
        // All four values are stored first so setVideoViewSize reads the new ones; pass -1 for
        // both layout sizes to fall back to the view's own size.
        this.screenPercent = percent;
        this.scaleType = scaleType;
        this.scaleLayoutWidth = scaleLayoutWidth;
        this.scaleLayoutHeight = scaleLayoutHeight;

        // 设置VideoView窗口大小的Params
        setVideoViewSize(screenPercent);

        // 设置窗口LayoutParams
        setViewParams();
    }

    /**
     * 暂停广告的参数设置
     */
    public void setPauseAdvertParams(PauseAdvertShowParams params, int w, int h) {
        if (mPauseAdvertView != null) {
            LG.d(TAG, "setPauseAdvertParams w : " + w + " ,h" + h);
            // Passed through only while the pause advert view exists, so it does nothing after
            // release.
            mPauseAdvertView.setPauseAdvertParams(params, w, h);
        }
    }

    public SurfaceView getSurfaceView() {
        return mCurrentVideoView;
    }

    public void setWaterMarkResName(String resName) {
        mWaterMarkResName = resName;
    }

    /**
     * Forwards a click to onVideoClickListener, passing this layout rather than the clicked view,
     * but only when the clicked view's id equals SCREEN_CONTAINER_ID.
     */
    private final OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view != null) {
                switch (view.getId()) {
                    case SCREEN_CONTAINER_ID:
                        LG.d(TAG, "onClick, SCREEN_CONTAINER_ID");
                        if (onVideoClickListener != null) {
                            onVideoClickListener.onClick(YoukuScreenView.this);
                        }
                        break;
                }
            }
        }

    };

    /**
     * 释放资源
     */
    public void release() {
        // The pause advert is released before its field is nulled. Afterwards most methods return
        // early on null fields, and getRawSize returns 0 because context is null.
        LG.d(TAG, "YoukuScreenView release");
        if (mPauseAdvertView != null) {
            mPauseAdvertView.release();
        }
        context = null;
        mInnerText = null;
        mWaterMarkerView = null;
        mPauseAdvertView = null;
        mCountDownView = null;
        mSubtitleView = null;
        mCurrentVideoView = null;

        mBasePlayer = null;
    }

    public void close() {
        // Re-arms first-show so the next countdown records a new starting position, and hides any
        // countdown that is showing.
        mAdFirstShow.set(true);
        if (mCountDownView != null)
            mCountDownView.setVisibility(View.GONE);
    }

    /**
     * Set by setAdTextParams; size stays -1 until that call.
     */
    private int size = -1;
    private int topMargin = 0;
    private int rightMargin = 0;

    /**
     * Converts a value in the given TypedValue unit to whole pixels; the cast drops the fraction,
     * e.g. 10 dip at density 1.5 gives 15 and 30 dip at 1.33 gives 39.
     */
    private int getRawSize(int unit, float value) {
        if (context == null)
            return 0;
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(unit,
                value,
                r.getDisplayMetrics());
    }
}
