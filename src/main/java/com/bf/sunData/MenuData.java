/*
 * Static tables of screen positions and level values for the menus. The arrays are public and
 * mutable, so a write by any class is seen by every reader.
 */
package com.bf.sunData;

// 菜单数据类
public class MenuData {

	public static int[][] mode = { { 158, 51 }, { 414, 51 }, { 661, 52 } }; // 模式
																			// X Y

	public static int[] star1 = { 10, 20, 30, 40, 50, 60, 70, 80 }; // 前八个NPC的等级数据

	public static int star2 = 50; // 第九个以后的NPC等级数据

	public static int[][] weapName = { { 682, 52, 150, 60 }, { 138, 52, 150, 60 }, { 334, 52, 112, 60 },
			{ 486, 52, 112, 60 } }; // 选择枪时的矩形

	public static int[][] degree = { { 1, 2, 2, 3, 3, 4, 4, 4 }, { 2, 3, 4, 4, 4, 4, 4, 4 }, { 1 } };
}
