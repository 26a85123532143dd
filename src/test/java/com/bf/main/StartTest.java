/*
 * Robolectric tests that launch the game activity through Host and check its first screens and its
 * accelerometer listener. The first test hands exactly one frame and expects the loading screen,
 * then runs frames until the logo screen shows. The second reads the activity's listener by
 * reflection and checks that onPause removes it from the shadow sensor manager and onResume adds
 * it back.
 */
package com.bf.main;

import android.app.Instrumentation;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalnotia.bftool.display.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsLoadingThenLogo() throws Exception {
		BFFAActivity activity = Host.launch();
		// One frame runs one update and worker step and 33 ms of the main looper, which is enough
		// to put the loading screen up but not to finish loading.
		Host.frames(1);
		org.junit.Assert.assertSame(activity.loadingCanvas, Host.screen());
		Host.waitFor(activity.gameLogoCanvas);
	}

	@Test
	public void theAccelerometerListensOnlyWhileResumed() throws Exception {
		BFFAActivity activity = Host.launch();
		ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		// Host.field searches the class and then its superclasses, so the field may be private or
		// inherited.
		SensorEventListener listener = (SensorEventListener) Host.field(activity, "sensorListener");
		assertTrue(sensors.hasListener(listener));
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// The instrumentation calls onPause and onResume directly, with no activity controller
		// involved.
		in.callActivityOnPause(activity);
		assertFalse(sensors.hasListener(listener));
		in.callActivityOnResume(activity);
		assertTrue(sensors.hasListener(listener));
	}
}
