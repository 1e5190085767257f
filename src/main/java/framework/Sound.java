/*
 * Plays one sample from a shared SoundPool by its load id.
 */
package framework;

import android.media.SoundPool;

/**
 * A short effect loaded into a SoundPool.
 */
public class Sound {
	final SoundPool pool;
	final int soundId;

	public Sound(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	public void play(float volume) {
		// Same volume on both channels, priority 0, no loop, normal rate; the returned stream id
		// is dropped.
		pool.play(soundId, volume, volume, 0, 0, 1);
	}
}
