package com.bf.sunData;

/**
 * Enemy tables read by Agg and GamePlay (written for this build; the first commit had none).
 * Layer 0-7 and level 0-9 as in PicData.bg1; enemy type 0-6, where 6 is the citizen. Each type N
 * is drawn from spx/ispxN.jpg, with its feet at the enemy's point.
 */
public class AggData {

	/**
	 * [layer][level][wave]: enemies per wave, played in order in mode 0 (the last wave passes
	 * the level) and picked at random in mode 1. Each wave is at most the slot count of
	 * aggLoc[layer]. Layers 4 to 7 repeat the scenes of 0 to 3, one step harder.
	 */
	public static final int[][][] aggNum = {
			{ { 1, 2, 2 }, { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 },
					{ 3, 4, 4, 5 }, { 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 } },
			{ { 1, 2, 2 }, { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 },
					{ 3, 4, 4, 5 }, { 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 } },
			{ { 1, 2, 2 }, { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 },
					{ 3, 4, 4, 5 }, { 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 } },
			{ { 1, 2, 2 }, { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 },
					{ 3, 4, 4, 5 }, { 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 } },
			{ { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 }, { 3, 4, 4, 5 },
					{ 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 }, { 4, 5, 5, 5, 5 } },
			{ { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 }, { 3, 4, 4, 5 },
					{ 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 }, { 4, 5, 5, 5, 5 } },
			{ { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 }, { 3, 4, 4, 5 },
					{ 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 }, { 4, 5, 5, 5, 5 } },
			{ { 1, 2, 3 }, { 2, 2, 3 }, { 2, 3, 3 }, { 2, 3, 3, 4 }, { 2, 3, 4, 4 }, { 3, 3, 4, 4 }, { 3, 4, 4, 5 },
					{ 3, 4, 4, 5, 5 }, { 4, 4, 5, 5, 5 }, { 4, 5, 5, 5, 5 } } };// 每波敌人数

	/**
	 * [layer][slot]: {targetX, targetY, startX, startY, type, speed, depth, scale%}. An enemy
	 * walks from start to target (a start equal to its target appears in place), hidden at first
	 * behind the cover PicData.bg2[layer][depth] and stopping beside it or above its top edge.
	 * The citizen walks across and leaves at its target.
	 */
	public static final int[][][] aggLoc = {
			{ { 600, 330, 713, 330, 1, 3, 3, 90 }, { 330, 180, 250, 180, 0, 3, 4, 80 },
					{ 365, 290, 365, 369, 0, 3, 2, 80 }, { 460, 250, 460, 332, 1, 3, 1, 85 },
					{ 90, 470, 90, 470, 0, 3, 5, 100 }, { 260, 215, 700, 215, 6, 3, 3, 80 } },
			{ { 215, 400, 90, 400, 2, 3, 6, 100 }, { 560, 380, 560, 470, 1, 3, 5, 100 },
					{ 650, 380, 650, 470, 0, 3, 5, 100 }, { 710, 280, 640, 280, 1, 3, 4, 80 },
					{ 200, 230, 90, 230, 2, 3, 6, 80 }, { 480, 330, 90, 330, 6, 3, 6, 80 } },
			{ { 115, 420, 40, 420, 3, 3, 8, 100 }, { 600, 360, 600, 470, 2, 3, 7, 100 },
					{ 310, 330, 200, 330, 1, 3, 5, 90 }, { 460, 180, 560, 180, 2, 3, 6, 80 },
					{ 335, 215, 430, 215, 1, 3, 3, 80 }, { 470, 300, 40, 300, 6, 3, 7, 80 } },
			{ { 430, 320, 430, 395, 3, 3, 3, 100 }, { 630, 280, 630, 380, 4, 3, 5, 90 },
					{ 180, 300, 180, 385, 2, 3, 4, 90 }, { 125, 360, 48, 360, 3, 3, 6, 90 },
					{ 485, 190, 420, 130, 2, 3, 1, 70 }, { 830, 250, -30, 250, 6, 4, 2, 80 } },
			{ { 600, 330, 713, 330, 3, 3, 3, 90 }, { 330, 180, 250, 180, 2, 3, 4, 80 },
					{ 365, 290, 365, 369, 2, 3, 2, 80 }, { 460, 250, 460, 332, 3, 3, 1, 85 },
					{ 90, 470, 90, 470, 2, 3, 5, 100 }, { 260, 215, 700, 215, 6, 3, 3, 80 } },
			{ { 215, 400, 90, 400, 4, 3, 6, 100 }, { 560, 380, 560, 470, 3, 3, 5, 100 },
					{ 650, 380, 650, 470, 3, 3, 5, 100 }, { 710, 280, 640, 280, 4, 3, 4, 80 },
					{ 200, 230, 90, 230, 4, 3, 6, 80 }, { 480, 330, 90, 330, 6, 3, 6, 80 } },
			{ { 115, 420, 40, 420, 5, 3, 8, 100 }, { 600, 360, 600, 470, 4, 3, 7, 100 },
					{ 310, 330, 200, 330, 4, 3, 5, 90 }, { 460, 180, 560, 180, 5, 3, 6, 80 },
					{ 335, 215, 430, 215, 4, 3, 3, 80 }, { 470, 300, 40, 300, 6, 3, 7, 80 } },
			{ { 430, 320, 430, 395, 5, 3, 3, 100 }, { 630, 280, 630, 380, 4, 3, 5, 90 },
					{ 180, 300, 180, 385, 3, 3, 4, 90 }, { 125, 360, 48, 360, 5, 3, 6, 90 },
					{ 485, 190, 420, 130, 4, 3, 1, 70 }, { 830, 250, -30, 250, 6, 4, 2, 80 } } };// 出生点

