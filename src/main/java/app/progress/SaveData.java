/*
 * Holds the game's settings, progress, shop and savegame state in static fields used across the
 * program. It saves that state as plain text, one value per line, in four FileStore files:
 * settings, shop, savegame and achievements. loadProgress resets defaults and then reads the files
 * in that order, so each writer (saveSettings, saveShop, saveGame, checkAchievements) must emit
 * its values in exactly the order loadProgress parses them. The raise and lower methods step a
 * shared volume level and push it to the activity. The loops here share one static index field.
 */
package app.progress;

import com.bravevan.footballblack.Assets;
import com.bravevan.footballblack.MainActivity;
import com.bravevan.footballblack.Match;
import com.bravevan.footballblack.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import framework.FileStore;

public class SaveData {

	public static boolean adsEnabled;

	public static Boolean pcMode = false;

	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean firstGoalPending = true;

	public static Boolean soundSettingOn = true;

	public static int launchCount;

	public static int savedLevel;
	public static int savedScore;
	public static int savedLives;
	/**
	 * Filled from the last three values of savegame, but loadProgress does not reset these with
	 * the other saved fields, so a failed read keeps their earlier values.
	 */
	public static int savedRemaining, savedHitCount, savedTouches;

	public static int tutorialStage;
	public static int progressLevel;

	public static boolean gameOver;
	/**
	 * Level passed to Assets.activity.setVolume by the four step methods below; raiseLevel and
	 * raiseLevelFast stop at 1, and raiseLevelCapped settles at 0.6.
	 */
	public static float meterRate = 0.6f;
	/**
	 * Step unit, multiplied by mod: raiseLevel adds one unit, raiseLevelFast four, and lowerLevel
	 * subtracts two.
	 */
	public static float meterLevelFloat = 0.1f;
	public static float meterLevel;

	public static int savedStage;

	public static int shopCoins;
	public static int shopGems;
	public static int shopBoost;

	public static int shopUpgrades[];

	public static int timeLimit;

	/**
	 * Starts at 2, loadProgress sets it to 3, and then to 0 once it has read a stored launch count
	 * above zero.
	 */
	public static int startupPhase = 2;

	public static int savedTime;

	/**
	 * With the defaults and mod 1, one call takes 0.6 to 0.6 + 4 * 0.1 = 1.0; the cap makes the
	 * rate exactly 1 after any overshoot, which the early return relies on.
	 */
	public static void raiseLevelFast(float mod) {
		if (meterRate == 1)
			return;
		// The volume is set from the value before this call's step, so the activity lags one call
		// behind meterRate.
		Assets.activity.setVolume(meterRate);
		meterRate += 4 * meterLevelFloat * mod;
		if (meterRate > 1)
			meterRate = 1;
	}

	public static void raiseLevel(float mod) {
		if (meterRate == 1)
			return;
		Assets.activity.setVolume(meterRate);
		meterRate += meterLevelFloat * mod;
		if (meterRate > 1)
			meterRate = 1;
	}

	/**
	 * Adds 0.02 * mod and clamps to 0.6, so a rate above 0.6, such as 1, drops straight to 0.6 on
	 * the next call; only an exact 0.6 returns early.
	 */
	public static void raiseLevelCapped(float mod) {
		if (meterRate == 0.6f)
			return;
		Assets.activity.setVolume(meterRate);
		meterRate += 0.02f * mod;
		if (meterRate > 0.6f)
			meterRate = 0.6f;
	}

	/**
	 * Subtracts 0.2 * mod by default; a result below 0 stays until the next call, which clamps it
	 * to 0 before it reaches setVolume.
	 */
	public static void lowerLevel(float mod) {
		if (meterRate == 0)
			return;
		if (meterRate < 0)
			meterRate = 0;
		Assets.activity.setVolume(meterRate);
		meterRate -= 2 * meterLevelFloat * mod;
	}

	public static int difficulty = 3;

	public static int totalWins;
	public static int totalLosses;
	public static int totalDraws;
	public static int totalGoals;
	public static int totalShots;
	public static int totalFouls;

	public static int score;

	public static boolean debugMode;

	public static int lastLevel;

	public static int stepCount;
	public static int bonusCount;

