/*
 * A Confetti whose spawn drops the kind argument and hands the rest, in the same order, to the
 * inherited burst method.
 */
package app.progress;

import com.bravevan.footballblack.Confetti;

import math.Vec2;

/**
 * A confetti burst; kind is not used.
 */
public class Wind extends Confetti {

	public Wind(float x, float y) {
		super(x, y);
	}

	public void spawn(Vec2 position, float originX, float originY, int count, float startVelocityX, int kind) {
		burst(position, originX, originY, count, startVelocityX);
	}
}
