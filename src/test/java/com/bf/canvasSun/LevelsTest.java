package com.bf.canvasSun;

import android.graphics.Bitmap;

import com.bf.canvas.GameCanvas;
import com.bf.canvasSun.game.GamePass;
import com.bf.canvasSun.game.GamePlay;
import com.bf.canvasSun.game.GameTea;
import com.bf.canvasSun.menu.MenuMap;
import com.bf.canvasSun.menu.MenuShop;
import com.bf.canvasSun.menu.MenuLevel;
import com.bf.db.DB;
import com.bf.main.BFFAActivity;
import com.bf.status.GS;
import com.bf.sunData.PreData;
import com.jalnotia.bftool.display.Host;
import com.wangame.fengbao.MyOnlyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import static org.junit.Assert.*;

/** Level select (MenuLevel), tutorial (GameTea) and level result (GamePass), as the game joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelsTest {
	private BFFAActivity activity;

	/** A fresh app, save, billing flags and first screen; campaign map 0 with the given stars. */
	private void start(int... stars0) throws Exception {
		activity = Host.launch();
		DB.db = new DB();
		PreData.pd = new PreData();
		MyOnlyData.myonlydata = new MyOnlyData();
		GS.MENU = 0;
		System.arraycopy(stars0, 0, DB.db.getStars()[0], 0, stars0.length);
	}

	/** The menu or game object the current screen shows, or null while loading. */
	private Object shown() throws Exception {
		Object s = Host.screen();
		if (s != activity.gameMenuCanvas && s != activity.gameCanvas)
			return null;
		return Host.field(s, s == activity.gameMenuCanvas ? "menu" : "game");
	}

	/** Runs frames until a screen other than old shows. */
	private Object next(Object old) throws Exception {
		for (int i = 0; i < 600 && (shown() == null || shown() == old); i++) {
			Host.frames(1);
			Thread.sleep(5);
		}
		assertNotSame(old, shown());
		return shown();
	}

	private MenuLevel toMenu4() throws Exception {
		Host.waitFor(activity.gameLogoCanvas);
		Host.tap(112, 418);
		Host.waitFor(activity.gameMenuCanvas);
		Host.tap(575, 145);
		Host.tap(127, 188);
		Object menu2 = next(shown());
		assertTrue(menu2 instanceof MenuMap);
		Host.tap(281, 248);
		return (MenuLevel) next(menu2);
	}

	@Test
	public void levelSelectShowsStarsLocksAndStartsOpenLevels() throws Exception {
		// Level 4 has a star but comes after the first unfinished level (3), so it stays locked.
		start(2, 3, 0, 1);
		MenuLevel menu4 = toMenu4();
		assertEquals(2, PreData.pd.getLayers());
		Bitmap b = PreData.pd.getBitmap();
		assertNotEquals("star under level 1", b.getPixel(369, 253), b.getPixel(175, 253));
		assertNotEquals("open level 3, locked level 4", b.getPixel(452, 176), b.getPixel(355, 176));

		Host.tap(492, 206);
		Host.frames(10);
		assertSame(menu4, shown());
		assertEquals(2, PreData.pd.getLayers());

		// Back, on to map 1 (open once map 0 is done): its first level is no tutorial.
		DB.db.setLayer(1);
		Host.tap(85, 451);
		Object menu2 = next(menu4);
		assertTrue(menu2 instanceof MenuMap);
		Host.tap(525, 238);
		Host.tap(281, 248);
		next(menu2);
		Host.tap(201, 206);
		assertTrue(next(null) instanceof GamePlay);
		assertEquals(1, PreData.pd.getLayer());
		assertEquals(0, PreData.pd.getLayers());
	}

	@Test
	public void tutorialTurnsPagesThenStartsTheLevel() throws Exception {
		start();
		MenuLevel menu4 = toMenu4();
		Host.tap(201, 206);
		Object tea = next(menu4);
		assertTrue(tea instanceof GameTea);
		for (int page = 0; page < 4; page++)
			Host.tap(400, 240);
		assertSame(tea, shown());
		Host.tap(400, 240);
		assertTrue(next(tea) instanceof GamePlay);
		assertEquals(0, PreData.pd.getLayers());
	}

	@Test
	public void levelResultAddsScoreStarsAndUnlocksNextThenLeadsOnOrBack() throws Exception {
		start(3, 2, 1, 1);
		DB.db.setScore(100);
		Host.waitFor(activity.gameLogoCanvas);
		Host.tap(112, 418);
		Host.waitFor(activity.gameMenuCanvas);
		// GamePlay's win: setPass (hp, hit %, kills), then showGame(1).
		PreData.pd.setLayers(3);
		PreData.pd.setPass(0, 85);
		PreData.pd.setPass(1, 60);
		PreData.pd.setPass(2, 12);
		GameCanvas.showGame(1);
		Object pass = next(shown());
		assertTrue(pass instanceof GamePass);
		assertEquals(100 + 12 + 3 * 10, DB.db.getScore());
		assertEquals(3, DB.db.getStars()[0][3]);
		assertEquals(4, PreData.pd.getLayers());

		Host.tap(78, 441);
		Object menu2 = next(pass);
		assertTrue(menu2 instanceof MenuMap);
		assertEquals(0, PreData.pd.getPass(2));
		// A loss (hp 0): its right button leads to the shop.
		PreData.pd.setPass(2, 4);
		GameCanvas.showGame(1);
		pass = next(menu2);
		assertTrue(pass instanceof GamePass);
		Host.tap(722, 441);
		assertTrue(next(pass) instanceof MenuShop);
	}

	/** Runs GamePass's settlement for a level ended with the given hp and kills. */
	private void settle(int layer, int level, int hp, int kills) {
		PreData.pd.setLayer(layer);
		PreData.pd.setLayers(level);
		PreData.pd.setPass(0, hp);
		PreData.pd.setPass(1, 50);
		PreData.pd.setPass(2, kills);
		new GamePass().loadingData();
	}

	@Test
	public void levelResultRules() throws Exception {
		start();
		// Star thresholds: hp 80 -> 3, 50 -> 2, below -> 1; score = kills + 10 per star.
		settle(0, 1, 80, 5);
		assertEquals(3, DB.db.getStars()[0][1]);
		assertEquals(35, DB.db.getScore());
		settle(0, 2, 50, 0);
		assertEquals(2, DB.db.getStars()[0][2]);
		settle(0, 3, 49, 0);
		assertEquals(1, DB.db.getStars()[0][3]);
		assertEquals(4, PreData.pd.getLayers());
		assertEquals(35 + 20 + 10, DB.db.getScore());
		// Worse result: the better stars stay, the score still grows.
		settle(0, 1, 10, 0);
		assertEquals(3, DB.db.getStars()[0][1]);
		assertEquals(75, DB.db.getScore());
		// A loss adds nothing, keeps the kills, clears hp and accuracy and stays on the level.
		settle(0, 4, 0, 7);
		assertEquals(0, DB.db.getStars()[0][4]);
		assertEquals(75, DB.db.getScore());
		assertEquals(4, PreData.pd.getLayers());
		assertEquals(0, PreData.pd.getPass(1));
		assertEquals(7, PreData.pd.getPass(2));
		// Level 10 of the newest map opens the next map; of an older map it only moves on.
		settle(0, 9, 90, 0);
		assertEquals(1, DB.db.getLayer());
		assertEquals(1, PreData.pd.getLayer());
		assertEquals(0, PreData.pd.getLayers());
		settle(0, 9, 90, 0);
		assertEquals(1, DB.db.getLayer());
		// The last map has no next one.
		DB.db.setLayer(7);
		settle(7, 9, 90, 0);
		assertEquals(7, DB.db.getLayer());
		assertEquals(7, PreData.pd.getLayer());
		assertEquals(9, PreData.pd.getLayers());
	}

	@Test
	public void levelSelectUnlockRules() throws Exception {
		start();
		new MenuLevel().loadingData();
		assertEquals("nothing finished: only level 1", 0, PreData.pd.getLayers());
		PreData.pd.setLayer(1);
		DB.db.getStars()[1] = new int[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };
		new MenuLevel().loadingData();
		assertEquals("all finished: every level", 9, PreData.pd.getLayers());
		PreData.pd.setLayer(0);
		new MenuLevel().loadingData();
		assertEquals("each map has its own stars", 0, PreData.pd.getLayers());
	}
}
