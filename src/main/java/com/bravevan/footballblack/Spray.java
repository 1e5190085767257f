/*
 * Moves a spray emitter, then bursts 40 particles spread over a full circle. start places the
 * emitter, gives it a speed and a limit, and restores every particle velocity; it is ignored while
 * active. update grows the speed counter, moving the emitter in the direction set by mode while
 * the counter is below the limit. Once the counter passes the limit, the particles fly under
 * gravity for 2 s and the spray resets.
 */
package com.bravevan.footballblack;

import java.util.Random;
import framework.Rectangle;
import math.Vec2;

public class Spray extends Rectangle {
	public Vec2[] velocities;
	int mode;
	public int particleCount;
	int finished;
	float limit;
	float lifeTime;
	public float speed = 0.2f;
	public float distance = 0.2f;
	float initialVx, initialVy;
	final public Random random;
	float scale;
	public Vec2[] positions;
	int index;
	int active;
	
	public Spray (float x, float y, int mode, float scale, float vx, float vy) {
		super (x, y, 1.0f, 1.0f);
		active = 0;
		lifeTime = 0;
		limit = 0;
		particleCount = 0;
		finished = 0;
		this.scale = scale;
		this.mode = mode;
		random = new Random();
		positions = new Vec2[40];
		velocities = new Vec2[40];
		initialVx = vx;
		initialVy = vy;
		for (index = 0; index < 40; index++) {
			positions[index] = new Vec2();
			velocities[index] = new Vec2();
			positions[index].x = 0;
			positions[index].y = 0;
			velocities[index].x = initialVx;
			velocities[index].y = initialVy;
			// Rotating by index * 9 degrees spreads the 40 velocities over 360 degrees.
			velocities[index].rotate(index * 9);
		}
	}
	
	public void reset() {
		finished = 1;
		velocity.set(0, 0);
		active = 0;
		lifeTime = 0;
	}
	
	public void start(Vec2 position, float startSpeed, float stopDistance) {
		if (active == 1) return;
		this.position.set(position.x, position.y);
		velocity.set(0, startSpeed);
		for (index = 0; index < 40; index++) {
			positions[index].x = this.position.x;
			positions[index].y = this.position.y;
			// Velocities are restored before rotating so that angles don't build up across starts.
			velocities[index].x = initialVx;
			velocities[index].y = initialVy;
			velocities[index].rotate(index * 9);
		}
		speed = 0.2f;
		distance = 0.2f;
		limit = stopDistance;
		lifeTime = 0;
		particleCount = 0;
		active = 1;
	}
	
	public void update (float deltaTime) {
		if (active == 0) return;
		lifeTime += deltaTime;
		if (speed > limit) {
			// lifeTime restarts at the burst, so the 2 s count from the burst rather than from
			// start; before it, particleCount 0 keeps the loop empty.
			if (particleCount == 0) {
				particleCount = 40;
				lifeTime = 0;
			}
			for (index = 0; index < particleCount; index++) {
				velocities[index].y -= 9.0f * deltaTime;
				positions[index].x += velocities[index].x * deltaTime;
				positions[index].y += velocities[index].y * deltaTime;
			}
			if (lifeTime >= 2) reset();
		}
		
		// mode selects the direction the spray travels in until it reaches the limit
		if (mode == 0) {
			// In mode 0, startSpeed 6 and limit 1.2 raise the counter from 0.2 by 1 per second, so
			// the emitter rises about 6 units before bursting after roughly 1 s.
			speed += (velocity.y / 6) * deltaTime;
			distance += (velocity.y / 6) * deltaTime;
			if (speed < limit) position.y += velocity.y * deltaTime;
		}
		else if (mode == 1) {
			// Modes 1 to 4 grow the counter at a sixteenth of startSpeed and move diagonally: mode
			// 1 goes right and down, mode 2 left and down, mode 3 left and up, and mode 4 right
			// and up.
			speed += (velocity.y / 16) * deltaTime;
			distance += (velocity.y / 16) * deltaTime;
			if (speed < limit) {
				position.x += (velocity.y / 2.6f) * deltaTime;;
				position.y -= (velocity.y / 2.8f) * deltaTime;
			}
		}
		else if (mode == 2) {
			speed += (velocity.y / 16) * deltaTime;
			distance += (velocity.y / 16) * deltaTime;
			if (speed < limit) {
				position.x -= (velocity.y / 2.6f) * deltaTime;;
				position.y -= (velocity.y / 2.8f) * deltaTime;
			}
		}
		else if (mode == 3) {
			speed += (velocity.y / 16) * deltaTime;
			distance += (velocity.y / 16) * deltaTime;
			if (speed < limit) {
				position.x -= (velocity.y / 2.6f) * deltaTime;;
				position.y += (velocity.y / 2.8f) * deltaTime;
			}
		}
		else if (mode == 4) {
			speed += (velocity.y / 16) * deltaTime;
			distance += (velocity.y / 16) * deltaTime;
			if (speed < limit) {
				position.x += (velocity.y / 2.6f) * deltaTime;;
				position.y += (velocity.y / 2.8f) * deltaTime;
			}
		}
	}
}
