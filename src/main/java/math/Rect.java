/*
 * Mutable rectangle: the position reference is final, but its Vec2 and the size can be changed in
 * place.
 */
package math;

/**
 * Axis-aligned rectangle given by its lower-left corner, width and height.
 */
public class Rect {
	public final Vec2 position;
	public float width, height;

	public Rect(float x, float y, float width, float height) {
		this.position = new Vec2(x, y);
		this.width = width;
		this.height = height;
	}
}
