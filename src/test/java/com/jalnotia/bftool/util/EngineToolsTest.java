package com.jalnotia.bftool.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.bf.main.BFFAActivity;
import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.Host;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.pic.Pic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineToolsTest {

	/** Every opaque pixel of part (sx, sy, w, h) of pic shows, within the 565 frame's loss, at (x, y) and on. */
	private static void assertDrawn(Bitmap pic, int sx, int sy, int w, int h, int x, int y) {
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int want = pic.getPixel(sx + i, sy + j);
				if (Color.alpha(want) < 255)
					continue;
				int got = Pic.backBuffer.getPixel(x + i, y + j);
				assertTrue("pixel " + (x + i) + "," + (y + j),
						Math.abs(Color.red(want) - Color.red(got)) < 10
								&& Math.abs(Color.green(want) - Color.green(got)) < 10
								&& Math.abs(Color.blue(want) - Color.blue(got)) < 10);
			}
		}
	}

	@Test
	public void loadingAndLogoScreensDrawTheirPictures() throws Exception {
		BFFAActivity activity = Host.launch();
		Host.waitFor(activity.gameLogoCanvas);
		Host.frames(1);
		// OK and Cancel (190x90) centred on their touch areas.
		assertDrawn(Pic.imageSrcs(7), 0, 0, 190, 90, 112 - 95, 418 - 45);
		assertDrawn(Pic.imageSrcs(8), 0, 0, 190, 90, 688 - 95, 418 - 45);

		// The spinner orbits over the progress number; with it gone the number shows whole.
		Pic.imageSrcsNoDis = new int[0];
		Pic.disImage(new ArrayList<Integer>(Arrays.asList(4)), null);
		// Cancel loads the menu behind the loading screen.
		Host.tap(688, 418);
		assertSame(activity.loadingCanvas, Host.screen());
		int progress = (Integer) Host.field(activity.loadingCanvas, "progress");
		// Digit strip 2 (ten 24x32 glyphs): the last digit ends at x 412, centred on y 244.
		assertDrawn(Pic.imageSrcs(2), progress % 10 * 24, 0, 24, 32, 412 - 24, 244 - 16);
	}

	/** Row 4 of a number drawn at (x, 5) from a strip of solid 4x2 glyphs: each column's digit, or -1. */
	private static int[] drawNumber(int value, int x, int gap, int anchor) {
		Bitmap strip = Bitmap.createBitmap(40, 2, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 80; i++)
			strip.setPixel(i % 40, i / 40, Color.rgb(10 + i % 40 / 4 * 20, 0, 0));
		Bitmap out = Bitmap.createBitmap(60, 10, Bitmap.Config.ARGB_8888);
		T.TP.paintNumberX(new Canvas(out), new Paint(), strip, value, x, 5, gap, anchor);
		int[] row = new int[60];
		for (int i = 0; i < 60; i++) {
			int c = out.getPixel(i, 4);
			row[i] = Color.alpha(c) == 0 ? -1 : (Color.red(c) - 10) / 20;
			// Middle anchors put the two rows at 4 and 5.
			assertEquals(c, out.getPixel(i, 5));
			assertEquals(0, out.getPixel(i, 3) | out.getPixel(i, 6));
		}
		return row;
	}

	@Test
	public void paintNumberXPlacesTheNumberByAnchorAndGap() {
		// Right-middle: "12" ends at x 30.
		int[] r = drawNumber(12, 30, 0, 4);
		assertArrayEquals(new int[] { -1, 1, 1, 1, 1, 2, 2, 2, 2, -1 }, Arrays.copyOfRange(r, 21, 31));
		// Centred with a gap of 2: 4 + 2 + 4 wide, so from 25 to 34.
		r = drawNumber(12, 30, 2, 0);
		assertArrayEquals(new int[] { -1, 1, 1, 1, 1, -1, -1, 2, 2, 2, 2, -1 }, Arrays.copyOfRange(r, 24, 36));
		// Left-middle with a gap of -1: each glyph overlaps the last one's right column.
		r = drawNumber(305, 30, -1, 3);
		assertArrayEquals(new int[] { -1, 3, 3, 3, 0, 0, 0, 5, 5, 5, 5, -1 }, Arrays.copyOfRange(r, 29, 41));
	}

	@Test
	public void transformsTurnInsideThePlacedBoxOnTheCallersMatrix() {
		Bitmap pic = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		pic.setPixel(0, 0, Color.RED);
		pic.setPixel(1, 0, Color.BLUE);
		Bitmap out = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.translate(2, 2);
		// Mirror left-right, right-top anchor at (6, 0) + (2, 2): the box is x 6..7, y 2.
		T.TP.paintImage(canvas, new Paint(), pic, 6, 0, 6, 4);
		assertEquals(Color.BLUE, out.getPixel(6, 2));
		assertEquals(Color.RED, out.getPixel(7, 2));
		// A quarter turn makes the box 1 wide, 2 high: left-bottom anchor at (0, 4) + (2, 2).
		T.TP.paintImage(canvas, new Paint(), pic, 0, 4, 7, 1);
		assertEquals(Color.RED, out.getPixel(2, 4));
		assertEquals(Color.BLUE, out.getPixel(2, 5));
		assertEquals(0, out.getPixel(3, 5));
		// The caller's matrix is back after each call.
		T.TP.paintImage(canvas, new Paint(), pic, 0, 0, 5);
		assertEquals(Color.RED, out.getPixel(2, 2));
		assertEquals(Color.BLUE, out.getPixel(3, 2));
	}

	/** Which lines (bands of the line height) of a text box at the top left hold ink. */
	private static String boxLines(String text, int w, int h) {
		Bitmap out = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		T.TS.drawTextBox(new Canvas(out), paint, text, 0, 0, w, h, 0);
		int lineH = T.FG.getHeight(paint);
		StringBuilder lines = new StringBuilder();
		for (int k = 0; k < 4; k++) {
			boolean ink = false;
			for (int y = k * lineH; y < (k + 1) * lineH; y++)
				for (int x = 0; x < 300; x++)
					ink |= Color.alpha(out.getPixel(x, y)) != 0;
			lines.append(ink ? '#' : '.');
		}
		return lines.toString();
	}

	@Test
	public void textBoxBreaksAtStarsAndTheWidthWithinTheBox() {
		assertEquals("#...", boxLines("WWW", 300, 200));
		assertEquals("##..", boxLines("W*W", 300, 200));
		Paint paint = new Paint();
		paint.setTextSize(20);
		// Four W in a box two W wide take two lines; a box one line high shows the first.
		assertEquals("##..", boxLines("WWWW", T.FG.stringWidth(paint, "WW"), 200));
		assertEquals("#...", boxLines("WWWW", T.FG.stringWidth(paint, "WW"), T.FG.getHeight(paint)));
	}

	@Test
	public void rectCollideIsSymmetricAndTouchingIsNoOverlap() {
		MathTool m = T.TM;
		assertTrue(m.isRectCollide(0, 0, 10, 10, 9, 9, 5, 5));
		assertTrue(m.isRectCollide(9, 9, 5, 5, 0, 0, 10, 10));
		// Sharing the edge x 10 or y 10 is touching, not overlapping.
		assertFalse(m.isRectCollide(0, 0, 10, 10, 10, 0, 5, 5));
		assertFalse(m.isRectCollide(10, 0, 5, 5, 0, 0, 10, 10));
		assertFalse(m.isRectCollide(0, 10, 5, 5, 0, 0, 10, 10));
		// A point-sized touch (as the screens test a finger) inside a button.
		assertTrue(m.isRectCollide(2, 2, 1, 1, 0, 0, 10, 10));
	}

	@Test
	public void linePointsStepInOrderAndEndOnTheTarget() {
		assertArrayEquals(new int[][] { { 2, 2 } }, T.TM.getLinePoints(2, 2, 2, 2));
		int[][] p = T.TM.getLinePoints(3, 3, -4, 7);
		assertArrayEquals(new int[] { 3, 3 }, p[0]);
		assertArrayEquals(new int[] { -4, 7 }, p[p.length - 1]);
		assertEquals(8, p.length);
		for (int i = 1; i < p.length; i++) {
			// One step left each time, and down by 0 or 1.
			assertEquals(p[i - 1][0] - 1, p[i][0]);
			int dy = p[i][1] - p[i - 1][1];
			assertTrue(dy == 0 || dy == 1);
		}
	}

	@Test
	public void splitTakesTheSeparatorLiterallyAndIntsRoundTrip() {
		// "|" is not a pattern; an empty middle part stays, the trailing separator adds none.
		assertArrayEquals(new String[] { "1,2", "", "-3" }, T.TS.split("1,2||-3|", "|"));
		int[] values = { -1, 0, 150, -12 };
		String text = T.TS.joinInts(values, ",");
		assertEquals("-1,0,150,-12", text);
		assertArrayEquals(values, T.TS.splitToInts(text, ","));
		assertArrayEquals(new int[0], T.TS.splitToInts(T.TS.joinInts(new int[0], ","), ","));
	}

	@Test
	public void aKeyOutsideTheTablePressesNothing() throws Exception {
		Host.launch();
		T.cv.onKeyDown(KeyEvent.KEYCODE_CAMERA, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
		assertFalse(IDisplay.INSTANCE.isKeyAction());
		T.cv.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(IDisplay.INSTANCE.isKeyHeld(16384));
		assertFalse(IDisplay.INSTANCE.isKeyHeld(32768));
	}

	@Test
	public void aStarTakesTheCheapestPath() {
		A_Star search = new A_Star();
		// 1 is a wall; other values are what entering the cell costs. Through the 3 costs 3, along
		// the edges 4.
		search.AAsterisk(new int[][] { { 0, 2, 2 }, { 0, 3, 0 }, { 2, 2, 0 } }, 0, 0, 2, 2);
		assertArrayEquals(new int[][] { { 0, 0 }, { 0, 1 }, { 1, 1 }, { 2, 1 }, { 2, 2 } }, search.asData);
	}

	@Test
	public void gradientTextWithoutAGradientTakesThePaintColour() {
		Bitmap out = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setTextSize(30);
		T.FG.drawStringCV(new Canvas(out), paint, "W", 25, 30, 0, null);
		T.FG.drawStringCH(new Canvas(out), paint, "W", 75, 30, 0, null);
		int[] red = new int[2];
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 100; x++)
				if (out.getPixel(x, y) == Color.RED)
					red[x / 50]++;
		assertTrue(red[0] > 0 && red[1] > 0);
	}
}
