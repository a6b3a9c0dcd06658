// Stand-in for the Youku player SDK (no registry serves it): the kinds of advert.
package com.youku.player.manager;

public enum AdvertType {
	
}
