/*
 * Mutable float vector whose operations change it in place and return the same object, so one
 * instance can be reused without allocating.
 */
package math;

/**
 * Two-dimensional vector; the setters and arithmetic return this so calls can be chained.
 */
public class Vec2 {
	public float x, y;

	public Vec2() {
	}

	public Vec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public Vec2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	public Vec2 set(Vec2 other) {
		return set(other.x, other.y);
	}

	public Vec2 add(float x, float y) {
		this.x += x;
		this.y += y;
		return this;
	}

	public Vec2 sub(float x, float y) {
		this.x -= x;
		this.y -= y;
		return this;
	}

	/**
	 * Turns the vector counter-clockwise by the given angle in degrees.
	 */
	public Vec2 rotate(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		// Both new components are computed from the old x and y before set writes either of them;
		// for example, (1, 0) turned by 90 gives about (0, 1), with float rounding left near zero.
		return set(x * cos - y * sin, x * sin + y * cos);
	}
}
