/*
 * Drives the menu screens of a launched BFFAActivity with taps through Host and checks the state
 * those taps change: sound flags in PS, mode, map and shop selection in PreData, and score, guns,
 * bullets and stars in DB. Each test first calls start, which wipes the save and resets the
 * PreData selections so the same coordinates reach the same buttons; assertSame on the canvas's
 * menu field tells a tap that stayed from one that moved on.
 */
package com.bf.canvasSun.menu;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bf.canvas.GameMenuCanvas;
import com.bf.canvas.LoadingCanvas;
import com.bf.db.DB;
import com.bf.main.BFFAActivity;
import com.bf.status.GS;
import com.bf.status.PS;
import com.bf.sunData.PreData;
import com.jalnotia.bftool.display.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The sound question, MenuMain, MenuMap and MenuShop, tapped through as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	private BFFAActivity a;

	/** Fresh save, answers the sound question, closes MenuMain's gift popup. */
	private void start(boolean soundOk) throws Exception {
		// Cleared before launch so a value left by another test cannot send the menu canvas
		// elsewhere; the tests expect MenuMain after the sound question.
		GS.MENU = 0;
		a = Host.launch();
		Host.waitFor(a.gameLogoCanvas);
		// Wipes the save, so score, stars and weapons start from their reset values; DBTest checks
		// that reset values read back alike.
		DB.db.delDB();
		PreData.pd.setMode(0);
		PreData.pd.setLayer(0);
		PreData.pd.setNameSel(0);
		PreData.pd.setWeapSel(0);
		// The left button at x 112 answers yes and the right one at 688 answers no; both lead on
		// to the menu canvas.
		Host.tap(soundOk ? 112 : 688, 418);
		Host.waitFor(a.gameMenuCanvas);
		Host.tap(575, 145);
	}

	/** A tap that leaves the screen, then the next menu loaded. */
	private Menu go(int x, int y) throws Exception {
		Host.tap(x, y);
		Host.waitFor(a.gameMenuCanvas);
		return menu();
	}

	private Menu menu() throws Exception {
		// The object differs from screen to screen, so comparing it with assertSame shows whether
		// a tap stayed.
		return (Menu) get(a.gameMenuCanvas, "menu");
	}

	private static Object get(Object o, String name) throws Exception {
		return Host.field(o, name);
	}

	private boolean unlocked() throws Exception {
		return (Boolean) get(menu(), "unlocked");
	}

	@Test
	public void soundQuestionSetsFlagsAndOpensMainMenu() throws Exception {
		start(true);
		assertTrue(PS.IS_SoundMU && PS.IS_SoundAU);
		assertTrue(menu() instanceof MenuMain);
		start(false);
		assertFalse(PS.IS_SoundMU || PS.IS_SoundAU);
		assertTrue(menu() instanceof MenuMain);
	}

	@Test
	public void mainMenuSoundHelpAndStart() throws Exception {
		start(false);
		Menu main = menu();
		Host.tap(127, 291); // Sound
		// Status 3 is the sound dialog, 4 the help page and -1 no popup; OK and Cancel set both
		// sound flags together.
		assertEquals(3, get(main, "status"));
		Host.tap(112, 418); // OK
		assertTrue(PS.IS_SoundMU && PS.IS_SoundAU);
		assertEquals(-1, get(main, "status"));
		Host.tap(127, 291);
		Host.tap(688, 418); // Cancel
		assertFalse(PS.IS_SoundMU || PS.IS_SoundAU);
		assertEquals(-1, get(main, "status"));
		Host.tap(127, 394); // Help
		assertEquals(4, get(main, "status"));
		Host.tap(127, 188); // the list is not on the help page
		assertSame(main, menu());
		Host.tap(699, 438); // Back
		assertEquals(-1, get(main, "status"));
		assertTrue(go(127, 188) instanceof MenuMap);
	}

	@Test
	public void modeAndMapScreen() throws Exception {
		start(false);
		Menu m2 = go(127, 188);
		Host.tap(414, 51); // Survival
		assertEquals(1, PreData.pd.getMode());
		Host.tap(281, 248); // locked: stays
		assertSame(m2, menu());
		assertSame(a.gameMenuCanvas, Host.screen());
		Host.tap(158, 51); // Campaign
		assertEquals(0, PreData.pd.getMode());
		Host.tap(525, 238);
		assertEquals(1, PreData.pd.getLayer());
		Host.tap(37, 238);
		assertEquals(0, PreData.pd.getLayer());
		assertTrue(go(281, 248) instanceof MenuLevel);
		assertTrue(go(86, 444) instanceof MenuMap);
		assertTrue(go(716, 451) instanceof MenuShop);
		assertTrue(go(84, 443) instanceof MenuMap);
		assertTrue(go(85, 451) instanceof MenuMain);
	}

	@Test
	public void shopBuysEquipsRefillsAndSaves() throws Exception {
		start(false);
		DB.db.setScore(5000);
		go(127, 188);
		assertTrue(go(716, 451) instanceof MenuShop);
		Host.tap(486, 52); // Armor
		assertEquals(3, PreData.pd.getNameSel());
		assertEquals(0, PreData.pd.getWeapSel());
		// Gun entries go to 1 when bought and 2 when equipped: buying costs 1000, taking 5000 to
		// 4000, and the same button then equips it.
		Host.tap(713, 342); // buy at 1000
		assertEquals(4000, DB.db.getScore());
		assertEquals(1, DB.db.getGun()[3][0]);
		Host.tap(713, 342); // equip
		assertEquals(2, DB.db.getGun()[3][0]);
		assertEquals(0, DB.db.getWeap()[3]);
		Host.tap(434, 351); // refill 100 bullets at 10
		assertEquals(3000, DB.db.getScore());
		assertEquals(100, DB.db.getBul()[3][0]);
		Host.tap(525, 238);
		Host.tap(525, 238); // 8000, too dear
		// With 3000 against a price of 8000 the buy button only opens the prompt (shopOpen); score
		// and ownership stay.
		Host.tap(713, 342);
		assertTrue((Boolean) get(menu(), "shopOpen"));
		assertEquals(3000, DB.db.getScore());
		assertEquals(0, DB.db.getGun()[3][2]);
		Host.tap(575, 145); // close the prompt
		assertFalse((Boolean) get(menu(), "shopOpen"));
		assertTrue(go(84, 443) instanceof MenuMap);
		// The score is read from SQLite rather than DB.db, so 3000 here shows the purchases
		// reached the database by the time MenuMap showed.
		Cursor c = ((SQLiteDatabase) get(DB.db, "database")).rawQuery("select score from hjfbbfgame", null);
		c.moveToFirst();
		assertEquals(3000, c.getInt(0));
		c.close();
	}

	@Test
	public void menu2UnlockRules() throws Exception {
		start(false);
		// Ten levels at 2 stars make 20 stars, all on map 0, while the reached map stays 0.
		for (int j = 0; j < 10; j++)
			DB.db.setStars(0, j, 2);
		go(127, 188); // 20 stars, map 0 reached
		assertTrue(unlocked()); // campaign map 0
		Host.tap(525, 238);
		assertFalse(unlocked()); // campaign map 1
		Host.tap(414, 51);
		assertFalse(unlocked()); // survival map 1: 20 stars, map not reached
		Host.tap(37, 238);
		assertTrue(unlocked()); // survival map 0
		Host.tap(661, 52);
		assertFalse(unlocked()); // training: 20 < 50
		Host.tap(525, 238);
		assertEquals(0, PreData.pd.getLayer()); // arrows do nothing in training
		Host.tap(281, 248);
		assertSame(a.gameMenuCanvas, Host.screen());

		for (int j = 0; j < 10; j++)
			DB.db.setStars(1, j, 3);
		DB.db.setLayer(7);
		GameMenuCanvas.showMenu(1);
		Host.waitFor(a.gameMenuCanvas); // 50 stars, all maps reached
		assertTrue(unlocked()); // training: 50
		Host.tap(414, 51);
		// From map 3 one arrow gives map 4 and another map 5; survival thresholds rise by map, so
		// 50 stars pass the first but not the second.
		PreData.pd.setLayer(3);
		Host.tap(525, 238);
		assertTrue(unlocked()); // survival map 4: 50
		Host.tap(525, 238);
		assertFalse(unlocked()); // survival map 5: 60
		PreData.pd.setLayer(7);
		// At map 7 the right arrow leaves the map at 7: it does not wrap or pass the last map.
		Host.tap(525, 238);
		assertEquals(7, PreData.pd.getLayer());
		Host.tap(158, 51);
		assertTrue(unlocked()); // campaign map 7
		Host.tap(661, 52);
		Host.tap(281, 248); // training goes straight into the game
		assertEquals(0, GS.GAME);
		assertEquals(LoadingCanvas.GAME, LoadingCanvas.status);
		Host.waitFor(a.gameCanvas);
	}

	@Test
	public void menu3BuyAndRefillArithmetic() throws Exception {
		start(false);
		go(127, 188);
		go(716, 451);
		Host.tap(138, 52); // Rifle: the equipped one is chosen
		assertEquals(0, PreData.pd.getWeapSel());
		Host.tap(525, 238);
		// A score equal to the price is enough, leaving 0; the new rifle starts with no bullets.
		DB.db.setScore(3000); // the exact price
		Host.tap(713, 342);
		assertEquals(0, DB.db.getScore());
		assertEquals(1, DB.db.getGun()[1][1]);
		assertEquals(0, DB.db.getBul()[1][1]);
		Host.tap(713, 342); // equip moves from weapon 0
		// Only one gun per type stays equipped: the old one drops from 2 to 1.
		assertEquals(1, DB.db.getGun()[1][0]);
		assertEquals(2, DB.db.getGun()[1][1]);
		assertEquals(1, DB.db.getWeap()[1]);

		DB.db.setScore(255); // 10 a bullet, 250 missing
		// 255 buys 25 bullets for 250, leaving 5, so a refill is capped first by money, then by
		// capacity: 10000 later buys the last 225 for 2250.
		Host.tap(434, 351);
		assertEquals(5, DB.db.getScore());
		assertEquals(25, DB.db.getBul()[1][1]);
		Host.tap(434, 351); // cannot pay one: prompt
		assertTrue((Boolean) get(menu(), "shopOpen"));
		assertEquals(25, DB.db.getBul()[1][1]);
		Host.tap(575, 145);
		DB.db.setScore(10000);
		Host.tap(434, 351);
		assertEquals(7750, DB.db.getScore());
		assertEquals(250, DB.db.getBul()[1][1]);
		Host.tap(434, 351); // full: nothing
		assertEquals(7750, DB.db.getScore());

		Host.tap(525, 238); // not owned: no refill
		Host.tap(434, 351);
		assertEquals(0, DB.db.getBul()[1][2]);
		assertEquals(7750, DB.db.getScore());
		Host.tap(682, 52); // Pistol refills free
		// Bullets set to 1 so the free pistol refill shows: it returns 4 and the score stays 7750.
		DB.db.setBul(0, 0, 1);
		Host.tap(434, 351);
		assertEquals(4, DB.db.getBul()[0][0]);
		assertEquals(7750, DB.db.getScore());
	}
}
