/*
 * Each test launches the app through Host and drives achievements, the leaderboard and the NET
 * match through the activity's gameClient and rooms objects. It checks SaveData, the rank fields
 * and the Match fields those objects fill. Some tests call SaveData.checkAchievements or sendState
 * directly, to check a rule without playing.
 */
package com.bravevan.footballblack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.progress.SaveData;
import graphics.Font;
import graphics.SpriteBatch;

/**
 * Achievements, the leaderboard and the NET match through the stand-ins of the games and rooms
 * services, then their rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	@Test
	public void bestScoreTiersUnlockWithAPopupEachAndTheBadgeShowsThem() {
		Host host = Host.started();
		host.activity.signIn();
		host.tap(240, 160);
		// 25 goals with a signed-in player unlock the first three tiers in order, each shown in a
		// toast.
		host.finish(25);
		assertEquals(3, SaveData.achievementLevel);
		assertEquals(Arrays.asList("Newbie", "Newbie Plus", "Expert"), host.activity.gameClient.unlocked);
		assertTrue(ShadowToast.showedToast("Expert"));
		host.back();
		// A launch count of 3 makes the overlay show the badge, whose tap at 420, 230 opens the
		// achievements.
		SaveData.launchCount = 3;
		host.tap(420, 230);
		assertEquals(1, host.activity.gameClient.achievementsShown);
		new Host();
		assertEquals(3, SaveData.achievementLevel);
	}

	@Test
	public void tiersGoInOrderAndOnlyForASignedInPlayer() {
		Host host = Host.started();
		SaveData.progressLevel = 100;
		SaveData.checkAchievements(host.activity.getFileStore());
		// A signed-out player unlocks nothing, even at progress 100.
		assertEquals(0, SaveData.achievementLevel);
		host.activity.signIn();
		SaveData.progressLevel = 12;
		SaveData.checkAchievements(host.activity.getFileStore());
		assertEquals(2, SaveData.achievementLevel);
		SaveData.progressLevel = 100;
		SaveData.checkAchievements(host.activity.getFileStore());
		// Going from tier 2 to tier 7 queues one message for each of the 5 new tiers.
		assertEquals(7, SaveData.achievementLevel);
		assertEquals(5, SaveData.achievementMessages.size());
	}

	@Test
	public void aNewBestIsSubmittedAndTheRankRowsShow() {
		Host host = Host.started();
		host.activity.signIn();
		// Two earlier scores put the new best of 12 between 30 and 5, at rank 2.
		host.activity.gameClient.submitScore("ann", 30);
		host.activity.gameClient.submitScore("bob", 5);
		host.tap(240, 160);
		host.finish(12);
		assertEquals(12, SaveData.highScore);
		MainActivity ranks = host.activity;
		assertEquals(1, ranks.showRanks);
		assertEquals(0, ranks.playerRow);
		assertEquals("2", ranks.rankText);
		assertArrayEquals(new String[] { "1. ann 30", "2. player 12", "3. bob 5" },
				new String[] { ranks.rankLineTop, ranks.rankLineMiddle, ranks.rankLineBottom });
		assertArrayEquals(new int[] { -1, -1, -2 }, new int[] { ranks.topArrow, ranks.middleArrow, ranks.bottomArrow });
	}

	@Test
	public void anEmptyLeaderboardOrASignedOutPlayerShowsNoRanks() {
		Host host = Host.started();
		host.tap(240, 160);
		host.finish(12);
		// A signed-out player gets no rank rows.
		assertEquals(0, host.activity.showRanks);
		host.activity.signIn();
		// After sign-in, a board holding only the player's own 0 shows ranks, with playerRow 1.
		host.activity.gameClient.submitScore("player", 0);
		host.activity.showLeaderboard();
		assertEquals(1, host.activity.showRanks);
		assertEquals(1, host.activity.playerRow);
	}

	/**
	 * Joins an opponent and runs two frames so that the NET match has started.
	 */
	static Host netMatch() {
		Host host = Host.started();
		host.activity.rooms.opponentJoins();
		host.frames(2);
		return host;
	}

	@Test
	public void netTurnsAlternateAndTheOpponentsKicksAndCosmeticsArrive() {
		Host host = Host.started();
		// Two gems and 120 coins are this player's cosmetics. After the join, the match's ballSkin
		// and opponentCoins hold those same values.
		SaveData.shopGems = 2;
		SaveData.purchaseCount = 120;
		List<String> texts = new ArrayList<String>();
		// The small font records each text it is asked to draw, so the turn banner can be checked.
		Assets.smallFont = new Font() {
			@Override
			public void drawAlpha(SpriteBatch batch, String text, float x, float y, float w, float h, float alpha) {
				texts.add(text);
			}
		};
		host.activity.rooms.opponentJoins();
		assertEquals(2, SaveData.gameMode);
		host.frames(2);
		Match match = host.match();
		assertEquals(0, match.kickZone);
		// Joining makes gameMode 2 and starts a local turn, mode 0, with 3 hits and one message
		// received.
		assertEquals(0, match.mode);
		assertEquals(3, match.remainingHits);
		assertTrue(texts.contains("Your Turn"));
		assertEquals(1, match.waitTimer.received);
		assertEquals(120, match.opponentCoins);
		assertEquals(2, match.ballSkin);
		host.rest();
		host.tap(240, 160);
		float kick = match.ball.velocity.x;
		// The kick is sent: resetFlag is set and launchX holds about the kick's speed.
		assertEquals(1, match.resetFlag);
		assertEquals(kick, match.launchX, 0.5f);
		// Frames run until hitLimit drops from 3. The turn then passes to the opponent, mode 1,
		// whose ball replays the same kick.
		for (int i = 0; i < 600 && match.hitLimit == 3; i++)
			host.frames(1);
		assertEquals(1, match.mode);
		assertEquals(2, match.hitLimit);
		assertEquals(kick, match.ball.velocity.x, 0.5f);
	}

	@Test
	public void netMessagesCarryTheKickTheCancelAndTheCosmeticsAndShortOnesAreDropped() {
		Host host = netMatch();
		Match match = host.match();
		match.ball.velocity.set(21, 12);
		match.prevSwingAngle = 2.5f;
		match.prevReach = 6.2f;
		match.prevBaseY = 1.5f;
		SaveData.shopCoins = 3;
		match.soundCue = 1;
		// With soundCue 1, the sent state carries the velocity, the three prev values and
		// shopCoins, and they come back as launch, rest and wallHits values.
		MainActivity.session.sendState();
		assertArrayEquals(new float[] { 21, 12, 2.5f, 6.2f, 1.5f },
				new float[] { match.launchX, match.launchY, match.restSwingAngle, match.restReach, match.restBaseY }, 0);
		assertEquals(1, match.resetFlag);
		assertEquals(3, match.wallHits);
		match.resetFlag = 0;
		// With soundCue 3, the message is a cancel: lastAirState becomes 1 and resetFlag is not
		// set again.
		match.soundCue = 3;
		MainActivity.session.sendState();
		assertEquals(1, match.lastAirState);
		assertEquals(0, match.resetFlag);
		match.opponentCoins = 7;
		// A 10-byte message is too short, so it is dropped and opponentCoins keeps 7.
		host.activity.onMessage(new byte[10]);
		assertEquals(7, match.opponentCoins);
	}

	@Test
	public void netSeriesWinsOrLosesCoinsAndEndsWhenThePeerLeaves() {
		Host host = netMatch();
		SaveData.purchaseCount = 100;
		Match match = host.match();
		match.hitLimit = 0;
		match.opponentHits = 0;
		// Winning 1 to 0 pays 50 coins and raises lossCount to 1.
		host.finish(1);
		assertEquals(150, SaveData.purchaseCount);
		assertEquals(1, Match.lossCount);
		host.frames(40);
		host.tap(240, 200);
		host.frames(2);
		// The peer leaving during the next game ends it in state 2 as a win, lastKind 1. lossCount
		// rises again, but no coins are paid.
		host.activity.rooms.opponentLeaves();
		host.frames(2);
		assertEquals(2, host.match().state);
		assertEquals(1, host.match().lastKind);
		assertEquals(2, Match.lossCount);
		assertEquals(150, SaveData.purchaseCount);
	}

	@Test
	public void leavingANetMatchBeforeTheOpponentAnswersLosesIt() {
		Host host = Host.started();
		SaveData.purchaseCount = 80;
		host.activity.rooms.opponentJoins();
		host.activity.rooms.leave();
		// Leaving before the opponent answers loses the match, lastKind 0, at a cost of 50 of the
		// 80 coins.
		host.back();
		assertEquals(0, host.match().lastKind);
		assertEquals(3, SaveData.savedLevel);
		assertEquals(30, SaveData.purchaseCount);
	}
}
