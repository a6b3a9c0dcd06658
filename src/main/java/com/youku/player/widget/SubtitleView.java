/*
 * Draws subtitle text near the bottom of the view, filled with a settings-chosen colour over a
 * black outline. The text lives in the static titleStr, shared by all instances;
 * doPlayerShowSubtitleAction replaces it and requests a redraw. On each draw the font size is
 * recomputed from the view height and the size setting. The text is split on newlines and stacked
 * upward from the bottom edge. Lines that fit are centred, and a line that is too wide is split
 * near its middle into two lines, with the font shrunk if needed.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.youku.player.base.logger.LG;
import com.youku.player.setting.PlayerSettings;

import java.util.concurrent.atomic.AtomicBoolean;

public class SubtitleView extends View{

	private static final String TAG = SubtitleView.class.getSimpleName();
	/**
	 * ARGB colours picked by getFontColor from the subtitle colour setting.
	 */
	public final static int FONT_COLOR_CYAN = 0xFF00E4FD;
	public final static int FONT_COLOR_YELLOW = 0xFFE7ED41;
	public final static int FONT_COLOR_WHITE = Color.WHITE;
	/*
	 * 字体大小用屏幕高度相除
	 */
	private int fontsize = 0;
	/**
	 * Compared against PlayerSettings.getSubtitleSize; index 0 gives the largest text.
	 */
	public final static int FONT_SIZE_INDEX_NORMAL = 1;
	public final static int FONT_SIZE_INDEX_MAX = 0;
	public final static int FONT_SIZE_INDEX_MIN = 2;
	
	/**
	 * Static, so every instance reads and writes the same text, and each constructor resets it to
	 * null.
	 */
	public static String titleStr = null;
	Paint paint = new Paint();
	/**
	 * Set on the first drawn line so the burst of extra redraws happens once per instance.
	 */
	private AtomicBoolean firstInvalid = new AtomicBoolean();
	public SubtitleView(Context paramContext) {
		super(paramContext);
		titleStr = null ;
	}

	public SubtitleView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		paint.setTextSize(fontsize);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		titleStr = null ;
	}
	
	/**
	 * 
	 * 返回第二行字幕的初始位置，如果字幕过长，则置为5，避免超出边界
	 */
	private int getSecondStartPos( int viewWidth , String subString , Paint p){
		
		int sub1 =  (int) Math.ceil( p.measureText( subString ) );
		int x = viewWidth - sub1 -10;
		int start = Math.max( 5 , x);
		LG.d(TAG, "start : " + start +" x : " + x +" ,sub1 : " + sub1);
		return start;
	}
	
	/**
	 * 
	 * 判断文字是否会超出边界
	 */
	private boolean isModifyFontSize( String sub1 , String sub2 ){
		
		int width_sub1 =  (int) paint.measureText(sub1) ;
		int width_sub2 =  (int) paint.measureText(sub2) ;
		int width_sub = Math.max(width_sub1, width_sub2);
		int x = getWidth()-5 ;
		if( width_sub > x  )
			return true;
		return false;
	}
	/**
	 * Returns 1 if the line fits, else 2, matching onDraw's split into at most two parts.
	 */
	private  int measureLineCount( Paint p , String str , int width ){
		int count = (int) p.measureText( str );
		if( count < width ){
			return 1;
		}
		return 2;
	}
	/**
	 * 
	 * @param sub1 第一行子字符串 
	 * @param sub2 第二行子字符串
	 * @param textSize 当前字体大小
	 * @return 返回字体大小需要减小的值
	 */
	private int modifyFontSize( String sub1 , String sub2 ,int textSize ){
		try {
			int width_sub1 =  (int) paint.measureText(sub1) ;
			int width_sub2 =  (int) paint.measureText(sub2) ;
			int width_sub = Math.max(width_sub1, width_sub2);
			int text_sub = Math.max(sub1.length(), sub2.length());
			LG.d(TAG, "width_sub1 : " + width_sub1 +" width_sub2 : " + width_sub2 + " ,width_sub : "+ width_sub +" ,text_sub : " + text_sub);
			int width = getWidth()-5 ;
			// Counts at least 5px of overflow even when the halves barely exceed the limit.
			int x = Math.max(5, width_sub - width);
			// 超出的宽度平均到每个文字上，再多减3
			float diff_size = ( x/(float) text_sub ) + 3; 
			LG.d(TAG, "width : " + width +" diff_size : " + diff_size );
			return (int) Math.ceil(diff_size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 3;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Recomputed on every draw so height or setting changes apply immediately.
		updateFontSize();

		if(this.fontsize != 0){
			paint.setTextSize(this.fontsize);
			if(getTitleStr() != null && getTitleStr().length() > 0){
				String[] textArray = getTitleStr().split("\n");
				int lineCount = 0;
				for (String string : textArray) {
					lineCount+=measureLineCount(paint, string, width);
				}
				
				// Baseline of the first line, so that all lines end 10px above the bottom. A
				// height of 720 with the normal index gives fontsize 40, and two lines give
				// 720-96-10 = 614.
				int endy = height - (fontsize+8)*lineCount - 10;
				for(int index = 0; index < textArray.length; index++){
					int lineSize = (int) paint.measureText(textArray[index]) ;
					if(lineSize > width){
						// Scans from five characters before the middle up to four after it and
						// takes the first space found. For length 30 it checks indexes 10 to 19.
						int center = textArray[index].length()/2;
						for(int positon = center - 5; (positon < center + 5) 
								&& (positon < textArray[index].length() && positon >= 0); positon++){
							if(textArray[index].charAt(positon) == ' '){
								center = positon;
								break;
							}
						}
						// Without a space the split falls at the exact middle; with one, the space
						// starts the second half.
						String sub1 = textArray[index].substring(0, center);
						String sub2 = textArray[index].substring(center);
						
						int modify_size = fontsize ;
						if( isModifyFontSize( sub1, sub2 ) )
							modify_size -=modifyFontSize( sub1 ,sub2 , modify_size );
						
						paint.setTextSize(modify_size);
						onDraw(canvas, sub1, 5, endy, paint, 0xFFFFFFFF, 0xFF000000);
						// The line step uses the reduced size so the two halves stay close
						// together.
						endy+= modify_size+8;
						onDraw(canvas, sub2, getSecondStartPos( width , sub2 , paint), endy, paint, 0xFFFFFFFF, 0xFF000000);
						endy += modify_size+8;
					}else{
						// Centres a line that fits.
						int x = (width-lineSize)/2;
						onDraw(canvas, textArray[index], x, endy, paint, 0xFFFFFFFF, 0xFF000000);
						endy += fontsize+8 ;
					}
				}
			}
		}
	}

	/**
	 * Height divided by 16, 18 or 20 for max, normal or any other index. A height of 720 gives 45,
	 * 40 or 36.
	 */
	private void updateFontSize() {
		int sizeIndex = getFontSizeIndex();
		if(sizeIndex == FONT_SIZE_INDEX_MAX){
			this.fontsize = getHeight()/16;
		}else if(sizeIndex == FONT_SIZE_INDEX_NORMAL){
			this.fontsize = getHeight()/18;
		}else{
			this.fontsize = getHeight()/20;
		}
	}

	/**
	 * Draws the text offset 2px left, right, up and down in the shadow colour to form an outline,
	 * then draws the fill on top.
	 */
	public void DrawOneLineStr(Canvas canvas, String string, int x, int y,
			Paint paint, int fontColor, int shadowColor) {
		paint.setColor(shadowColor);
		canvas.drawText(string, x - 2, y, paint);
		canvas.drawText(string, x, y + 2, paint);
		canvas.drawText(string, x + 2, y, paint);
		canvas.drawText(string, x, y - 2, paint);

		paint.setColor(fontColor);
		canvas.drawText(string, x, y, paint);

		// The flag is never reset, so the four delayed invalidations are posted only after the
		// first line this instance ever draws.
		if(!firstInvalid.get()){
			firstInvalid.set(true);
			postInvalidateDelayed(0);
			postInvalidateDelayed(1);
			postInvalidateDelayed(2);
			postInvalidateDelayed(3);
		}
	}

	public void doPlayerShowSubtitleAction(String titleStr) {
		// Ignores null and unchanged text to avoid needless redraws. To clear the subtitle, pass
		// an empty string, which passes the check but draws nothing.
		if( titleStr != null && !titleStr.equals(SubtitleView.titleStr )){
			SubtitleView.titleStr = titleStr;
			invalidate();
		}
	}

	public String getTitleStr() {
		return SubtitleView.titleStr;
	}

	/**
	 * Always uses getFontColor and a black outline, whatever colours are passed in.
	 */
	private void onDraw(Canvas canvas, String string, int x, int y,
			Paint paint, int fontColor, int shadowColor) {
		DrawOneLineStr(canvas, string, x, y, paint, getFontColor(),0xFF000000);
	}

	public void setFontSizeIndex(int sizeIndex) {
		
	}
	
	public int getFontSizeIndex() {
		return PlayerSettings.getSubtitleSize(getContext());
	}
	
	/**
	 * Setting 2 maps to cyan, 1 to yellow, and any other value to white.
	 */
	public int getFontColor(){
		int color = PlayerSettings.getSubtitleColor(getContext());
		if(color == 2){
			return FONT_COLOR_CYAN;
		}else if(color == 1){
			return FONT_COLOR_YELLOW;
		}else{
			return FONT_COLOR_WHITE;
		}
	}
	

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Refreshes the size when the window becomes visible, before the next draw.
		if(visibility == VISIBLE){
			updateFontSize();
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
	
}
