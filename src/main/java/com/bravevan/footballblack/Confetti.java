/*
 * Simulates up to 40 confetti particles under gravity -15. burst seeds them at one point and fans
 * their velocities out; it is ignored while a burst is active. update moves every particle and
 * resets the effect once none remains between x 0 and 12 at or above the height where the burst
 * started.
 */
package com.bravevan.footballblack;

import java.util.Random;
import framework.Rectangle;
import math.Vec2;

public class Confetti extends Rectangle {
	public int count;
	int active;
	public Vec2[] velocities;
	Random random;
	public Vec2[] positions;
	float gravity;
	int anyAlive;
	int index;
	float originX, originY;
	float time;
	float groundLevel = 0;
	float intensity = 0;
	
	public Confetti (float x, float y) {
		super (x, y, 0.8f, 1.0f);
		active = 0;
		time = 0.0f;
		groundLevel = 0;
		anyAlive = 1;
		gravity = -15;
		positions = new Vec2[40];
		velocities = new Vec2[40];
		for (index = 0; index < 40; index++) {
			positions[index] = new Vec2();
			velocities[index] = new Vec2();
		}
		random = new Random();
	}
	
	public void reset() {
		velocity.set(0, 0);
		active = 0;
	}
	
	/**
	 * count must be at most 40, the array size.
	 */
	public void burst(Vec2 position, float originX, float originY, int count, float startVelocityX) {
		if (active == 1) return;
		this.count = count;
		this.originX = originX;
		this.originY = originY;
		intensity = 1;
		groundLevel = position.y;
		this.position.set(position.x, position.y);
		// Each velocity is the origin plus or minus a random amount under 1, then rotated by a
		// step of 90/count; with count 10 the angles are start, start-9, down to start-81.
		for (index = 0; index < count; index++) {
			positions[index].x = position.x;
			positions[index].y = position.y;
			if (random.nextFloat() > 0.5f) {
				velocities[index].x = originX + random.nextFloat();
				velocities[index].y = originY + random.nextFloat();
			}
			else {
				velocities[index].x = originX - random.nextFloat();
				velocities[index].y = originY - random.nextFloat();
			}
			// fan the particles out over a 90 degree arc
			velocities[index].rotate (startVelocityX - index * (90f / count));
		}
		active = 1;
	}
	
	public void update (float deltaTime) {
		if (active == 0) return;
		anyAlive = 0;
		for (index = 0; index < count; index++) {
			velocities[index].y += gravity * deltaTime;
			positions[index].x += velocities[index].x * deltaTime;
			positions[index].y += velocities[index].y * deltaTime;
			// A single particle still inside this area keeps the effect alive.
			if (positions[index].x > 0 && positions[index].x < 12.0f && positions[index].y >= groundLevel) anyAlive = 1;
		}
		if (anyAlive == 0) reset();
		time += deltaTime * 0.50f;
	}
}
