/*
 * Moves a ball across a fixed playfield. launch sets its velocity, bounce mode and damping and
 * marks it active; each update then applies friction along x and gravity along y, moves it, and
 * resolves hits against the ground, a ceiling at 7.625, a right wall at 11.69 and fixed boxes past
 * x 8.7. The bounce methods let callers flip one velocity component directly. Each collision
 * derives a sound volume from the rebound speed, clamps it to 1 and plays a sound only above 0.1.
 */
package com.bravevan.footballblack;

import framework.Rectangle;

public class Ball extends Rectangle {
    float friction;
    float gravity;
    int active;
    int enabled;
    int bounces;
    float damping;
    int hitFlag;
    float volume;
    float groundY;	
	float elapsed = 0.0f;
	int mode;
	
	public Ball (float x, float y) {
		super (x, y, 0.62f, 0.75f);
		velocity.y = 0;
		velocity.x = 0;
		friction = -5.0f;
		gravity = -10f;
		mode = 0;
		active = 0;
		enabled = 1;
		bounces = 0;
		volume = 0;
		hitFlag = 0;
		groundY = 1.29f;
	}

	public void bounceHorizontal(float z) {
		position.x = z;
		// Reverses x speed and cuts it to two thirds, so 6 becomes -4 and gives volume 0.8.
		velocity.x = velocity.x * -1 / 1.5f;
		volume = velocity.x / 5;
		if (volume < 0) volume = -volume;
		if (volume > 1) volume = 1;
		if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
	}
	public void bounceGround(float z) {
		// Adds three quarters of x speed to y speed, then reverses x and cuts it to a fifth: vx 10
		// adds 7.5 to vy and leaves vx -2, volume 0.4.
		velocity.y += velocity.x - velocity.x / 4;
		velocity.x = velocity.x * -1 / 5f;
		volume = velocity.x / 5;
		if (volume < 0) volume = -volume;
		if (volume > 1) volume = 1;
		if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
	}
	
	public void reverseVertical(float z) {
		velocity.y = velocity.y * -1 / 1.5f;
		volume = velocity.y / 5;
		if (volume < 0) volume = -volume;
		if (volume > 1) volume = 1;
		if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
	}
	
	public void launch(float force, float angle, int bounce, float dampFactor) {
		velocity.set(force, angle);
		active = 1;
		hitFlag = 0;
		bounces = bounce;
		damping = dampFactor;
		enabled = 1;
	}
	
	public void update (float deltaTime) {
		if (enabled == 0) return;
		if (active == 1) {
			// Friction times the sign of vx always pulls x speed toward zero, so vx 3 with dt 0.1
			// becomes 2.5; the zero check avoids dividing by zero.
			if (velocity.x != 0)
				velocity.add(friction * deltaTime * (velocity.x / Math.abs(velocity.x)), gravity * deltaTime);
			else
				velocity.add(0, gravity * deltaTime);
			position.add(velocity.x * deltaTime, velocity.y * deltaTime);
			// With bounces 1 the ball keeps its x speed on landing; otherwise the damping factor
			// from launch also scales x. Either way vy is reversed and halved, so -4 becomes 2.
			if (position.y < groundY && bounces == 1) {
				position.y = groundY;
				velocity.y *= -1 / 2f;
				volume = velocity.y / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
			}
			else if (position.y < groundY) {
				position.y = groundY;
				velocity.y *= -1 / 2f;
				velocity.x *= damping;
				volume = velocity.y / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
			}
			if (position.y > 7.625f) {
				position.y = 7.625f;
				velocity.y *= -1;
				volume = velocity.y / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
			}
			if (position.x > 11.69f) {
				position.x = 11.69f;
				velocity.x = velocity.x * -1 / 1.5f;
				volume = velocity.x / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
			}
			// A ball past x 8.7 and between heights 6.5 and 7 is pushed down to 6.5 with a quarter
			// of vy reversed.
			if (position.x > 8.7f && position.y < 7.0f && position.y > 6.5f) {
				position.y = 6.5f;
				velocity.y *= -1 / 4f;
				volume = velocity.x / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				if (volume > 0.1f) Assets.play(Assets.BOUNCE_SOUND, volume);
			}
			// These two boxes send the ball back with heavily cut speeds, set hitFlag and play the
			// kick sound.
			if (position.x > 10.8f && position.y < 7.0f && position.y > 4.0f) {
				position.x = 10.8f;
				velocity.x = velocity.x * -1 / 5.5f;
				velocity.y = velocity.y * -1 / 4.5f;
				volume = velocity.x / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				hitFlag = 1;
				if (volume > 0.1f) Assets.play(Assets.kickSound, volume);
			}
			if (position.x > 11.3f && position.y < 7.0f && position.y < 4.0f) {
				position.x = 11.3f;
				velocity.x = velocity.x * -1 / 7.5f;
				velocity.y = velocity.y * -1 / 4.5f;
				volume = velocity.x / 5;
				if (volume < 0) volume = -volume;
				if (volume > 1) volume = 1;
				hitFlag = 1;
				if (volume > 0.1f) Assets.play(Assets.kickSound, volume);
			}
		}
		// Runs even while inactive: passing x -0.5 parks the ball and clears its state.
		if (position.x < -0.5f) {
			position.x = -0.5f;
			velocity.x = 0;
			velocity.y = 0;
			active = 0;
			bounces = 0;
			hitFlag = 0;
		}
		// Speeds under 0.2 snap to zero, and a zero x speed ends the flight, clearing y speed and
		// flags.
		if (velocity.x < 0.2f && velocity.x > -0.2f) velocity.x = 0;
		if (velocity.x == 0) {
			active = 0;
			velocity.y = 0;
			bounces = 0;
			hitFlag = 0;
		}
		
		// Keeps the collision bounds centred on position.
		bounds.position.set(position).sub(bounds.width / 2, bounds.height / 2);
		elapsed += deltaTime;
    }
}
