/*
 * Moves a 1.21 by 3.25 figure by its velocity and runs one animation per mode. Mode 1 spins angle
 * once, mode 3 slides to 100, and mode 4 swings slide back and forth, keeping the collision bounds
 * centred on position.
 */
package com.bravevan.footballblack;

import java.util.Random;
import framework.Rectangle;

public class PlayerEntity extends Rectangle {	
	float gravity;
	int state;
	float maxSpeed;
	int flag;
	int enabled;
	float slide;
	float timeLeft;
	int mode;
	int kind;
	float angle;
	int done;
	int direction;
	float elapsed = 0.0f;
	public final Random random;
	public PlayerEntity (float x, float y, int kind) {
		super (x, y, 1.21f, 3.25f);
		velocity.y = 0;
		velocity.x = 0;
		gravity = -5.0f;
		state = 0;
		flag = 0;
		enabled = 1;
		maxSpeed = 3;
		timeLeft = 3;
		mode = 1;
		this.kind = kind;
		done = 0;
		random = new Random();
	}
	
	public void update (float deltaTime) {
		if (enabled == 0) return;
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
		if (mode == 1) {
			// At 2160 degrees per second one spin takes about 1/6 s, after which done is set and
			// angle returns to 0.
			angle += 240 * 9 * deltaTime;
			if (angle >= 360) {
				angle = 360;
				done = 1;
				angle = 0;
				timeLeft = 0;
			}
		}
		if (mode == 3) {
			// At 1500 per second the slide caps at 100 in about 0.067 s.
			slide += 1500 * deltaTime;
			if (slide >= 100) {
				slide = 100;
				timeLeft = 0;
			}
		}
		if (mode == 4) {
			// swing back and forth between -20 and 0
			slide += (direction * 40 * deltaTime);
			// Moves at 40 per second between -20 and 0. Since direction starts at 0, the first
			// update only sets direction -1.
			if (slide <= -20) direction = 1;
			else if (slide >= 0) direction = -1;
		}
		bounds.position.set(position).sub(bounds.width / 2, bounds.height / 2);
		elapsed += deltaTime;
    }
}
