/*
 * Sets up the app: on create it loads saved progress, the sounds and the crowd track, and when the
 * GL surface appears it loads textures and shows the title screen. It connects screens to the
 * games client for sign-in, scores, ranks and achievements, to ads and analytics, and to rooms for
 * two-player NET matches. A NET match trades fixed-size messages through Session.sendState and
 * onMessage. SaveData.pendingRequest carries a wish to see achievements or the leaderboard across
 * a sign-in. Screens reach the activity through the static instance; the nested Tracker, Session
 * and Messenger hold no state of their own.
 */
package com.bravevan.footballblack;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.progress.SaveData;
import app.progress.Social;
import app.progress.TitleScreen;
import framework.Game;
import framework.Music;
import services.Ads;
import services.Analytics;
import services.GamesService;
import services.Rooms;

/**
 * The start: loads the saved progress and the assets, shows the title, and joins the game to the
 * games, rooms, ads and analytics services (stand-ins in stubs/).
 */
public class MainActivity extends Game implements Rooms.Listener {
	/**
	 * Set in onCreate right after super; the static helpers here and in Social read it and assume
	 * it is set.
	 */
	public static MainActivity instance;
	public static Context appContext;
	public static boolean consentRequested;
	public static final Tracker tracker = new Tracker();
	public static final Session session = new Session();
	public static final Messenger messenger = new Messenger();

	// soundCue, the kick's launch and the six swing and crossbar values, then five cosmetics
	static final int MESSAGE_SIZE = 4 + 8 * 4 + 5 * 4;

	public GamesService gameClient;
	public String account;
	public final Ads ads = new Ads();
	public final Analytics analytics = new Analytics();
	/**
	 * Created in onCreate with this activity as its listener, so room events arrive at
	 * onRoomConnected, onMessage and onPeerLeft.
	 */
	public Rooms rooms;
	// the mode each NET match of the room starts in: 0 the player kicks first, 1 the opponent
	int firstMode;
	/**
	 * Loaded in onCreate through Assets.loadMusic, apart from Assets.music.
	 */
	Music crowd;

