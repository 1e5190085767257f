/*
 * Holds state for a 0.8-square object that starts with upward velocity 4, speed -5, enabled, and
 * its own random generator.
 */
package com.bravevan.footballblack;

import java.util.Random;
import framework.Rectangle;

public class Dropper extends Rectangle {
	float speed;
	int count;
	int enabled;
	int phase;
	float elapsed = 0.0f;
	final public Random random;	
	
	public Dropper (float x, float y) {
		super (x, y, 0.8f, 0.8f);
		velocity.y = 4;
		velocity.x = 0;
		speed = -5.0f;
		phase = 0;
		count = 0;
		enabled = 1;
		random = new Random();
	}
}
