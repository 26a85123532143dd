package com.bf.main;

import com.jalnotia.bftool.display.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsLoadingThenLogo() throws Exception {
		BFFAActivity activity = Host.launch();
		Host.frames(1);
		org.junit.Assert.assertSame(activity.loadingCanvas, Host.screen());
		Host.waitFor(activity.gameLogoCanvas);
	}
}
