// Stand-in for the Youku player SDK (no registry serves it): the hardware decoder's side. Decoding is the native stand-in's (stubs/native), which
// renders nothing, so the surface is only kept and no HEVC decoder is offered.
package com.youku.jni;

import android.view.Surface;

public class MediaCodecPlayer {

	private static Surface surface;

	public static void setSurface(Surface target) {
		surface = target;
	}

	public static boolean supportHEVCDecoder() {
		return false;
	}
}
