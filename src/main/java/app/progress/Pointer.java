/*
 * A Particle under another name, so it places, moves and updates exactly as Particle does.
 */
package app.progress;

/**
 * A marker that moves at its own velocity.
 */
public class Pointer extends Particle {

	public Pointer(float x, float y) {
		super(x, y);
	}
}
