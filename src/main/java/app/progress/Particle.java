/*
 * A reusable moving speck. spawn places it and sets its velocity and kind, and each update moves
 * it by its velocity times the frame's seconds.
 */
package app.progress;

import framework.Rectangle;

/**
 * A background speck that drifts at its own velocity.
 */
public class Particle extends Rectangle {
	public int kind;

	public Particle(float x, float y) {
		super(x, y, 1, 1);
	}

	public void spawn(float x, float y, float vx, float vy, int kind) {
		position.set(x, y);
		velocity.set(vx, vy);
		this.kind = kind;
	}

	public void update(float deltaTime) {
		// Example: velocity (2, -1) and deltaTime 0.5 move the position by (1, -0.5); bounds is
		// not moved here.
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
	}
}
