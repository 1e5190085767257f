/*
 * Tests whether a point lies in a Rect with its edges included; both Vec2 forms pass the
 * coordinates on to the float form, so a point at x + width still counts.
 */
package math;

/**
 * Point-in-rectangle tests; the edges count as inside.
 */
public class Collision {

	public static boolean contains(Rect r, float x, float y) {
		return r.position.x <= x && x <= r.position.x + r.width
				&& r.position.y <= y && y <= r.position.y + r.height;
	}

	public static boolean contains(Rect r, Vec2 p) {
		return contains(r, p.x, p.y);
	}

	public static boolean overlaps(Rect r, Vec2 p) {
		return contains(r, p.x, p.y);
	}
}
