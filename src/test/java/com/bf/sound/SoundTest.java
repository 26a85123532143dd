/*
 * Robolectric tests that drive the game with Host taps at fixed screen coordinates and check which
 * sound files reached the ShadowSoundPool of MuAuPlayer's pool. Before each test the static sound
 * flags are cleared, the player's data is released, and the game waits on the logo screen's sound
 * question. chooseSoundOn answers OK and reaches the menu, and enterLevel starts level 0 and taps
 * until play runs. The tests cover looping music, tap and fire effects, the pool being released on
 * Cancel and on pause, and music starting again on resume.
 */
package com.bf.sound;

import android.app.Instrumentation;

import com.bf.canvas.GameCanvas;
import com.bf.canvasSun.game.GamePlay;
import com.bf.main.BFFAActivity;
import com.bf.status.PS;
import com.jalnotia.bftool.display.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)// the legacy canvas's drawing log overflows in a level
public class SoundTest {
	private BFFAActivity activity;

	@Before
	public void startAtSoundQuestion() throws Exception {
		// These static flags also outlive earlier tests, so they are cleared before launch.
		PS.IS_SoundMU = PS.IS_SoundAU = false;
		MuAuPlayer.muaup.disMAData();// the singleton outlives earlier tests
		activity = Host.launch();
		Host.waitFor(activity.gameLogoCanvas);
	}

	private String path(String name) {
		// Played paths are compared as strings, so this must build them the same way the player
		// does, under the cache directory.
		return new File(activity.getCacheDir(), name).getPath();
	}

	private ShadowSoundPool pool() {
		// sp is read on each call rather than kept, because Cancel and pause set it to null and
		// resume sets a new pool.
		return shadowOf(MuAuPlayer.muaup.sp);
	}

	/** OK on the logo's sound question leads to the main menu. */
	private void chooseSoundOn() throws Exception {
		Host.tap(112, 418);
		Host.waitFor(activity.gameMenuCanvas);
	}

	/** Starts a level as the menus do and closes the offer that opens it, so that play runs. */
	private GamePlay enterLevel() throws Exception {
		GameCanvas.showGame(0);
		Host.waitFor(activity.gameCanvas);
		GamePlay gp = activity.gameCanvas.getGamePlay();
		// The loop taps at most 300 times and stops as soon as the state reaches 0. The assert
		// after it fails the test if play never starts.
		for (int i = 0; i < 300 && state(gp) != 0; i++) {
			Host.tap(575, 145);
		}
		assertEquals(0, state(gp));
		return gp;
	}

	private static int state(GamePlay gp) throws Exception {
		return (Integer) Host.field(gp, "state");
	}

	@Test
	public void okStartsMusicAndTapsAndFirePlayEffects() throws Exception {
		chooseSoundOn();
		assertTrue(pool().wasPathPlayed(path("mu.wav")));
		// A loop value of -1 in SoundPool.play repeats the sound forever.
		assertEquals(-1, pool().getPathPlaybacks(path("mu.wav")).get(0).loop);
		// The record is cleared so that the next check sees only the tap's click and not the
		// music.
		pool().clearPlayed();
		Host.tap(575, 145);// any touch on a menu clicks
		assertTrue(pool().wasPathPlayed(path("au0.wav")));
		enterLevel();
		Host.hold(737, 428, 5);// Fire
		Host.release();
		assertTrue(pool().wasPathPlayed(path("au12.wav")));// AU_10 + weap * 2, a fresh save holds weapon 1
	}

	@Test
	public void cancelInSoundScreenReleasesAndSilences() throws Exception {
		chooseSoundOn();
		Host.tap(575, 145);// gift popup
		Host.tap(127, 291);// Sound
		// The shadow of the pool is kept from before Cancel, since sp becomes null and the later
		// checks need this pool's record.
		ShadowSoundPool old = pool();
		Host.tap(688, 418);// Cancel
		assertNull(MuAuPlayer.muaup.sp);
		// After Cancel, taps on Sound before and after a pause and resume must neither play on the
		// old pool nor create a new one.
		old.clearPlayed();
		Host.tap(127, 291);
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(activity);
		in.callActivityOnResume(activity);
		Host.tap(127, 291);
		assertFalse(old.wasPathPlayed(path("au0.wav")));
		assertNull(MuAuPlayer.muaup.sp);
	}

	@Test
	public void pausePausesLevelAndResumeRestartsMusic() throws Exception {
		chooseSoundOn();
		GamePlay gp = enterLevel();
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(activity);
		// onPause moves a running level into state 2 and releases the pool.
		assertEquals(2, state(gp));
		assertNull(MuAuPlayer.muaup.sp);
		in.callActivityOnResume(activity);
		// Resume creates a pool again and starts mu.wav on it.
		assertTrue(pool().wasPathPlayed(path("mu.wav")));
	}
}
