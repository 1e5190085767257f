/*
 * Stand-in for the online games service (sign-in, leaderboard, achievements), which can't be had
 * here. It keeps everything in memory on this device: sign-in succeeds when asked, submitted
 * scores are kept per player, and ranks and player-centred rows are computed from them.
 */
package services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GamesService {

	public static class Score {
		public final int rank;
		public final String player;
		public final long value;

		Score(int rank, String player, long value) {
			this.rank = rank;
			this.player = player;
			this.value = value;
		}
	}

	String player;
	final Map<String, Long> best = new HashMap<String, Long>();
	public final List<String> unlocked = new ArrayList<String>();
	public int leaderboardShown, achievementsShown;

	public String signIn() {
		player = "player";
		return player;
	}

	public boolean isSignedIn() {
		return player != null;
	}

	/**
	 * Keeps the best score of each player.
	 */
	public void submitScore(String name, long score) {
		Long old = best.get(name);
		if (old == null || score > old)
			best.put(name, score);
	}

	/**
	 * Up to count rows around the signed-in player, best first, ranked from 1; empty when the
	 * player has no score.
	 */
	public List<Score> loadPlayerCenteredScores(int count) {
		List<Map.Entry<String, Long>> all = new ArrayList<Map.Entry<String, Long>>(best.entrySet());
		all.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		List<Score> rows = new ArrayList<Score>();
		int at = -1;
		for (int i = 0; i < all.size(); i++)
			if (all.get(i).getKey().equals(player))
				at = i;
		if (at < 0)
			return rows;
		int first = Math.max(0, Math.min(at - count / 2, all.size() - count));
		for (int i = first; i < all.size() && rows.size() < count; i++)
			rows.add(new Score(i + 1, all.get(i).getKey(), all.get(i).getValue()));
		return rows;
	}

	public void showLeaderboard() {
		leaderboardShown++;
	}

	public void unlock(String achievement) {
		if (!unlocked.contains(achievement))
			unlocked.add(achievement);
	}

	public void showAchievements() {
		achievementsShown++;
	}
}
