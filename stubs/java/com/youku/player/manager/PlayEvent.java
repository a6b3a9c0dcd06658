// Stand-in for the Youku player SDK (no registry serves it): the screen's part in playback.
package com.youku.player.manager;

import android.graphics.Bitmap;

import com.youku.player.entity.AdInfo;
import com.youku.player.player.BasePlayer;
import com.youku.player.widget.VideoView;

public class PlayEvent {

	public interface PlayEventListener {

		void onBuild(VideoView videoView);

		void onPause(AdInfo info, Bitmap advertBitmap);

		void onPlay();

		void waterMarkEnable(boolean enable);

		void onScreenRange(BasePlayer player, VideoView videoView, int width, int height);
	}
}
