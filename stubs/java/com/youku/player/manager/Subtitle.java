// Stand-in for the Youku player SDK (no registry serves it): subtitle colours and sizes (stored by ordinal: SubtitleView reads white as 0, middle as 1).
package com.youku.player.manager;

public class Subtitle {

	public enum Color {
		WHITE, YELLOW, CYAN
	}

	public enum Size {
		BIG, MIDDLE, SMALL
	}
}
