package com.wangame.fengbao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.bf.canvasSun.menu.MenuMain;
import com.bf.db.DB;
import com.bf.main.BFFAActivity;
import com.bf.status.GS;
import com.bf.sunData.PreData;
import com.jalnotia.bftool.display.Host;
import com.jalnotia.bftool.display.ICanvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {
	private final List<Integer> ordered = new ArrayList<>();
	private BFFAActivity a;

	/** Statics outlive a test: fresh flags, menu 0, a save on this test's storage, orders noted. */
	@Before
	public void launch() throws Exception {
		MyOnlyData.myonlydata = new MyOnlyData();
		MyBilling.mybilling = new MyBilling() {
			@Override
			public void order(int product) {
				ordered.add(product);
				super.order(product);
			}
		};
		GS.MENU = 0;
		PreData.pd.setMode(0);
		PreData.pd.setLayer(0);
		a = Host.launch();
		DB.db = new DB();
	}

	private void toMenu() throws Exception {
		Host.waitFor(a.gameLogoCanvas);
		visit(688, 418, a.gameMenuCanvas);
	}

	/** A tap that leaves this screen for the next menu or game screen. */
	private void visit(int x, int y, ICanvas next) throws Exception {
		Host.tap(x, y);
		assertSame(a.loadingCanvas, Host.screen());
		Host.waitFor(next);
	}

	private static int today() {
		Calendar now = Calendar.getInstance();
		return (now.get(Calendar.MONTH) + 1) * 10000 + now.get(Calendar.DAY_OF_MONTH) * 100;
	}

	@Test
	public void exitButtonAsksFirstAndCancelKeepsTheMenu() throws Exception {
		toMenu();
		Host.tap(575, 145);
		Host.tap(738, 52);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Confirming runs finish() and then System.exit(0), which would end the test JVM: it is
		// only checked to be offered.
		assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.frames(2);
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());
		assertSame(a.gameMenuCanvas, Host.screen());
		Host.tap(738, 52);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
	}

	@Test
	public void giftPopupOrdersUntilPaidThenTheDayIsFree() throws Exception {
		toMenu();
		// While the popup shows, a tap anywhere but its close button orders, even on Exit.
		Host.tap(738, 52);
		assertEquals(Arrays.asList(2), ordered);
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, DB.db.getScore());
		assertFalse(MyOnlyData.myonlydata.getIsFree());
		assertEquals(today() + 10, new DB().getTime());
		// The close button hides it: Exit is Exit again.
		Host.tap(575, 145);
		Host.tap(738, 52);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		exit.dismiss();

		a.buyResult(1);
		assertEquals("购买成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(10000, DB.db.getScore());
		assertEquals(today() + 11, new DB().getTime());
		// Next visit of the main menu: no popup, so Exit opens the exit dialog.
		visit(127, 188, a.gameMenuCanvas);
		visit(85, 451, a.gameMenuCanvas);
		Host.tap(738, 52);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != exit);
		assertEquals(1, ordered.size());
	}

	@Test
	public void menusAndGameShopOrderTheirProducts() throws Exception {
		DB.db.setStars(0, 0, 3); // opens level 1: level 0 starts the tutorial instead
		toMenu();
		Host.tap(575, 145);
		visit(127, 188, a.gameMenuCanvas);
		Host.tap(460, 435); // MenuMap's gift
		Host.tap(400, 365);
		Host.tap(575, 145);
		visit(716, 451, a.gameMenuCanvas);
		Host.tap(760, 436); // MenuShop's gold
		Host.tap(400, 240);
		Host.tap(575, 145);
		visit(84, 443, a.gameMenuCanvas);
		visit(281, 248, a.gameMenuCanvas);
		visit(298, 206, a.gameCanvas);
		// Play opens with the shop while the day is not free; later the HUD button opens it.
		Host.frames(40);
		Host.tap(400, 365);
		Host.tap(575, 145);
		Host.tap(490, 30);
		Host.tap(400, 365);
		assertEquals(Arrays.asList(3, 1, 2, 2), ordered);
		assertEquals("购买失败!", ShadowToast.getTextOfLatestToast());
		// A paid answer to the game's order goes to the game: it adds 10000.
		a.buyResult(1);
		assertEquals(10000, DB.db.getScore());
		assertFalse(MyOnlyData.myonlydata.getIsInGaming());
	}

	@Test
	public void getTreasureKeepsOrRestartsTheDaysCounter() {
		MenuMain menu = new MenuMain();
		MyOnlyData d = MyOnlyData.myonlydata;
		// First start: today with counter 10, not free.
		menu.getTreasure(2);
		assertEquals(today() + 10, DB.db.getTime());
		assertFalse(d.getIsFree());
		assertFalse(d.getTanAgain());
		// Same day: a units digit means free; tens 2 at status 1 means the popup was seen.
		DB.db.setTime(today() + 21);
		menu.getTreasure(1);
		assertEquals(today() + 21, DB.db.getTime());
		assertTrue(d.getIsFree());
		assertTrue(d.getTanAgain());
		DB.db.setTime(today() + 20);
		menu.getTreasure(2);
		assertFalse(d.getIsFree());
		assertFalse(d.getTanAgain());
		// Another day starts over at counter 10.
		int otherDay = today() == 10100 ? 10200 : 10100;
		DB.db.setTime(otherDay + 11);
		menu.getTreasure(2);
		assertEquals(today() + 10, DB.db.getTime());
		assertFalse(d.getIsFree());
		assertTrue(d.getTanAgain());
	}

	@Test
	public void buyResultCountsPaidOrdersAndRoutesThemToTheMenuOrTheGame() throws Exception {
		toMenu();
		MyOnlyData d = MyOnlyData.myonlydata;
		// Paid while in the game (none loaded here): the menu grants nothing; a recorded buy adds 10.
		d.setIsInGaming(true);
		d.setBuy(true);
		a.buyResult(1);
		assertEquals(0, DB.db.getScore());
		assertEquals(today() + 20, DB.db.getTime());
		assertFalse(d.getBuy());
		assertFalse(d.getIsFree());
		// Paid from the menu: adds 1 and frees the day; MenuMain adds 10000.
		d.setIsInGaming(false);
		a.buyResult(1);
		assertEquals(10000, DB.db.getScore());
		assertEquals(today() + 21, DB.db.getTime());
		assertTrue(d.getIsFree());
		// Unpaid: the recorded buy is dropped and the counter stays.
		d.setBuy(true);
		a.buyResult(0);
		assertFalse(d.getBuy());
		assertEquals(today() + 21, new DB().getTime());
	}
}
