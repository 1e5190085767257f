/*
 * Tracks a bar at position.x and reports, only once per reset, where an object crossing it falls
 * relative to an upper limit 8 - postX and a lower limit barY + 1.2.
 */
package com.bravevan.footballblack;

import framework.Rectangle;

public class Crossbar extends Rectangle {
	float hitDelay = 0.0f;
	float postX, barY;
	int hit;
	public Crossbar (float x, float postX, float barY) {
		super (x, 0, 0, 0);
		velocity.set(0, 0);
		hitDelay = 0;
		hit = 0;
		this.postX = postX;
		this.barY = barY;
	}
	public void setPosition(float postX, float barY) {
		this.postX = postX;
		this.barY = barY;
	}
	public void reset(float x, float postX, float barY) {
		this.postX = postX;
		this.barY = barY;
		position.x = x;
		hit = 0;
	}
	// Checked once: after the object reaches the bar, 1, 2 or 3 classifies its vertical extent, else 0.
    public int checkHit(float z, float y, float width, float height) {
		if (hit == 1) return 0;
		// Any call after the right edge reaches 0.15 short of the bar latches hit. With postX 2,
		// the upper limit is 6: a top at 6.2 returns 1, and a top at 6.05 returns 2.
		if (z + width / 2 >= position.x - 0.15f) {
			hit = 1;
			float top = y + height / 2;
			float bot = y - height / 2;
			if (top >= (8.0f - postX) + 0.1f) return 1;
			else if (bot <= (barY + 1.2f) - 0.1f) return 1;
			else if (top >= (8.0f - postX) && top < (8.0f - postX) + 0.1f) return 2;
			else if (bot <= (barY + 1.2f) && bot > (barY + 1.2f) - 0.1f) return 3;
		}
		return 0;
	}
}
