package com.bravevan.footballblack;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.progress.TitleScreen;

/**
 * The app's start: MainActivity launched, the title shown, then the game screen. Also the
 * README's start command, which prints each screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void titleFadesIntoTheGame() {
		Host host = new Host();
		System.out.println("screen: " + host.screen().getClass().getSimpleName());
		assertTrue(host.screen() instanceof TitleScreen);
		host.frames(130);
		System.out.println("screen: " + host.screen().getClass().getSimpleName());
		assertTrue(host.screen() instanceof GameRunner);
	}
}
