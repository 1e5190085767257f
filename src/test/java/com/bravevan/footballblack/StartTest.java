/*
 * Each test launches the app and checks what the first launches show. The fade from the title is
 * checked with a counting start sound, and the achievements badge through the regions drawn. The
 * two println calls print the screen's class name before and after the fade.
 */
package com.bravevan.footballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.progress.TitleScreen;
import framework.Played;

/**
 * The app's start, and the README's start command: it prints each screen that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void titleFadesIntoTheGame() {
		// A Host without frames is still on the title.
		Host host = new Host();
		System.out.println("screen: " + host.screen().getClass().getSimpleName());
		assertTrue(host.screen() instanceof TitleScreen);
		Played.Counted start = new Played.Counted();
		// The counting sound replaces the start sound before the fade, so its one play is counted.
		Assets.startSound = start;
		host.frames(130);
		System.out.println("screen: " + host.screen().getClass().getSimpleName());
		assertEquals(1, start.count);
		assertTrue(Assets.music.isPlaying());
		assertEquals(-1, host.match().kickZone);
		assertFalse(host.drawn().contains(Assets.achievementBadge));
	}

	@Test
	public void achievementsBadgeFromTheThirdLaunch() {
		for (int launch = 1; launch < 3; launch++)
			Host.started().back();
		assertTrue(Host.started().drawn().contains(Assets.achievementBadge));
	}
}
