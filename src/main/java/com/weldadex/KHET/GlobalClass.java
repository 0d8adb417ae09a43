/*
 * Static fields that screens share, such as the layout scale factors and the database name.
 */
package com.weldadex.KHET;

public class GlobalClass {
	public static int GAME_MODE, PLAY_MODE, DIFFICULTY_LEVEL, PLAY_FRIENDS;
	public static float scale_factor, x_scale_factor, y_scale_factor;
	public static String DBNAME, TABLE_NAME;
}