	public static int comboCount;
	public static int comboBest;
	public static int specialCount;

	public static List<String> achievementMessages;
	public static int achievementLevel;
	public static String pendingText = "";

	public static int roundIndex;

	public static int purchaseCount;

	/**
	 * Resets the progress fields to defaults, then overwrites them from the files; after a read or
	 * parse failure, every value not yet read keeps its default. It allocates shopUpgrades, which
	 * saveShop needs.
	 */
	public static void loadProgress(FileStore fs) {
		BufferedReader buffio = null;

		launchCount = 0;
		meterLevel = 0;
		pcMode = false;
		adsEnabled = true;
		tutorialStage = 0;
		gameMode = 0;

		savedLevel = 0;
		savedLives = 0;
		savedScore = 0;

		roundIndex = 0;
		difficulty = 3;

		savedStage = 0;

		totalWins = 0;
		totalLosses = 0;
		totalDraws = 0;
		totalGoals = 0;
		totalShots = 0;
		totalFouls = 0;
		lastLevel = 0;

		score = 0;
		progressLevel = 0;
		achievementLevel = 0;

		timeLimit = 1000;

		shopUpgrades = new int[15];

		for (index = 0; index < 15; index++) {
			shopUpgrades[index] = 0;
		}

		startupPhase = 3;

		stepCount = 0;
		bonusCount = 0;

		comboCount = 0;
		comboBest = 0;
		specialCount = 0;
		tickCounter = 0;

		Match.winCount = 0;
		Match.lossCount = 0;

		shopCoins = 0;
		shopGems = 0;
		shopBoost = 0;
		purchaseCount = 0;

		achievementMessages = new ArrayList<String>();
		pendingText = "";

		try {
			// Reads fourteen lines in the order saveSettings writes them. A missing integer line
			// gives null, which parseInt rejects, and that skips the rest of settings and the
			// shop, savegame and achievements files.
			buffio = new BufferedReader(new InputStreamReader(fs.readFile("settings")));
			soundOn = Boolean.parseBoolean(buffio.readLine());
			musicOn = Boolean.parseBoolean(buffio.readLine());
			firstGoalPending = Boolean.parseBoolean(buffio.readLine());
			launchCount = Integer.parseInt(buffio.readLine());

			progressLevel = Integer.parseInt(buffio.readLine());
			timeLimit = Integer.parseInt(buffio.readLine());

			adsEnabled = Boolean.parseBoolean(buffio.readLine());

			lastLevel = Integer.parseInt(buffio.readLine());
			totalDraws = Integer.parseInt(buffio.readLine());

			totalWins = Integer.parseInt(buffio.readLine());
			totalLosses = Integer.parseInt(buffio.readLine());

			totalFouls = Integer.parseInt(buffio.readLine());
			totalGoals = Integer.parseInt(buffio.readLine());

			difficulty = Integer.parseInt(buffio.readLine());

			buffio.close();

			// Shop, savegame and achievements are only read when the settings file parsed completely.
			try {
				buffio = new BufferedReader(new InputStreamReader(fs.readFile("shop")));
				// Values parsed before a failure stay; for example, a three-line shop file keeps
				// coins, gems and boost but leaves purchaseCount and every upgrade at 0.
				shopCoins = Integer.parseInt(buffio.readLine());
				shopGems = Integer.parseInt(buffio.readLine());
				shopBoost = Integer.parseInt(buffio.readLine());
				purchaseCount = Integer.parseInt(buffio.readLine());

				for (index = 0; index < 15; index++) {
					shopUpgrades[index] = Integer.parseInt(buffio.readLine());
				}

				buffio.close();

			} catch (Exception e3) {
			} finally {
				// If opening shop failed, buffio still holds the already closed settings reader,
				// and closing a BufferedReader twice has no effect.
				try {
					buffio.close();
				} catch (IOException exx3) {
				}
			}

			try {
				// Eight values in saveGame's write order.
				buffio = new BufferedReader(new InputStreamReader(fs.readFile("savegame")));
				savedLevel = Integer.parseInt(buffio.readLine());

				savedScore = Integer.parseInt(buffio.readLine());
				savedLives = Integer.parseInt(buffio.readLine());

				savedStage = Integer.parseInt(buffio.readLine());

				savedTime = Integer.parseInt(buffio.readLine());
				savedRemaining = Integer.parseInt(buffio.readLine());
				savedHitCount = Integer.parseInt(buffio.readLine());
				savedTouches = Integer.parseInt(buffio.readLine());
				buffio.close();

			} catch (IOException exx1) {
			} catch (NumberFormatException exx2) {
			} finally {
				try {
					if (buffio != null)
						buffio.close();
				} catch (IOException exx3) {
				}

			}

			// The tier reached, as checkAchievements writes it.
			try {
				buffio = new BufferedReader(new InputStreamReader(fs.readFile("achievements")));
				achievementLevel = Integer.parseInt(buffio.readLine());
				buffio.close();
			} catch (Exception e4) {
			}

		} catch (IOException ex1) {
		} catch (NumberFormatException ex2) {
		} finally {
			try {
				if (buffio != null)
					buffio.close();
			} catch (IOException ex3) {
			}
		}

		// A first launch reads launchCount 0, or keeps it after a failed read, so startupPhase
		// stays 3; any later launch sets it to 0.
		if (launchCount > 0)
			startupPhase = 0;

		// Stops counting at 22: a stored 21 becomes 22, and a stored 22 stays 22.
		if (launchCount <= 21)
			launchCount++;

		// 3 is the untouched default; once the count passes 3 (a stored 3 becomes 4), difficulty
		// changes to 0.
		if (launchCount > 3 && difficulty == 3)
			difficulty = 0;

	}

