package com.bf.main;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jalnotia.bftool.T;
import com.jalnotia.bftool.display.Host;
import com.jalnotia.bftool.display.IDisplay;
import com.jalnotia.bftool.pic.Pic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's host for the README's start command: Robolectric stands in for the device. It starts
 * BFFAActivity, reports an 800x480 surface, plays the steps of the file named by -Dsteps (tap x y,
 * hold x y frames, drag x1 y1 x2 y2 frames, wait frames) as touches, and after each step saves
 * the screen (Pic.backBuffer) as target/play/NNN.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	private String lastText = "";
	private int shot = 0;

	@Test
	public void play() throws Exception {
		List<String> steps = Files.readAllLines(new File(System.getProperty("steps", "play.txt")).toPath());
		Host.launch();
		// Frames are handed on here, one at a time, so each saved screen is a whole frame.
		IDisplay.INSTANCE.setFPS(30);
		T.cv.surfaceChanged(T.cv.getHolder(), PixelFormat.RGBA_8888, 800, 480);
		new File("target/play").mkdirs();
		for (String line : steps) {
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#"))
				continue;
			System.out.println("step " + (shot + 1) + ": " + line.trim());
			switch (a[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
				frames(3);
				touch(MotionEvent.ACTION_UP, a[1], a[2]);
				frames(3);
				break;
			case "hold":
				touch(MotionEvent.ACTION_DOWN, a[1], a[2]);
				frames(Integer.parseInt(a[3]));
				touch(MotionEvent.ACTION_UP, a[1], a[2]);
				frames(1);
				break;
			case "drag": {
				float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]);
				float x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
				int n = Math.max(1, Integer.parseInt(a[5]));
				touch(MotionEvent.ACTION_DOWN, x1, y1);
				frames(1);
				for (int i = 1; i <= n; i++) {
					touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / n, y1 + (y2 - y1) * i / n);
					frames(1);
				}
				touch(MotionEvent.ACTION_UP, x2, y2);
				frames(1);
				break;
			}
			case "wait":
				frames(Integer.parseInt(a[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + line);
			}
			save();
		}
		T.isAlive = false;
	}

	private void touch(int action, String x, String y) {
		touch(action, Float.parseFloat(x), Float.parseFloat(y));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		T.cv.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Lets frames pass, each taking about 33 ms as on a device; the main looper and clock move with them. */
	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			Host.frames(1);
			report();
		}
	}

	private void report() {
		String text = "";
		if (ShadowToast.getLatestToast() != null)
			text = "toast: " + ShadowToast.getTextOfLatestToast();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			TextView message = dialog.findViewById(android.R.id.message);
			text = "dialog: " + shadowOf(dialog).getTitle() + " " + (message != null ? message.getText() : "");
		}
		if (!text.equals(lastText)) {
			lastText = text;
			if (!text.isEmpty())
				System.out.println("  " + text);
		}
	}

	private void save() throws Exception {
		Bitmap screen = Pic.backBuffer.copy(Bitmap.Config.ARGB_8888, false);
		File out = new File(String.format("target/play/%03d.png", ++shot));
		try (FileOutputStream os = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("  -> " + out);
	}
}
