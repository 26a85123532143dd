/*
 * Maps menu and scene slots to image IDs that are passed to Pic.imageSrcs. Eff reads help for the
 * help title and menu2 for the sound screen.
 */
package com.bf.sunData;

// 图片ID数据类
public class PicData {

	public static int[] sound = { 7, 8, 9 }; // 菜单(0.1)

	public static int[] menu2 = { 10, 11, 12 }; // 菜单(0.2)

	public static int[] help = { 22, 23 }; // 帮助类型
	
	public static int[] modeP1 = { 28, 29, 30 }; // 模式场景P1

	public static int[] modeP2 = { 15, 16, 17 }; // 模式场景P2
	
	public static int[] modeLayer = { 32, 33, 34, 35, 36, 37, 38, 39 }; // 模式层

	/**
	 * Rows hold 4, 10, 2 and 4 IDs, so the column range depends on the row.
	 */
	public static int[][] weapGun = { { 54, 55, 56, 57 },
			{ 58, 59, 60, 61, 62, 63, 64, 65, 66, 67 },
			{ 68, 69 }, { 70, 71, 72, 73 } }; // 选枪图片id号

	public static int[] weapName = { 76, 77, 78, 79 }; // 枪名字图片

	public static int[] weapSta = { 49, 50, 51 }; // 枪属性图片

	/**
	 * Each row repeats one ID ten times, and rows 4 to 7 repeat rows 0 to 3, so any column from 0
	 * to 9 gives the same image for a row.
	 */
	public static int[][] bg1 = { { 209, 209, 209, 209, 209, 209, 209, 209, 209, 209 },
			{ 216, 216, 216, 216, 216, 216, 216, 216, 216, 216 },
			{ 224, 224, 224, 224, 224, 224, 224, 224, 224, 224 },
			{ 234, 234, 234, 234, 234, 234, 234, 234, 234, 234 },
			{ 209, 209, 209, 209, 209, 209, 209, 209, 209, 209 },
			{ 216, 216, 216, 216, 216, 216, 216, 216, 216, 216 },
			{ 224, 224, 224, 224, 224, 224, 224, 224, 224, 224 },
			{ 234, 234, 234, 234, 234, 234, 234, 234, 234, 234 } }; // 背景(一级场景)

	/**
	 * Row lengths differ (6, 7, 9, 7, then the same again), so a column index must be checked
	 * against its own row.
	 */
	public static int[][] bg2 = { { 210, 211, 212, 213, 214, 215 },
			{ 217, 218, 219, 220, 221, 222, 223 },
			{ 225, 226, 227, 228, 229, 230, 231, 232, 233 },
			{ 235, 236, 237, 238, 239, 240, 241 },
			{ 210, 211, 212, 213, 214, 215 },
			{ 217, 218, 219, 220, 221, 222, 223 },
			{ 225, 226, 227, 228, 229, 230, 231, 232, 233 },
			{ 235, 236, 237, 238, 239, 240, 241 } }; // 背景(二级场景)

	public static int[][] gun = { { 157, 158, 159, 160 },
			{ 161, 162, 163, 164, 165, 166, 167, 168, 169, 170 } }; // 枪(二级场景)

	public static int[] prop = { 204, 205, 206, 207, 208 }; // 效果(二级场景)

	public static int[] train = { 128, 129, 130 }; // 火车(二级场景)
}
