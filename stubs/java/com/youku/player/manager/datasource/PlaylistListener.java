// Stand-in for the Youku player SDK (no registry serves it): told when the play list changes or fails to load.
package com.youku.player.manager.datasource;

import com.youku.player.entity.PlayItemBuilder;

import java.util.ArrayList;

public interface PlaylistListener {

	void onPlaylistUpdated(ArrayList<PlayItemBuilder> playlist, boolean hasPrevious, boolean hasNext);

	void onLoadPlaylistFailed(int code, int extra, String message);
}
