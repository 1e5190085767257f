/*
 * Puts the app into a known launch state and then steps it one frame at a time. tap, back, pause
 * and restart are built on frames and touch. screen, game and match read the current screen, that
 * screen cast to GameRunner, and its match. rest and finish loop on frames with a cap so a test
 * cannot spin forever, and drawn swaps in a recording SpriteBatch for one frame.
 */
package com.bravevan.footballblack;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import app.progress.SaveData;
import graphics.SpriteBatch;
import graphics.TextureRegion;
import screens.Screen;

/**
 * The host's part of running the game under Robolectric: a fresh process launches MainActivity,
 * creates the GL surface at 480 by 320, draws frames 17 ms apart and gives taps as touch events
 * on its view. The app's files stay within a test, so a second Host is a restart.
 */
public class Host {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Host() {
		// the static state a new process starts with
		SaveData.soundOn = SaveData.musicOn = SaveData.firstGoalPending = true;
		SaveData.meterRate = 0.6f;
		SaveData.highScore = SaveData.pendingRequest = SaveData.savedRemaining = 0;
		Match.queuedMode = -1;
		// Every media file gets a one-hour duration and no preparation delay, so the music and
		// crowd players can be prepared and played under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// setup runs the activity through create, start and resume before the surface callbacks
		// below.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The surface callbacks are called directly with null GL arguments, and 480 by 320 is the
		// size that tap coordinates assume.
		activity.onSurfaceCreated(null, null);
		activity.onSurfaceChanged(null, 480, 320);
	}

	/** Launched and faded into the game's title overlay. */
	public static Host started() {
		Host host = new Host();
		// 130 frames of 17 ms come to about 2.2 s of clock time, after which StartTest finds the
		// title gone.
		host.frames(130);
		return host;
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Under Robolectric this moves the test clock on by 17 ms instead of blocking, so
			// time-based animation and timers advance.
			SystemClock.sleep(17);
			activity.onDrawFrame(null);
			// Runs the tasks posted to the main looper during the frame, such as toasts, dialogs
			// and their callbacks.
			ShadowLooper.idleMainLooper();
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getGLGraphics().dispatchTouchEvent(event);
		event.recycle();
	}

	/** A tap at x, y of the 480 by 320 view (y upwards): down, a frame, up, a frame. */
	public void tap(float x, float y) {
		// View y grows downwards, so y is flipped: a tap at y 24 is sent at view y 296.
		touch(MotionEvent.ACTION_DOWN, x, 320 - y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, 320 - y);
		frames(1);
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public GameRunner game() {
		// Throws ClassCastException when the current screen is not a GameRunner, for example the
		// title or the menu.
		return (GameRunner) screen();
	}

	public Match match() {
		return game().match;
	}

	public void back() {
		activity.onBackPressed();
		frames(2);
	}

	public void pause() {
		controller.pause();
		frames(1);
	}

	/** A new match of the current mode, through the pause screen's restart button. */
	public void restart() {
		pause();
		tap(191, 172);
		frames(2);
		// The restart is tapped while the activity is paused, so the controller is resumed
		// afterwards to bring it back to running.
		controller.resume();
	}

	/** Frames until the ball rests on its spot, ready for a kick, or the match is over. */
	public void rest() {
		// Stops after at most 1000 frames, or as soon as the state leaves 1. The spot check
		// compares floats exactly, so it only matches when the game sets the ball to exactly 1.95
		// and 1.4.
		for (int i = 0; i < 1000 && game().state == 1; i++) {
			Match m = match();
			if (m.mode == 0 && m.ball.velocity.x == 0 && m.ball.position.x == 1.95f && m.ball.position.y == 1.4f)
				return;
			frames(1);
		}
	}

	/** Ends the current turn with the given score and no hits left; frames until the result shows. */
	public void finish(int hits) {
		Match m = match();
		m.hitCount = hits;
		m.remainingHits = 0;
		m.ball.velocity.set(0, 0);
		// 1.29 is the height at which a bounced ball settles in ballBouncesOffTheGroundAndTheNet,
		// so the stopped ball lies on the ground. The loop then gives the game up to 50 frames to
		// reach state 4.
		m.ball.position.set(5, 1.29f);
		for (int i = 0; i < 50 && game().state != 4; i++)
			frames(1);
	}

	/** Records the regions the game screen draws in its next frame. */
	public List<TextureRegion> drawn() {
		List<TextureRegion> regions = new ArrayList<TextureRegion>();
		// Only regions passed to drawRotatedAlpha are recorded, and that method no longer draws.
		SpriteBatch batch = new SpriteBatch(activity.getGLGraphics(), 2000) {
			@Override
			public void drawRotatedAlpha(float x, float y, float w, float h, float angle, TextureRegion region, float alpha) {
				regions.add(region);
			}
		};
		// Both the screen and its renderer hold a batch, so both are replaced; the swap is never
		// undone for the rest of the Host.
		game().batch = batch;
		game().renderer.batch = batch;
		frames(1);
		return regions;
	}
}
