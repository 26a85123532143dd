/*
 * Holds fixed numeric tables: two shake offset sequences and a per-gun table. The static block
 * builds the gun table once, when the class is initialised, so it is filled before any field read
 * returns.
 */
package com.bf.tool;

public class LayerData {
	
	/**
	 * The number of layers and of levels in each layer; nothing shown here reads them.
	 */
	public static final int layerNum = 8;
	public static final int levelNum = 10;
	
	/**
	 * Nine {dx, dy} pairs: a zero start, then the four diagonal offsets of 2, given twice over.
	 */
	public static int[][] shock1 = { new int[2], { -2, -2 }, { 2, 2 },
		{ -2, 2 }, { 2, -2 }, { -2, -2 }, { 2, 2 }, { -2, 2 }, { 2, -2 } };
	
	/**
	 * One cycle of a stepped wave that climbs from 0 to 2, falls to −2 and comes back. Each value
	 * is held for three entries, giving 24 in all.
	 */
	public static int[] shock2 = { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1, 0, 0, 0,
		-1, -1, -1, -2, -2, -2, -1, -1, -1 };

	/**
	 * Read as gun[g][row][i] for g from 0 to 7. Every g has four rows of lengths 4, 10, 2 and 4,
	 * and the second row's length matches levelNum. Rows written as new int[n] hold zeros.
	 */
	public static int[][][] gun = new int[8][][];
	static {
		int[][] gun0 = { new int[] { 0, 2500, 6000, 15000 },
				new int[] { 2000, 3000, 5000, 12000, 18000, 25000, 32000, 40000,
						64000, 90000 }, new int[] { 10000, 20000 }, new int[] {
						1000, 3000, 8000, 20000 } };
		int[][] gun1 = { new int[] { 5, 10, 15, 21 }, new int[] { 7, 8, 11, 15,
				17, 20, 21, 22, 25, 28 }, new int[2],
				new int[4] };
		int[][] gun2 = { new int[] { 8, 8, 8, 8 }, new int[] { 4, 4, 4, 4, 4,
				5, 5, 6, 6, 6 }, new int[2],
				new int[4] };
		int[][] gun3 = { new int[] { 5, 15, 10, 30 }, new int[] { 10, 10, 15,
				5, 50, 15, 20, 25, 30, 35 }, new int[] { 200, 400 },
				new int[] { 1, 2, 3, 5 } };
		int[][] gun4 = { new int[] { 4, 4, 4, 4 }, new int[] { 30, 50, 30, 8,
				10, 30, 30, 100, 30, 100 }, new int[] { 200, 200 },
				new int[] { 100, 150, 200, 250 } };
		int[][] gun5 = { new int[] { 40, 40, 50, 60 }, new int[] { 40, 40, 40,
				40, 50, 50, 50, 60, 60, 60 }, new int[] { 100, 200 },
				new int[4] };
		int[][] gun6 = { new int[4], new int[] { 10, 10, 10,
				10, 10, 15, 15, 15, 15, 15 }, new int[] { 10, 20 },
				new int[] { 10, 20, 30, 40 } };
		int[][] gun7 = { new int[] { 4, 4, 4, 4 }, new int[] { 150, 250, 150,
				40, 50, 150, 150, 500, 150, 500 }, new int[] { 200, 200 },
				new int[] { 100, 150, 200, 250 } };

		gun[0] = gun0;
		gun[1] = gun1;
		gun[2] = gun2;
		gun[3] = gun3;
		gun[4] = gun4;
		gun[5] = gun5;
		gun[6] = gun6;
		gun[7] = gun7;
	}

}
