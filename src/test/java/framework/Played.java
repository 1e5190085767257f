/*
 * Helpers for the tests: Counted replaces a Sound and only counts its play calls, and volume reads
 * the left volume of a Music's player from Robolectric's MediaPlayer shadow.
 */
package framework;

import org.robolectric.Shadows;

/**
 * What the tests read of the framework's sounds and tracks.
 */
public class Played {

	/** A sound that counts its plays instead of playing. */
	public static class Counted extends Sound {
		public int count;

		public Counted() {
			super(null, 0);
		}

		@Override
		public void play(float volume) {
			count++;
		}
	}

	public static float volume(Music music) {
		return Shadows.shadowOf(music.player).getLeftVolume();
	}
}