	/**
	 * [layer]: the enemy types of aggLoc[layer], whose spx data GamePlay loads.
	 */
	public static final int[][] aggType = { { 0, 1, 6 }, { 0, 1, 2, 6 }, { 1, 2, 3, 6 }, { 2, 3, 4, 6 },
			{ 2, 3, 6 }, { 3, 4, 6 }, { 4, 5, 6 }, { 3, 4, 5, 6 } };// 敌人类型

	/**
	 * [type]: body box {dx, dy, w, h}, centre offset from the enemy's point; one hit costs 1 x
	 * the gun's damage. It is the whole figure of ispxN.jpg.
	 */
	public static final int[][] aggInfo1 = { { 0, -60, 60, 120 }, { 0, -60, 60, 120 }, { 0, -60, 60, 120 },
			{ 0, -62, 64, 124 }, { 0, -62, 64, 124 }, { 0, -64, 72, 128 }, { 0, -58, 56, 116 } };// 身体区域

	/**
	 * [type]: head box {dx, dy, w, h}, tested first; a hit there costs 99 x the gun's damage.
	 */
	public static final int[][] aggInfo2 = { { 0, -108, 24, 24 }, { 0, -108, 24, 24 }, { 0, -108, 24, 24 },
			{ 0, -112, 24, 24 }, { 0, -112, 24, 24 }, { 0, -114, 28, 28 }, { 0, -104, 24, 24 } };// 头部区域

	/**
	 * [type]: {x, y} of the muzzle flash from the body box centre, at the gun hand.
	 */
	public static final int[][] attLoc = { { 26, -20 }, { 26, -20 }, { 26, -20 }, { 28, -20 }, { 28, -20 },
			{ 32, -22 }, { 0, 0 } };// 枪口位置

	/**
	 * [type]: the frame of attack row 1 (four frames) on which the player is hit.
	 */
	public static final int[] attFrame = { 2, 2, 2, 2, 2, 2, 2 };// 攻击帧

	/**
	 * [0][type] damage to the player, [1][type] score on a kill (the citizen's costs the 50 of
	 * its tip, StrData.head[1]), [2][type] hp.
	 */
	public static final int[][] aggData = { { 2, 3, 4, 5, 6, 8, 0 }, { 100, 150, 200, 250, 300, 400, -50 },
			{ 15, 25, 35, 45, 60, 90, 1 } };// 攻击力、金钱、血量
}
