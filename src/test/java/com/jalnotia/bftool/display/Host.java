package com.jalnotia.bftool.display;

import android.graphics.Point;
import android.os.Looper;

import com.bf.main.BFFAActivity;
import com.jalnotia.bftool.T;
import com.jalnotia.bftool.plugin.CanvasView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: launches the game as a device would, then stops its own loops so that a test hands
 * it frames one by one (each frame runs the update and worker steps and lets 33 ms pass on the
 * main looper, so posts, toasts and dialogs run).
 */
public final class Host {
	private Host() {
	}

	public static BFFAActivity launch() throws InterruptedException {
		ActivityController<BFFAActivity> controller = Robolectric.buildActivity(BFFAActivity.class).create();
		// onCreate raises isAlive; lowered before onStart, the loops it starts end at once.
		T.isAlive = false;
		BFFAActivity activity = controller.start().postCreate(null).resume().visible().get();
		Thread.sleep(50);
		IDisplay.INSTANCE.DELAY = 1;
		CanvasView.touchPoints.clear();
		ICanvas.system_w = ICanvas.w_fixed;
		ICanvas.system_h = ICanvas.h_fixed;
		return activity;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			IDisplay.INSTANCE.updateFrame();
			IDisplay.INSTANCE.threadFrame();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
	}

	public static ICanvas screen() throws Exception {
		return (ICanvas) field(IDisplay.INSTANCE, "canvas");
	}

	/** Reads a field of o by name, private or inherited, for tests that look inside a screen. */
	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null)
					throw e;
			}
		}
	}

	/** Runs frames until the screen is the given one, giving the loader threads real time. */
	public static void waitFor(ICanvas target) throws Exception {
		for (int i = 0; i < 600 && screen() != target; i++) {
			frames(1);
			Thread.sleep(5);
		}
		if (screen() != target)
			throw new AssertionError("screen never became " + target.getClass().getSimpleName());
	}

	/** A finger down at (x, y) for a few frames, then lifted. */
	public static void tap(int x, int y) {
		CanvasView.touchPoints.put(0, new Point(x, y));
		frames(3);
		CanvasView.touchPoints.clear();
		frames(3);
	}

	/** A finger held at (x, y) for n frames and left down. */
	public static void hold(int x, int y, int n) {
		CanvasView.touchPoints.put(0, new Point(x, y));
		frames(n);
	}

	public static void release() {
		CanvasView.touchPoints.clear();
		frames(2);
	}
}
