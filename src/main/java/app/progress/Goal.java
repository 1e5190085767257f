/*
 * A goal placed by its centre, with a 1 by 1 bounding rectangle around that point.
 */
package app.progress;

import framework.Rectangle;

/**
 * The goal mouth at the far end of the pitch.
 */
public class Goal extends Rectangle {

	public Goal(float x, float y) {
		super(x, y, 1, 1);
	}
}
