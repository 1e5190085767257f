/*
 * Wraps a MediaPlayer that loops and is prepared at construction. play and stop track whether a
 * prepare is needed, since a stopped MediaPlayer must be prepared again before it can start.
 */
package framework;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * A looping track played by a MediaPlayer.
 */
public class Music {
	final MediaPlayer player = new MediaPlayer();
	boolean prepared;

	public Music(AssetFileDescriptor file) throws IOException {
		player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
		player.setLooping(true);
		player.prepare();
		prepared = true;
	}

	public void play() {
		// Returning here keeps a track that is already playing from restarting.
		if (player.isPlaying())
			return;
		try {
			// Only needed after stop has cleared prepared; an IOException from prepare leaves the
			// track silent.
			if (!prepared)
				player.prepare();
			prepared = true;
			player.start();
		} catch (IOException e) {
		}
	}

	public void stop() {
		if (!prepared)
			return;
		player.stop();
		// After stop the player needs prepare before its next start.
		prepared = false;
	}

	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