	// 1 once the leaderboard rows around the player are loaded
	public int showRanks;
	// the player's row: 1 top, 0 middle, -1 bottom, -2 none
	public int playerRow = -2;
	/**
	 * Filled by loadRanks; all empty until the first load succeeds.
	 */
	public String rankLineTop = "", rankLineMiddle = "", rankLineBottom = "", rankText = "";
	// -1 a row at or above the player, -2 below
	public int topArrow, middleArrow, bottomArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		appContext = getApplicationContext();
		Assets.activity = this;
		// Saved progress comes from the app's private files through FileStore.
		SaveData.loadProgress(getFileStore());
		// A missing sound file leaves onCreate as a RuntimeException, so the app stops at start.
		try {
			Assets.loadSounds(this);
			crowd = Assets.loadMusic(this, "crowd.wav");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		gameClient = new GamesService();
		rooms = new Rooms(this);
		// Set on every start from the ads service, after the progress load.
		SaveData.adConsentRequired = ads.consentRequired();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// super stores the GL handle and restarts the frame clock.
		super.onSurfaceCreated(gl, config);
		try {
			// Runs on every surface creation, since a new GL context has lost the old textures.
			Assets.loadTextures(this);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Only the first surface gets a title screen; after a re-creation the screen that was
		// showing stays.
		if (getCurrentScreen() == null) {
			setScreen(new TitleScreen(this));
			Assets.startPending = true;
		}
	}

	/**
	 * The crowd track follows the music switch; its volume follows SaveData's meter.
	 */
	public void setVolume(float volume) {
		// play returns at once when the track is already playing, and after stop the next play
		// prepares the player again.
		if (SaveData.musicOn)
			crowd.play();
		else
			crowd.stop();
		crowd.setVolume(volume);
	}

	public void playIntro() {
		Assets.music.play();
		crowd.play();
	}

	public boolean isSignedIn() {
		return gameClient.isSignedIn();
	}

	/**
	 * Signs in, submits the best so far, then does what SaveData.pendingRequest asked for.
	 */
	public void signIn() {
		// The returned account is the name that loadRanks compares with each score row.
		account = gameClient.signIn();
		if (SaveData.highScore > 0)
			gameClient.submitScore(account, SaveData.highScore);
		// The request is cleared before acting on it, so a call that signs in again, such as
		// showLeaderboard while still signed out, does not repeat it.
		int request = SaveData.pendingRequest;
		SaveData.pendingRequest = 0;
		if (request == 7)
			showLeaderboard();
		else if (request == 6)
			Social.showAchievements();
	}

	/**
	 * Acts on SaveData.roundIndex as the menu sets it: 7 the leaderboard, 6 the achievements.
	 */
	public void handlePendingAction() {
		// Only 7 and 6 lead anywhere; any other roundIndex does nothing.
		if (SaveData.roundIndex == 7)
			Social.showLeaderboards();
		else if (SaveData.roundIndex == 6)
			Social.showAchievements();
	}

	public void showLeaderboard() {
		// While signed out this only signs in; the leaderboard opens after that only when
		// SaveData.pendingRequest was 7.
		if (!isSignedIn()) {
			signIn();
			return;
		}
		gameClient.showLeaderboard();
		// Ranks are reloaded each time the board opens, so the result rows follow the latest
		// scores.
		loadRanks();
	}

	public void submitHighScore() {
		// While signed out nothing is sent here; signIn submits SaveData.highScore later when it
		// is above 0.
		if (!isSignedIn())
			return;
		gameClient.submitScore(account, SaveData.highScore);
		loadRanks();
	}

	/**
	 * Fills the result screen's three rank rows from the scores around the player.
	 */
	void loadRanks() {
		// Up to three rows around the player; an empty list leaves the old rows, arrows and
		// showRanks as they were.
		List<GamesService.Score> rows = gameClient.loadPlayerCenteredScores(3);
		if (rows.isEmpty())
			return;
		// With fewer than three rows, the rest stay empty with arrow 0.
		String[] lines = { "", "", "" };
		int[] arrows = { 0, 0, 0 };
		int playerRank = 0;
		playerRow = -2;
		for (int i = 0; i < rows.size(); i++) {
			GamesService.Score row = rows.get(i);
			lines[i] = row.rank + ". " + row.player + " " + row.value;
			if (row.player.equals(account)) {
				// Row 0 gives 1 (top), row 1 gives 0 and row 2 gives -1; with no row for account,
				// playerRow stays -2 and playerRank stays 0.
				playerRow = 1 - i;
				playerRank = row.rank;
			}
		}
		for (int i = 0; i < rows.size(); i++)
			arrows[i] = rows.get(i).rank <= playerRank ? -1 : -2;
		rankLineTop = lines[0];
		rankLineMiddle = lines[1];
		rankLineBottom = lines[2];
		topArrow = arrows[0];
		middleArrow = arrows[1];
		bottomArrow = arrows[2];
		rankText = "" + playerRank;
		showRanks = 1;
	}

	/**
	 * One popup for each tier that SaveData.checkAchievements has just awarded.
	 */
	public void showAchievementPopups() {
		// Each message is unlocked on the games client and toasted on the UI thread, since this
		// may run off it.
		for (String message : SaveData.achievementMessages) {
			gameClient.unlock(message);
			runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
		}
	}

	public void notifyMilestone() {
		analytics.logEvent("milestone");
	}

	public void startAds() {
		runOnUiThread(() -> ads.startBanner());
	}

	public void showConsentForm() {
		runOnUiThread(() -> ads.showConsentForm(this, () -> SaveData.adConsentRequired = false));
	}

	public void leaveRoom() {
		rooms.leave();
	}

	public void cleanUp() {
		rooms.leave();
		ads.destroy();
	}

	/**
	 * An opponent joined: the NET match starts, whatever screen was showing.
	 */
	@Override
	public void onRoomConnected(boolean first) {
		// This method sets gameMode 2 for a NET match; firstMode keeps which mode each later match
		// of the room starts in.
		SaveData.gameMode = 2;
		firstMode = first ? 0 : 1;
		Match.queuedMode = firstMode;
		// Replaces whatever screen is showing; setScreen pauses and disposes it.
		setScreen(new GameRunner(this, 0, 1, false));
	}

	/**
	 * The opponent's message: its kick (soundCue 1) or cancel (soundCue 3), then its shoes, ball,
	 * boost, badge and coins. A short message is dropped. A match still waiting for the opponent
	 * starts with it.
	 */
	@Override
	public void onMessage(byte[] data) {
		Match match = GameRunner.currentMatch;
		// Messages shorter than MESSAGE_SIZE, 4 + 32 + 20 = 56 bytes, are dropped, as is anything
		// that arrives while no match exists.
		if (match == null || data.length < MESSAGE_SIZE)
			return;
		if (match.mode == -1)
			Match.queuedMode = firstMode;
		// ByteBuffer is big-endian by default, as in sendState. The int cue sits at byte 0, the
		// eight floats at bytes 4 to 35 and the five ints at bytes 36 to 55.
		ByteBuffer in = ByteBuffer.wrap(data);
		int cue = in.getInt();
		if (cue == 1) {
			match.launchX = in.getFloat();
			match.launchY = in.getFloat();
			match.restSwingAngle = in.getFloat();
			match.restSwingDir = in.getFloat();
			match.restSwingPeriod = in.getFloat();
			match.restReach = in.getFloat();
			match.restBaseAngle = in.getFloat();
			match.restBaseY = in.getFloat();
			// resetFlag is set only for a kick, after all eight floats are stored.
			match.resetFlag = 1;
		} else {
			// Other cues skip the eight floats, so the five ints are always read from byte 36.
			in.position(4 + 8 * 4);
			if (cue == 3)
				match.lastAirState = 1;
		}
		// The five ints land in wallHits, ballSkin, dropCount, bounceCount and opponentCoins, in
		// the order sendState writes shopCoins, shopGems, shopBoost, totalShots and purchaseCount.
		match.wallHits = in.getInt();
		match.ballSkin = in.getInt();
		match.dropCount = in.getInt();
		match.bounceCount = in.getInt();
		match.opponentCoins = in.getInt();
		// Set after every accepted message, kick or not.
		match.waitTimer.received = 1;
	}

	/**
	 * The peer left: the series ends in the player's favour, shown as "Player Left".
	 */
	@Override
	public void onPeerLeft() {
		// Social.isWinner reads this score of 1.
		SaveData.savedLevel = 1;
		SaveData.score = 1;
	}

	public static class Tracker {
		public void onShot() {
			// Needs instance to be set by onCreate.
			instance.analytics.logEvent("shot");
		}
	}

	public static class Session {
		/**
		 * Sends the current match's soundCue, the kick's launch, the swing and crossbar before it,
		 * and the player's cosmetics and coins.
		 */
		public void sendState() {
			Match match = GameRunner.currentMatch;
			// The buffer holds exactly MESSAGE_SIZE bytes, so a put past byte 56 throws
			// BufferOverflowException; any put added here needs MESSAGE_SIZE and onMessage changed
			// with it.
			ByteBuffer out = ByteBuffer.allocate(MESSAGE_SIZE);
			// The cue goes first because onMessage decides by it: 1 for a kick, 3 for a cancel.
			out.putInt(match.soundCue);
			// The peer stores the ball's velocity as launchX and launchY.
			out.putFloat(match.ball.velocity.x).putFloat(match.ball.velocity.y);
			// These prev values become the peer's rest values, in the same order.
			out.putFloat(match.prevSwingAngle).putFloat(match.prevSwingDir).putFloat(match.prevSwingPeriod);
			out.putFloat(match.prevReach).putFloat(match.prevBaseAngle).putFloat(match.prevBaseY);
			out.putInt(SaveData.shopCoins).putInt(SaveData.shopGems).putInt(SaveData.shopBoost);
			out.putInt(SaveData.totalShots).putInt(SaveData.purchaseCount);
			instance.rooms.send(out.array());
		}
	}

	public static class Messenger {
		/**
		 * 0 shows an interstitial ad.
		 */
		public void send(int what) {
			// Any other value is ignored.
			if (what == 0)
				instance.runOnUiThread(() -> instance.ads.showInterstitial());
		}
	}
}
