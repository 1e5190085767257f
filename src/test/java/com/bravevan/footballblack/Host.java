package com.bravevan.footballblack;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import screens.Screen;

/**
 * The host's part of running the game under Robolectric: launches MainActivity, creates the GL
 * surface at 480 by 320, draws frames 17 ms apart and gives taps as touch events on its view.
 */
public class Host {
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public Host() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		activity.onSurfaceCreated(null, null);
		activity.onSurfaceChanged(null, 480, 320);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(17);
			activity.onDrawFrame(null);
			ShadowLooper.idleMainLooper();
		}
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getGLGraphics().dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A tap at x, y in surface pixels (y downwards): down, a frame, up, a frame.
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	public Screen screen() {
		return activity.getCurrentScreen();
	}

	public void back() {
		activity.onBackPressed();
		frames(1);
	}
}
