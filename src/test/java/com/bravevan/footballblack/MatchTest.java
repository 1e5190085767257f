/*
 * Each test launches the app through Host and either taps into a match and drives it by frames, or
 * writes Match and SaveData fields directly and then calls update or finish. It then checks the
 * match, its screen and the saved values. State 4 is the result, 2 follows a pause and 1 is play.
 * kickZone is -1 on the overlay left after the title or after back, and 0 in a match started by a
 * tap.
 */
package com.bravevan.footballblack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.progress.SaveData;

/**
 * The endless, Chase Target and CPU matches, their result, pause and back, from the app's start,
 * then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

	@Test
	public void endlessGameEndsWhenTheHitsRunOutAndSavesBestAndCoins() {
		Host host = Host.started();
		// The centre tap on the overlay starts the endless mode.
		host.tap(240, 160);
		assertEquals(0, SaveData.gameMode);
		assertEquals(0, host.match().kickZone);
		host.rest();
		// Tapping at rest kicks, so one of the 10 hits is spent and 9 remain.
		host.tap(240, 160);
		host.rest();
		assertEquals(9, host.match().remainingHits);
		host.finish(15);
		assertEquals(4, host.game().state);
		assertEquals(50, SaveData.purchaseCount);
		// A second Host relaunches over the same app files, so the values below come back from
		// what the result saved.
		new Host();
		assertEquals(50, SaveData.purchaseCount);
		assertEquals(15, SaveData.progressLevel);
	}

	@Test
	public void coinsAre50Per15GoalsDoubledPer30And20From10() {
		Host host = Host.started();
		// Pairs of goals and expected coins: 9 pays nothing, 12 pays 20, and the pay climbs to 800
		// for 60.
		int[][] cases = { { 9, 0 }, { 12, 20 }, { 20, 50 }, { 35, 200 }, { 60, 800 } };
		for (int[] hitsAndCoins : cases) {
			int before = SaveData.purchaseCount;
			host.finish(hitsAndCoins[0]);
			assertEquals(hitsAndCoins[1], SaveData.purchaseCount - before);
			// 40 frames are about 680 ms, past the result's half-second lock, and the centre tap
			// then starts the next match.
			host.frames(40);
			host.tap(240, 160);
		}
	}

	@Test
	public void streaksRefundHitsAndALastGoalEarnsOne() {
		Host host = Host.started();
		host.tap(240, 160);
		host.rest();
		Match match = host.match();
		int[] refunds = new int[4];
		// Each round puts the ball at (9, 3) moving right and lets one update of 0.001 s score it.
		// The streak is cleared before rounds 0 and 3. Rounds 0 to 2 refund 0, 1 and 2, the length
		// of the streak minus one; round 3 starts a new streak with no hits left and gains the one
		// hit.
		for (int i = 0; i < 4; i++) {
			if (i % 3 == 0)
				match.consecutiveHits = 0;
			match.remainingHits = i == 3 ? 0 : 5;
			// Touch state is cleared so that update sees no input, and only the ball's motion
			// counts.
			match.touchState = match.pendingTouch = 0;
			match.ball.position.set(9, 3);
			match.ball.velocity.set(5, 0);
			int before = match.remainingHits;
			match.update(0.001f, 0, 0, null, null);
			refunds[i] = match.remainingHits - before;
		}
		assertArrayEquals(new int[] { 0, 1, 2, 1 }, refunds);
		assertEquals(4, match.hitCount);
	}

	@Test
	public void crossbarClassifiesWhereTheBallMeetsIt() {
		Crossbar bar = new Crossbar(6, 1, 0.5f);
		// Height 4 at x 5 gives 0, the same as the clear pass at x 6 below.
		assertEquals(0, bar.checkHit(5, 4, 0.62f, 0.75f));
		int[] found = new int[5];
		float[] heights = { 6.8f, 6.65f, 2.0f, 4.0f, 1.9f };
		for (int i = 0; i < 5; i++) {
			// The bar reports a hit only once until it is reset, as the repeated check after the
			// loop shows with 0.
			bar.reset(6, 1, 0.5f);
			found[i] = bar.checkHit(6, heights[i], 0.62f, 0.75f);
		}
		// top 7.175 over the bar, top 7.025 on its edge, bottom 1.625 on the low edge, clear
		// through, bottom 1.525 under the low line
		assertArrayEquals(new int[] { 1, 2, 3, 0, 1 }, found);
		assertEquals(0, bar.checkHit(6, 6.8f, 0.62f, 0.75f));
	}

	@Test
	public void ballBouncesOffTheGroundAndTheNet() {
		Host.started();
		Ball ball = new Ball(5, 1.3f);
		ball.launch(10, -4, 0, 0.5f);
		// The ball starts at 1.3 moving down, so one 0.02 s step takes it under the ground. It
		// comes back at 1.29 with its vertical speed turned upwards, and its horizontal speed is
		// about 5.
		ball.update(0.02f);
		assertEquals(1.29f, ball.position.y, 0.001f);
		assertTrue(ball.velocity.y > 0);
		assertEquals(5, ball.velocity.x, 0.2f);
		ball.launch(20, 0, 1, 1);
		// Placed just short of the net at speed 20, the ball reaches it in one step, which sets
		// hitFlag and sends the ball back.
		ball.position.set(10.79f, 5);
		ball.update(0.02f);
		assertEquals(1, ball.hitFlag);
		assertTrue(ball.velocity.x < 0);
	}

	@Test
	public void chaseTargetIsSavedOnBackAndContinuedAlsoAfterARestart() {
		Host host = Host.started();
		// The tap at 120, 24 opens Chase Target, which is gameMode 3 with a target above zero.
		host.tap(120, 24);
		Match match = host.match();
		assertEquals(3, SaveData.gameMode);
		int target = match.targetHits;
		assertTrue(target > 0);
		host.rest();
		host.tap(240, 160);
		host.rest();
		// The target, hits left, score and tackles after one kick, compared below after continuing
		// and after a relaunch.
		int[] played = { target, match.remainingHits, match.hitCount, match.tackleCount };
		// Back saves the running chase and returns to the overlay; tapping the same spot then
		// continues it instead of starting anew.
		host.back();
		assertEquals("Game Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, host.match().kickZone);
		host.tap(120, 24);
		assertEquals("Game Continued...", ShadowToast.getTextOfLatestToast());
		match = host.match();
		assertArrayEquals(played, new int[] { match.targetHits, match.remainingHits, match.hitCount, match.tackleCount });
		host.back();
		// Host.started relaunches the app, so the chase is read back from the saved files.
		host = Host.started();
		host.tap(120, 24);
		match = host.match();
		assertArrayEquals(played, new int[] { match.targetHits, match.remainingHits, match.hitCount, match.tackleCount });
	}

	@Test
	public void reachingTheTargetWinsACupStepAndALaterTapShowsTheStatsFirst() {
		Host host = Host.started();
		host.tap(120, 24);
		int fouls = SaveData.totalFouls;
		host.finish(host.match().targetHits);
		// Scoring exactly the target counts as a win, lastKind 1, and moves totalFouls from 0 to 1
		// or on by 2.
		assertEquals(1, host.match().lastKind);
		assertEquals(fouls == 0 ? 1 : fouls + 2, SaveData.totalFouls);
		host.back();
		host.tap(120, 24);
		// After a win, the chase button first shows the result again in stats-only form; the
		// centre tap after the lock starts a fresh chase.
		assertEquals(4, host.game().state);
		assertEquals(1, Match.statsOnly);
		host.frames(40);
		host.tap(240, 160);
		assertEquals(1, host.game().state);
		assertEquals(3, SaveData.gameMode);
		assertEquals(0, host.match().kickZone);
	}

	@Test
	public void chaseOutcomeMovesTheNextTargetsBase() {
		Host host = Host.started();
		host.tap(120, 24);
		SaveData.totalWins = 20;
		host.match().targetHits = 25;
		// A miss by 15 of the 25 target lowers the base from 20 to 14.
		host.finish(10);
		assertEquals(14, SaveData.totalWins);
		host.frames(40);
		host.tap(240, 160);
		SaveData.totalWins = 20;
		SaveData.totalGoals = 0;
		host.match().targetHits = 25;
		host.finish(25);
		// 25 + 20 / 10, plus a third of the hits left
		assertEquals(27, SaveData.totalWins);
	}

	@Test
	public void resultScreenWaitsHalfASecondThenRestartsOrOpensRanksAndShop() {
		Host host = Host.started();
		host.tap(240, 160);
		host.finish(12);
		GameRunner result = host.game();
		// Taps before the half-second lock is over are ignored, so the same result screen stays.
		host.tap(240, 200);
		assertSame(result, host.screen());
		host.frames(40);
		// 343, 139 opens the leaderboard and 131, 258 the shop.
		host.tap(343, 139);
		assertEquals(1, host.activity.gameClient.leaderboardShown);
		assertEquals(1, host.activity.showRanks);
		host.tap(131, 258);
		assertTrue(host.screen() instanceof ShopScreen);
		host.back();
		// Back from the shop returns to the game screen, where a second result is forced.
		host.finish(3);
		host.frames(40);
		GameRunner before = host.game();
		// After the lock, a tap at 240, 200 replaces the screen with a new GameRunner that is
		// already in play.
		host.tap(240, 200);
		assertNotSame(before, host.screen());
		assertEquals(0, host.match().kickZone);
	}

	@Test
	public void pauseScreenResumesRestartsOrLeaves() {
		Host host = Host.started();
		host.tap(240, 160);
		host.pause();
		assertEquals(2, host.game().state);
		// 440, 217 is the resume button: the game goes back to state 1 without a new screen.
		host.tap(440, 217);
		assertEquals(1, host.game().state);
		// The controller must be resumed before the next pause call is a real pause.
		host.controller.resume();
		host.pause();
		GameRunner paused = host.game();
		host.tap(191, 172);
		host.frames(1);
		assertNotSame(paused, host.screen());
		assertEquals(0, host.match().kickZone);
		host.controller.resume();
		host.pause();
		// 299, 172 leaves the match for the overlay.
		host.tap(299, 172);
		assertEquals(-1, host.match().kickZone);
	}

	@Test
	public void backLeavesTheMatchThenClosesTheGame() {
		Host host = Host.started();
		host.tap(240, 160);
		host.back();
		assertEquals(-1, host.match().kickZone);
		// A back on the overlay finishes the activity, and closing writes the settings file.
		host.back();
		assertTrue(host.activity.isFinishing());
		assertTrue(host.activity.getFileStreamPath("settings").exists());
	}

	@Test
	public void cpuKicksByItselfAndTheSeriesIsScored() {
		Host host = Host.started();
		SaveData.gameMode = 1;
		// A restart is needed to start a match in the gameMode set above.
		host.restart();
		host.rest();
		host.tap(240, 160);
		// Waits until the CPU's turn, mode 1, and then until its kick lowers hitLimit from 10 to
		// 9.
		for (int i = 0; i < 400 && host.match().mode != 1; i++)
			host.frames(1);
		for (int i = 0; i < 300 && host.match().hitLimit == 10; i++)
			host.frames(1);
		assertEquals(9, host.match().hitLimit);
		Match match = host.match();
		int[] opponentScores = { 0, 2 };
		for (int game = 0; game < 2; game++) {
			if (game > 0) {
				host.frames(40);
				host.tap(240, 200);
			}
			match = host.match();
			// hitLimit 0 with the opponent's score set forces the end of the game at 2 against 0,
			// then at 2 against 2.
			match.hitLimit = 0;
			match.opponentHits = opponentScores[game];
			host.finish(2);
			if (game == 0)
				assertEquals(1, match.lastKind);
		}
		// a draw counts for both sides: 2 to 1, the series of three is over
		assertEquals(1, Match.winCount);
		assertEquals(2, Match.lossCount);
		host.frames(40);
		host.tap(240, 200);
		// After a finished series, the next game's tap clears both counts.
		assertEquals(0, Match.winCount + Match.lossCount);
	}
}
