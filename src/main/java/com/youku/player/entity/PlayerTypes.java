/*
 * Holds support flags for flvhd, hd, hd2, hd3 and h265, all 0 by default; the int constructor sets
 * all five to one value, so new PlayerTypes(1) gives five 1s, and toString prints them on one
 * line.
 */
package com.youku.player.entity;

public class PlayerTypes {

	public static final String TAG = PlayerTypes.class
			.getSimpleName();

	public int flvhd = 0;

	public int hd = 0;

	public int hd2 = 0;
	
	public int hd3 = 0;
	
	public int h265 = 0;

	/**
	 * 以同一取值设置flvhd、h265、hd、hd2、hd3
	 * 
	 * @param isSupport
	 */
	public PlayerTypes(int isSupport) {
		h265 = isSupport;
		flvhd = isSupport;
		hd = isSupport;
		hd2 = isSupport;
		hd3 = isSupport;
	}
	
	public PlayerTypes(){
		
	}
	
	public String toString() {
		return " flvhd : " + flvhd + " ," +
				"hd : " + hd  + " ," +
				"hd2 : " + hd2 + " ," +
				"hd3 : " + hd3 + " ," +
				"h265 : " + h265;
	}
}
