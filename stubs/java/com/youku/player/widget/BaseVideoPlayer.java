// Stand-in for the Youku player SDK (no registry serves it): the media controller a system video view is given.
package com.youku.player.widget;

public class BaseVideoPlayer {
}
