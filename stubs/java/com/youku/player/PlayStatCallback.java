// Stand-in for the Youku player SDK (no registry serves it): the play statistics the SDK reports to its user.
package com.youku.player;

import com.youku.player.entity.PlayItemBuilder;

public interface PlayStatCallback {

	void onVV(PlayItemBuilder item);

	void onRealVV(PlayItemBuilder item, int value);

	void onHeartBeat(PlayItemBuilder item, int value);

	void onEnd(PlayItemBuilder item, int value, boolean complete);
}
