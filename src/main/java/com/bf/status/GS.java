package com.bf.status;

/**
 * Current screen. MENU 0-3 = MenuMain-MenuLevel; GAME 0-2 = GamePlay, GamePass, GameTea.
 */
public class GS {
	public static int GAME;
	public static int MENU = 0;
}
