/*
 * Plain data holder for one player decoding configuration, with public fields and no logic;
 * player_types is null and numeric fields are 0 until assigned.
 */
package com.youku.player.entity;

public class PlayerDecodeConfig {

	public static final String TAG = PlayerDecodeConfig.class
			.getSimpleName();

	public int id;

	public String name;

	public String comment;

	public String created_at;

	public String updated_at;

	public String sdk;

	public String ua;

	public PlayerTypes player_types;

	public String player_type_human;

	public int player_type;

	// m3u8 的版本
	public int hls_v3;

	// 分辨率
	public int resolution;

	public int h265;

	public int p2p;

	public String so_version;

}
