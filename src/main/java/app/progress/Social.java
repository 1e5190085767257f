/*
 * Shows dialogs and toasts, and opens the games services' achievements and leaderboard screens
 * through MainActivity.instance. Every dialog and toast is built inside runOnUiThread, so callers
 * on the render thread can use these methods.
 */
package app.progress;

import android.app.AlertDialog;
import android.widget.Toast;

import com.bravevan.footballblack.MainActivity;
import com.bravevan.footballblack.R;

/**
 * Messages to the player and the games services' screens; may be called from the GL thread.
 */
public class Social {

	public static void show() {
		// MainActivity.instance must already be set by onCreate; the lambda captures the activity
		// so the dialog is built on the UI thread.
		MainActivity activity = MainActivity.instance;
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(R.string.app_name)
				.setMessage(R.string.info).setPositiveButton(android.R.string.ok, null).show());
	}

	public static void showMessage(String text) {
		MainActivity activity = MainActivity.instance;
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show());
	}

	public static void toast(String text) {
		MainActivity activity = MainActivity.instance;
		activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_SHORT).show());
	}

	/**
	 * Read when the peer left a NET match: SaveData.score 1 means the player stayed and wins.
	 */
	public static boolean isWinner() {
		return SaveData.score == 1;
	}

	/**
	 * Signs in first when needed; the achievements show once that completes.
	 */
	public static void showAchievements() {
		MainActivity activity = MainActivity.instance;
		if (activity.isSignedIn())
			activity.gameClient.showAchievements();
		else {
			// After signing in, MainActivity.signIn reads 6 and calls this method again to open
			// the achievements.
			SaveData.pendingRequest = 6;
			activity.signIn();
		}
	}

	public static void showLeaderboards() {
		// When signed out, showLeaderboard signs in first, and signIn reads 7 to open the
		// leaderboard afterwards.
		SaveData.pendingRequest = 7;
		MainActivity.instance.showLeaderboard();
	}
}
