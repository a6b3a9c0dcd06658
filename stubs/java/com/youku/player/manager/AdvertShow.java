// Stand-in for the Youku player SDK (no registry serves it): an advert shown before or in a video.
package com.youku.player.manager;

public class AdvertShow {
}
