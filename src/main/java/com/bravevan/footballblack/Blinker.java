/*
 * Toggles an on/off phase every period seconds while running. start sets it running in the ON
 * phase, and stop clears both running and phase. When maxCycles is set, the blinker stops itself
 * after that many cycles.
 */
package com.bravevan.footballblack;

import framework.Rectangle;

public class Blinker extends Rectangle {
	int phase = 0; // 0=off, 1=on
	float elapsed = 0.0f;
	float period = 1.0f;
	int running = 0;
	public float onTime = 0.2f;
	public float offTime = 0.2f;
	int cycleCount = 0;
	int received = 0;
	int maxCycles = -1;// -1 == infinite
	float totalTime = 0.0f;

	public Blinker(float x, float y) {
		super(x, y, 1, 1);
	}

	public void stop() {
		running = 0;
		phase = 0;
		totalTime = 0;
	}

	public void start(float x, float y, float period1, float period2, float total, int noreset) {
		running = 1;
		phase = 1; // start in ON phase
		totalTime = 0;
		// With noreset 1 the blinker restarts with its previous timing and position.
		if (noreset == 1) return;
		onTime = period1;
		offTime = period2;
		position.set(x, y);
		period = total;
	}

	public boolean isRunning() {
		return running != 0;
	}

	public void update(float delta) {
		if (running == 0) return;
		elapsed += delta;
		totalTime += delta;
		if (elapsed >= period) {
			elapsed = 0.0f;
			if (phase == 0) {
				// going from OFF → ON
				phase = 1;
				// Only OFF-to-ON transitions count; with -1 it never stops by itself.
				if (maxCycles != -1) {
					cycleCount++;
					if (cycleCount == maxCycles) {
						cycleCount = 0;
						stop();
					}
				}
			} else {
				// going from ON → OFF
				phase = 0;
			}
		}
	}
}
