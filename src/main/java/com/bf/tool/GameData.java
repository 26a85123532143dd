/*
 * Holds shared colour constants as public static int arrays, each an {r, g, b} triple in the 0–255
 * range; colorsAIn is a table of nine triples. The arrays are mutable, so a write through any
 * reference changes the colour for every reader. ShareCtrl.paintTipDialog passes tipRGBin and
 * tipRGBout to its text-box call.
 */
package com.bf.tool;

public class GameData {
	/**
	 * The rows come in equal pairs (0–1, 2–3, 4–5, 6–7), followed by one last row of its own.
	 */
	public static int[][] colorsAIn = { { 228, 255, 150 }, { 228, 255, 150 },
			{ 220, 225, 119 }, { 220, 225, 119 }, { 213, 255, 89 },
			{ 213, 255, 89 }, { 209, 255, 74 }, { 209, 255, 74 }, { 203, 255, 45 } };
	public static int[] colorsAOut = { 79, 68, 68 };
	public static int[] strRGB_A = new int[] { 255, 201, 38 };
	public static int[] strRGB_B = new int[] { 255, 225, 146 };

	public static int[] strRGBin_A = new int[] { 225, 198, 61 };
	public static int[] strRGBout_A = new int[] { 126, 29, 20 };
	
	public static int[] strRGBin_B = new int[] { 225, 225, 146 };
	public static int[] strRGBout_B = new int[] { 126, 29, 20 };

	public static int[] tipRGB = new int[] { 255, 238, 170 };
	public static int[] tipRGBin = new int[] { 225, 198, 61 };
	public static int[] tipRGBout = new int[] { 126, 29, 20 };
	
	//商店按钮字体，边框，填充颜色
	public static int[] shopSelRGBin = new int[] { 255, 255, 146 };
	public static int[] shopSelRGBout = new int[] { 126, 29, 20 };
	
	public static int[] shopNSelRGBin = new int[] {115, 139, 113  };
	public static int[] shopNSelRGBout = new int[] { 38, 90, 13 };
	
	//商店背景
	public static int[] bgShopSel = new int[] { 51, 114, 128 };

	public static int[] fontColorI = new int[] { 255, 200, 29 };
	public static int[] fontColorO = new int[] { 100, 0, 223 };

}
