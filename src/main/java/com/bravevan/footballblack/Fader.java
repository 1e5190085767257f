/*
 * Animates alpha over duration seconds: direction 0 fades from 1 to 0, and any other direction
 * fades from 0 to 0.8. The step is 1/duration per second, and reset leaves alpha at the end value.
 */
package com.bravevan.footballblack;

import framework.Rectangle;

public class Fader extends Rectangle {
	float speed;
	float direction;
	int active = 0;
	float elapsed = 0.0f;
	float duration = 0.0f;
	float alpha = 0.0f;

	public Fader(float x, float y) {
		super(x, y, 1, 1);
	}

	public void reset() {
		active = 0;
		alpha = direction == 0 ? 0.0f : 0.80f;
		elapsed = 0.0f;
	}

	public void start(float duration, int direction) {
		this.duration = duration;
		this.direction = direction;
		this.elapsed = 0.0f;
		alpha = direction == 0 ? 1.0f : 0.0f;
		active = 1;
	}

	public void update(float delta) {
		if (active == 0) return;
		elapsed += delta;
		float step = (1.0f / duration) * delta;
		if (direction == 0) {
			alpha -= step;
			if (alpha <= 0) {
				reset();
			}
		} else {
			alpha += step;
			if (alpha >= 0.80f) {
				reset();
			}
		}
	}
}
