/*
 * Sets up an orthographic projection over a world area that position centres and zoom scales, and
 * maps touch points from surface pixels into that world. apply must run before a frame is drawn,
 * and unproject uses the same frustum, zoom and position, so touches line up with what was drawn.
 */
package graphics;

import android.opengl.GLES10;

import framework.GameView;
import math.Vec2;

/**
 * An orthographic view of frustumWidth by frustumHeight world units around position, scaled by
 * zoom.
 */
public class Camera2D {
	public final Vec2 position;
	public float zoom;
	public final float frustumWidth, frustumHeight;
	final GameView glGraphics;

	public Camera2D(GameView glGraphics, float frustumWidth, float frustumHeight) {
		this.glGraphics = glGraphics;
		this.frustumWidth = frustumWidth;
		this.frustumHeight = frustumHeight;
		// Starting at the centre puts world (0, 0) at the lower-left of the view.
		position = new Vec2(frustumWidth / 2, frustumHeight / 2);
		zoom = 1;
	}

	public void apply() {
		GLES10.glViewport(0, 0, glGraphics.surfaceWidth, glGraphics.surfaceHeight);
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// Example: a 320 by 480 frustum at the starting position with zoom 1 shows x 0 to 320 and
		// y 0 to 480; zoom 2 shows twice the width and height.
		GLES10.glOrthof(position.x - frustumWidth * zoom / 2, position.x + frustumWidth * zoom / 2,
				position.y - frustumHeight * zoom / 2, position.y + frustumHeight * zoom / 2, 1, -1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
	}

	/**
	 * Turns surface pixels (y downwards) into world units (y upwards).
	 */
	public void unproject(Vec2 touch) {
		// Example: surface 640 by 960, frustum 320 by 480, position (160, 240), zoom 1. Touch
		// (320, 240) gives x 160 and y (1 - 0.25) × 480 = 360; adding the position and subtracting
		// half the frustum leaves (160, 360).
		touch.x = touch.x / glGraphics.surfaceWidth * frustumWidth * zoom;
		touch.y = (1 - touch.y / glGraphics.surfaceHeight) * frustumHeight * zoom;
		touch.add(position.x, position.y).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
	}
}