	/**
	 * Keeps progressLevel at the highest level reached (progressLevel 12 with level 9 stays 12,
	 * level 15 raises it to 15). It writes the shop first, then the fourteen settings lines in
	 * loadProgress's read order.
	 */
	public static void saveSettings(FileStore fs, int level) {

		if (level > progressLevel)
			progressLevel = level;
		BufferedWriter bufwrt = null;

		saveShop(fs);

		try {
			bufwrt = new BufferedWriter(new OutputStreamWriter(fs.writeFile("settings")));
			bufwrt.write(Boolean.toString(soundOn));
			bufwrt.write("\n");
			bufwrt.write(Boolean.toString(musicOn));
			bufwrt.write("\n");
			bufwrt.write(Boolean.toString(firstGoalPending));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(launchCount));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(progressLevel));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(timeLimit));

			bufwrt.write("\n");
			bufwrt.write(Boolean.toString(adsEnabled));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(lastLevel));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(totalDraws));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(totalWins));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(totalLosses));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(totalFouls));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(totalGoals));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(difficulty));

			bufwrt.close();

		} catch (IOException ex1) {
		} finally {

			try {
				if (bufwrt != null)
					bufwrt.close();
			} catch (IOException ex2) {
			}
		}
	}

	/**
	 * Climbs a ladder of seven tiers at progress levels 5, 10, 20, 30, 50, 70 and 100, adding one
	 * message for each tier gained, then shows popups if any were gained and stores the tier.
	 */
	public static void checkAchievements(FileStore fs) {
		// Does nothing when the device check fails, no game client exists, the player is not
		// signed in, or the last tier, 7, is already reached.
		if (!DeviceCheck.isSupported() || MainActivity.instance.gameClient == null || !MainActivity.instance.isSignedIn()
				|| achievementLevel == 7)
			return;
		achievementMessages.clear();

		// Each test reads the tier set by the test before it, so one call can climb several tiers:
		// progressLevel 25 from tier 0 passes 5, 10 and 20 and ends at tier 3 with three messages.
		if (progressLevel >= 5 && achievementLevel == 0) {
			achievementLevel = 1;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_newbie));
		}

		if (progressLevel >= 10 && achievementLevel == 1) {
			achievementLevel = 2;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_newbie_plus));
		}

		if (progressLevel >= 20 && achievementLevel == 2) {
			achievementLevel = 3;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_expert));
		}

		if (progressLevel >= 30 && achievementLevel == 3) {
			achievementLevel = 4;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_expert_plus));
		}

		if (progressLevel >= 50 && achievementLevel == 4) {
			achievementLevel = 5;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_champ));
		}

		if (progressLevel >= 70 && achievementLevel == 5) {
			achievementLevel = 6;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_champ_plus));
		}

		if (progressLevel >= 100 && achievementLevel == 6) {
			achievementLevel = 7;
			achievementMessages.add(MainActivity.appContext.getResources().getString(R.string.achievement_ultimate_champion));
		}

		if (achievementMessages.size() > 0) {
			MainActivity.instance.showAchievementPopups();
		}

		// The file is rewritten on every call that gets past the guard, even when the tier has not
		// changed.
		BufferedWriter bufwrt = null;
		try {
			bufwrt = new BufferedWriter(new OutputStreamWriter(fs.writeFile("achievements")));
			bufwrt.write(Integer.toString(achievementLevel));
			bufwrt.write("\n");

		} catch (IOException ex1) {
		} finally {

			try {
				if (bufwrt != null)
					bufwrt.close();
			} catch (IOException ex2) {
			}
		}
	}

	/**
	 * Stores the given values and writes eight lines; savedStage, savedRemaining, savedHitCount
	 * and savedTouches are written from their current static values, so set those before calling.
	 */
	public static void saveGame(FileStore fs, int level, int score, int lives, int time) {

		savedLevel = level;
		savedScore = score;
		savedLives = lives;
		savedTime = time;

		BufferedWriter bufwrt = null;
		try {
			bufwrt = new BufferedWriter(new OutputStreamWriter(fs.writeFile("savegame")));
			bufwrt.write(Integer.toString(savedLevel));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(savedScore));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(savedLives));

			bufwrt.write("\n");
			bufwrt.write(Integer.toString(savedStage));

			for (int value : new int[] { savedTime, savedRemaining, savedHitCount, savedTouches }) {
				bufwrt.write("\n");
				bufwrt.write(Integer.toString(value));
			}

		} catch (IOException ex1) {
		} finally {

			try {
				if (bufwrt != null)
					bufwrt.close();
			} catch (IOException ex2) {
			}
		}
	}

	/**
	 * Writes four counters, then the 15 upgrade slots, nineteen lines in all. shopUpgrades must
	 * already be allocated, because only IOException is caught.
	 */
	public static void saveShop(FileStore fs) {

		BufferedWriter bufwrt = null;
		try {
			bufwrt = new BufferedWriter(new OutputStreamWriter(fs.writeFile("shop")));

			bufwrt.write(Integer.toString(shopCoins));
			bufwrt.write("\n");
			bufwrt.write(Integer.toString(shopGems));
			bufwrt.write("\n");
			bufwrt.write(Integer.toString(shopBoost));
			bufwrt.write("\n");
			bufwrt.write(Integer.toString(purchaseCount));

			for (index = 0; index < 15; index++) {
				bufwrt.write("\n");
				bufwrt.write(Integer.toString(shopUpgrades[index]));
			}

		} catch (IOException ex1) {
		} finally {

			try {
				if (bufwrt != null)
					bufwrt.close();
			} catch (IOException ex2) {
			}
		}
	}

	private static int currentChar;
	/**
	 * Loop counter shared by loadProgress, saveShop and hasNonPrintableAscii; these must not run
	 * at the same time, since each rewrites it.
	 */
	private static int index;
	private static int stringLength;

	// Returns true as soon as a character outside printable ASCII is found.
	public static Boolean hasNonPrintableAscii(String text) {
		// Codes 32 through 126 count as printable, and an empty string returns false; a string
		// holding a tab (code 9) returns true.
		stringLength = text.length();
		for (index = 0; index < stringLength; index++) {
			currentChar = text.charAt(index);
			if (currentChar < 32 || currentChar >= 127) {
				return true;
			}
		}
		return false;
	}

	public static int gameMode;
	public static int tickCounter;

	public static boolean ballBounce;
	public static int windFlag;
	public static int bonusLives;
	public static int unlocked;
	// this run's best, submitted to the leaderboard
	public static int highScore;
	// what to do once sign-in completes: 7 shows the leaderboard
	public static int pendingRequest;
	// 1 weekly, else daily
	public static int leaderboardPeriod;
	public static boolean adConsentRequired;
}
