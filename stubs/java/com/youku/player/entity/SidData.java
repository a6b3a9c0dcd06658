// Stand-in for the Youku player SDK (no registry serves it): a video's segment data.
package com.youku.player.entity;

public class SidData {
}
