/*
 * Each test launches the app through Host, taps through the menu, shop and overlay, and checks the
 * screens, SaveData and the recorded sounds, dialogs and ads. A second Host relaunches over the
 * same files, to show what was saved. The file tests write the settings and shop files themselves
 * and call loadProgress directly, to check which lines are read.
 */
package com.bravevan.footballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.OutputStream;

import app.progress.SaveData;
import framework.Played;

/**
 * The shop, menu, celebration, saved progress, sound and ads from the app's start, then the saved
 * files' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	static String latestMessage() {
		// Reads the message of the most recently shown AlertDialog, where the shop and the consent
		// form put their text.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void shopSellsSelectsAndDressesThePlayer() {
		Host host = Host.started();
		// 60 goals on the overlay's match pay the 800 coins that the shop spends.
		host.finish(60);
		host.back();
		assertEquals(800, SaveData.purchaseCount);
		host.tap(450, 290);
		assertTrue(host.screen() instanceof ShopScreen);
		// The first item costs 500 of the 800 coins. Buying it also selects it, which sets
		// shopCoins to 4.
		host.tap(76, 260);
		assertEquals(1, SaveData.shopUpgrades[0]);
		assertEquals(4, SaveData.shopCoins);
		assertEquals(300, SaveData.purchaseCount);
		host.tap(156, 260);
		assertEquals("More Coins Needed", latestMessage());
		// The item at 340, 116 stays locked until other items are bought, so its upgrade stays at
		// 0.
		host.tap(340, 116);
		assertEquals("You must buy other items first", latestMessage());
		assertEquals(0, SaveData.shopUpgrades[7]);
		// Tapping an owned item toggles its selection: the first tap clears shopCoins to 0 and the
		// second sets it back to 4.
		host.tap(76, 260);
		assertEquals(0, SaveData.shopCoins);
		host.tap(76, 260);
		assertEquals(4, SaveData.shopCoins);
		host.back();
		assertEquals(-1, host.match().kickZone);
		// The selected item dresses the player on the overlay, and its shoe region is among those
		// drawn.
		assertTrue(host.drawn().contains(Assets.shoeLevel4));
		new Host();
		assertEquals(1, SaveData.shopUpgrades[0]);
		assertEquals(300, SaveData.purchaseCount);
	}

	@Test
	public void menuTogglesSoundAndMusicAndOpensItsScreens() {
		Host host = Host.started();
		// 238, 35 on the overlay opens the menu; 90, 195 and 170, 195 are the sound and music
		// switches.
		host.tap(238, 35);
		assertTrue(host.screen() instanceof MenuScreen);
		host.tap(90, 195);
		assertFalse(SaveData.soundOn);
		host.tap(170, 195);
		assertFalse(SaveData.musicOn);
		assertFalse(Assets.music.isPlaying());
		host.tap(170, 195);
		assertTrue(Assets.music.isPlaying());
		host.tap(170, 120);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		host.tap(374, 80);
		assertEquals(1, host.activity.gameClient.leaderboardShown);
		host.tap(298, 78);
		assertEquals(1, host.activity.gameClient.achievementsShown);
		assertTrue(SaveData.adConsentRequired);
		// 240, 10 opens the consent dialog. Accepting it, and then one frame for the callback,
		// clears the requirement.
		host.tap(240, 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.frames(1);
		assertFalse(SaveData.adConsentRequired);
		host.tap(338, 235);
		assertTrue(host.screen() instanceof ShopScreen);
		host.back();
		assertTrue(host.screen() instanceof MenuScreen);
		host.back();
		assertTrue(host.screen() instanceof GameRunner);
		new Host();
		assertFalse(SaveData.soundOn);
	}

	@Test
	public void celebrationLoopsItsConfettiUntilBack() {
		Host host = Host.started();
		host.tap(238, 35);
		// 90, 120 in the menu opens the celebration screen.
		host.tap(90, 120);
		GameScreen2 celebration = (GameScreen2) host.screen();
		// After 300 frames, about 5.1 s, both confetti effects are still active, so they restart
		// instead of ending.
		host.frames(300);
		assertEquals(1, celebration.leftEffect.active);
		assertEquals(1, celebration.rightEffect.active);
		host.back();
		assertTrue(host.screen() instanceof MenuScreen);
	}

	@Test
	public void progressSurvivesARestart() {
		Host host = Host.started();
		SaveData.purchaseCount = 123;
		SaveData.shopUpgrades[2] = 1;
		host.tap(238, 35);
		host.tap(90, 195);
		host.back();
		// The first back returns to the game's overlay and the second closes the app, which saves.
		// The relaunch then counts a second launch.
		host.back();
		new Host();
		assertEquals(123, SaveData.purchaseCount);
		assertEquals(1, SaveData.shopUpgrades[2]);
		assertFalse(SaveData.soundOn);
		assertEquals(2, SaveData.launchCount);
	}

	static void write(String name, String text) throws IOException {
		// try-with-resources closes the stream even when write throws; getBytes uses the
		// platform's default charset.
		try (OutputStream out = MainActivity.instance.getFileStore().writeFile(name)) {
			out.write(text.getBytes());
		}
	}

	@Test
	public void missingShortOrBrokenFilesKeepTheDefaults() throws IOException {
		Host host = new Host();
		// A fresh launch with no files keeps the defaults: the first launch, with ads on.
		assertEquals(1, SaveData.launchCount);
		assertTrue(SaveData.adsEnabled);
		// Five settings lines set sound off, a launch count of 5 that this load raises to 6, and
		// progressLevel 40.
		write("settings", "false\nfalse\nfalse\n5\n40");
		write("shop", "1\n2\n0\n900");
		SaveData.loadProgress(host.activity.getFileStore());
		assertFalse(SaveData.soundOn);
		assertEquals(40, SaveData.progressLevel);
		assertEquals(6, SaveData.launchCount);
		// the settings stopped short, so the shop is not read
		assertEquals(0, SaveData.purchaseCount);
		// A last settings line that is not a number also stops reading before the shop, and
		// difficulty stays 3.
		write("settings", "true\ntrue\ntrue\n2\n7\n1000\nfalse\n0\n0\n0\n0\n0\n0\nx");
		SaveData.loadProgress(host.activity.getFileStore());
		assertEquals(3, SaveData.difficulty);
		assertEquals(0, SaveData.purchaseCount);
		// With every settings line readable the shop is loaded, giving 900 coins, and the seventh
		// line, false, turns ads off.
		write("settings", "true\ntrue\ntrue\n2\n7\n1000\nfalse\n0\n0\n0\n0\n0\n0\n3");
		SaveData.loadProgress(host.activity.getFileStore());
		assertEquals(900, SaveData.purchaseCount);
		assertFalse(SaveData.adsEnabled);
	}

	@Test
	public void effectsFollowTheSoundSwitchAndTracksTheMusicSwitchAndTheMatch() {
		Host host = Host.started();
		Played.Counted click = new Played.Counted();
		Assets.clickSound = click;
		host.tap(238, 35);
		host.tap(90, 195);
		host.tap(90, 195);
		// the click plays before the switch turns: on, then off
		assertEquals(2, click.count);
		assertTrue(SaveData.soundOn);
		// Music off on the menu stops the crowd once back on the overlay; switching it on again
		// restarts the crowd.
		host.tap(170, 195);
		host.back();
		host.frames(2);
		assertFalse(host.activity.crowd.isPlaying());
		host.tap(238, 35);
		host.tap(170, 195);
		host.back();
		host.frames(2);
		assertTrue(host.activity.crowd.isPlaying());
		assertTrue(Played.volume(host.activity.crowd) > 0.6f);
		host.tap(240, 160);
		host.frames(30);
		// The crowd is louder than 0.6 on the overlay and quieter after 30 frames of a match.
		assertTrue(Played.volume(host.activity.crowd) < 0.6f);
		// A score of 37 sets the music's volume to 0.5 on the next frame.
		host.match().hitCount = 37;
		host.frames(1);
		assertEquals(0.5f, Played.volume(Assets.music), 0.001f);
	}

	@Test
	public void adsShowABannerWhenDisabledAndAnInterstitialAfterAMatch() {
		Host host = Host.started();
		assertFalse(host.activity.ads.bannerShown);
		host.tap(240, 160);
		// Two frames after a finished match, one interstitial has been asked for.
		host.finish(3);
		host.frames(2);
		assertEquals(1, host.activity.ads.interstitialsShown);
		SaveData.adsEnabled = false;
		// Two backs close the app with ads off saved, and the relaunch then starts the banner.
		host.back();
		host.back();
		host = Host.started();
		assertTrue(host.activity.ads.bannerShown);
	}
}
