/*
 * Flies a 32 by 40 sprite upward under gravity for a limited time. launch is ignored while active:
 * it picks one of three starting velocities and restarts the one-second lifetime, and update
 * resets the shot when that runs out.
 */
package com.bravevan.footballblack;

import framework.Rectangle;
import math.Vec2;

public class Shot extends Rectangle {
	float gravity;
	int active;
	float timeLeft;
	float startY;
	int special;
	int frame = 0;
	float elapsed = 0.0f;
	public Shot (float x, float y) {
		super (x, y, 32.0f, 40.0f);
		frame = 0;
		startY = 0.0f;
		special = 0;
		gravity = -7f;
	}
	
	public void reset() {
		velocity.set(0, 0);
		active = 0;
	}
	
	public void launch(Vec2 n, int special) {
		if (active == 1) return;
		timeLeft = 1.0f;
		startY = n.y;
		position.set(n.x, n.y);
		this.special = 0;
		
		if (special == 1) {
	        velocity.set(240, 600);
	        this.special = 1;
		}
	    else if (special == 2) {
	        velocity.set(-120, 240);
	    }
	    else {
	        velocity.set(0, 480);
	    }
		gravity = -6f;
        active = 1;
	}
	
	public void update (float deltaTime) {
		if (active == 0) return;
		// Gravity is scaled by 40, so -6 after launch gives -240 per second squared.
		velocity.add(0, gravity * 40 * deltaTime);
		position.add(velocity.x * deltaTime, velocity.y * deltaTime);
		bounds.position.set(position).sub(bounds.width / 2, bounds.height / 2);
		timeLeft -= deltaTime;
		if (special == 1) { 
			// A special shot ages twice as fast and lasts 0.5 s.
			timeLeft -= deltaTime;
		}
		if (timeLeft <= 0) reset();
		elapsed += deltaTime * 0.5f;
	}
}
