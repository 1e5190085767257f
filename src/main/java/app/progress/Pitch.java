/*
 * The field placed by its centre; scaleX and scaleY are static, so one value holds for every
 * instance.
 */
package app.progress;

import framework.Rectangle;

/**
 * The playing field; scaleX and scaleY are shared by every match.
 */
public class Pitch extends Rectangle {
	public static float scaleX = 1;
	public static float scaleY = 1;

	public Pitch(float x, float y) {
		super(x, y, 1, 1);
	}
}
