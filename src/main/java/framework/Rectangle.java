/*
 * A game object with a position, a velocity that starts at zero and a bounds rectangle whose
 * lower-left corner is the centre minus half the size.
 */
package framework;

import math.Rect;
import math.Vec2;

/**
 * A moving game object: its centre, its velocity and a bounding rectangle centred on the centre.
 */
public class Rectangle {
	public final Vec2 position;
	public final Vec2 velocity;
	public final Rect bounds;

	public Rectangle(float x, float y, float width, float height) {
		position = new Vec2(x, y);
		velocity = new Vec2();
		// Example: centre (10, 20) with width 4 and height 2 puts the bounds corner at (8, 19).
		bounds = new Rect(x - width / 2, y - height / 2, width, height);
	}
}
