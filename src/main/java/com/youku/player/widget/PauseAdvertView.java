/*
 * Overlay shown while playback is paused: a centred ad image with a caption below it, left-aligned
 * to the image. Callers pass caption styling and an optional image size through
 * setPauseAdvertParams, and optionally the container size. setPauseAdvertImage then shows the
 * bitmap, sizes the image and applies the caption. The caption is also refreshed on every
 * visibility change. The static flag setPauseAdvertViewIsShow, shared by all instances, decides
 * whether setting an image makes the view visible. closePauseAdvert hides the view and drops the
 * bitmap.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.player.base.logger.LG;
import com.youku.player.entity.PauseAdvertShowParams;

public class PauseAdvertView extends RelativeLayout {

 /**
  * ARGB black at alpha 0x7f, roughly half transparent, used behind the caption.
  */
 private static int AD_DEFAULT_TEXT_BACKGROUND_COLOR = 0x7f000000 ;
 private static int AD_DEFAULT_TEXT_COLOR = 0xffffffff ;
	private ImageView mPauseAdvertImageView ;
	private TextView mTipTextView ;
	private Context mContext;
	private PauseAdvertShowParams mPauseAdvertShowParams ;
	/**
	 * Static, so one setting applies to every instance; it is read each time a bitmap is set.
	 */
	public static boolean setPauseAdvertViewIsShow = true; //设置图片时是否显示暂停广告，true显示，false不显示
	
	/**
	 * Explicit image size from setPauseAdvertParams; a zero in either field means no explicit
	 * size.
	 */
	private int mImageViewWidth = 0 ;
	private int mImageViewHeight = 0 ;
	/**
	 * Container size from setContainerViewWH, used to scale the image when no explicit size is
	 * given.
	 */
	private int containerViewWidth = 0;
	private int containerViewHeight = 0;
	/**
	 * These ids must match the setId calls, because the caption's BELOW and ALIGN_LEFT rules refer
	 * to the image by id.
	 */
	private int mPauseAdvertViewID = 1;
	private int mTextViewID = 2 ;
	
	public PauseAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PauseAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PauseAdvertView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		LayoutParams AdvertViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the image is centred in this layout.
		AdvertViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);  // 居中显示
		mPauseAdvertImageView = new ImageView(mContext);
		mPauseAdvertImageView.setId(mPauseAdvertViewID);
		// FIT_XY stretches the bitmap to the layout size without keeping its aspect ratio.
		mPauseAdvertImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		LayoutParams TipTextLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TipTextLayoutParams.addRule(RelativeLayout.BELOW,mPauseAdvertViewID);
		TipTextLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,mPauseAdvertViewID);
		mTipTextView = new TextView(mContext);
		mTipTextView.setId(mTextViewID);
		mTipTextView.setTextColor(AD_DEFAULT_TEXT_COLOR);
		mTipTextView.setBackgroundColor(AD_DEFAULT_TEXT_BACKGROUND_COLOR);
		mTipTextView.setGravity(Gravity.LEFT);
		mTipTextView.setPadding(5, 10, 5, 10);
		
		addView(mPauseAdvertImageView, AdvertViewLayoutParams);
		addView(mTipTextView, TipTextLayoutParams);
	}

	public void closePauseAdvert() {
		setVisibility(GONE);
		// Clearing the bitmap lets the image view release its reference after hiding.
		mPauseAdvertImageView.setImageBitmap(null);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// Re-applies the caption before the framework handles the change, hiding the text when
		// there are no params or the text is empty.
		setPauseAdvertTipText();
		super.onVisibilityChanged(changedView, visibility);
	}

	public void release() {
		// Only the stored context is dropped; the child views keep their own.
		mContext = null;
	}
	public void setContainerViewWH(int width ,  int height ){
		LG.d("PauseAdvertView", "setContainerViewWH width : " +width +" ,height : " + height);
		containerViewWidth = width ;
		containerViewHeight = height ;
	}
	public void setPauseAdvertImage(Bitmap pauseBitmap) {
		LG.d("PauseAdvertView", "setPauseAdvertImage" + " setPauseAdvertViewIsShow : " + setPauseAdvertViewIsShow);
		// A null bitmap is only logged; visibility and the current image stay unchanged.
		if(null == pauseBitmap){
			LG.e("PauseAdvertView", "bitmap is null");
			
		}else{
			if(setPauseAdvertViewIsShow){
				setVisibility(VISIBLE);
			}else{
				setVisibility(GONE);
			}
			// An explicit size takes priority over scaling from the container.
			if(mImageViewWidth != 0 && mImageViewHeight != 0){
				RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mPauseAdvertImageView.getLayoutParams();
				layoutParams.width = mImageViewWidth;
				layoutParams.height = mImageViewHeight;
				mPauseAdvertImageView.setLayoutParams(layoutParams);
			
			}else if (0 != containerViewWidth && 0 != containerViewHeight ){
				
				// Scales a 600x430 box laid out for a 1920x1080 container. A 1280x720 container
				// gives 400 and 286 (286.67 truncated).
				int width =  (int)(  600f* containerViewWidth /1920)  ;
				int height = (int)( 430f* containerViewHeight /1080)  ;
				LG.d("PauseAdvertView", "width : " +width +" ,height : " + height);
				RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mPauseAdvertImageView.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = height;
				mPauseAdvertImageView.setLayoutParams(layoutParams);
			} 
			
			// If neither size is known, the image keeps its last layout size, which starts as wrap
			// content.
			mPauseAdvertImageView.setImageBitmap(pauseBitmap);
			setPauseAdvertTipText();
		}
		
	}
	/**
	 * Only stores values; nothing changes on screen until setPauseAdvertImage or a visibility
	 * change applies them.
	 */
	public void setPauseAdvertParams(PauseAdvertShowParams pauseAdvertShowParams , int width , int height ){ 

	   mPauseAdvertShowParams = pauseAdvertShowParams ;
	   mImageViewWidth = width ;
	   mImageViewHeight = height ;
	    
	} 

	public  void setPauseAdvertTipText(){ 

	    if(null == mPauseAdvertShowParams){
	    	mTipTextView.setVisibility(View.GONE);
	    }else{
	 	   String text =  mPauseAdvertShowParams.getText();
	 	   if(!TextUtils.isEmpty(text)){ 
	 		   
	 		  mTipTextView.setVisibility(View.VISIBLE);
	 		  mTipTextView.setText(text);
	 		   
	 		   // Zero means "not set" for each attribute, so a value of 0 leaves the previous
	 		   // colour, size or width in place.
	 		   if(0  != mPauseAdvertShowParams.getTextColor())mTipTextView.setTextColor( mPauseAdvertShowParams.getTextColor()  );
	 		   if(0  != mPauseAdvertShowParams.getTextSize())mTipTextView.setTextSize( mPauseAdvertShowParams.getTextSize()  );
	 		   if(0  != mPauseAdvertShowParams.getTextViewBackColor())mTipTextView.setBackgroundColor(mPauseAdvertShowParams.getTextViewBackColor() ); 
	 		   if(0  != mPauseAdvertShowParams.getWidth())mTipTextView.setWidth( mPauseAdvertShowParams.getWidth()  );
	 		   
	 	   }else{
	 		   
	 		   mTipTextView.setVisibility(View.GONE);
	 	   }
	    }
	    
	    
	} 
}
