/*
 * Contract for speech engines: set up, speak text, release resources.
 */
package com.ph.remote.msc.tts;

import android.content.Context;

public interface TtsEngine {

	public void init(Context activity);
	
	public void speak(Context activity,String msg);

	public void destroy();
}
