// Stand-in for the Youku player SDK (no registry serves it): the system player's side: the native stand-in never chooses the system player, so the
// view is only kept.
package com.youku.jni;

import android.view.SurfaceView;

public class SystemPlayer {

	private static SurfaceView view;

	public static void Uim_Set_Player_Surface(SurfaceView target) {
		view = target;
	}
}
