/*
 * Draws a full-screen glow and a pulsing centre sprite on a 480 by 320 camera, then hands over to
 * GameRunner. update waits for Assets.startPending, plays the start sound and enters phase 1.
 * After about one second of fixed-step time it fades both sprites out, starting the intro once if
 * music is on, and switches screens when the fade drops below 0.05.
 */
package app.progress;

import android.opengl.GLES10;

import com.bravevan.footballblack.Assets;
import com.bravevan.footballblack.GameRunner;
import com.bravevan.footballblack.MainActivity;

import javax.microedition.khronos.opengles.GL10;

import framework.Game;
import graphics.Camera2D;
import graphics.SpriteBatch;
import screens.Screen;

public class TitleScreen extends Screen {
	float elapsedTime = 0;
	Camera2D camera = new Camera2D(glGraphics, 480, 320);
	SpriteBatch spriteBatch = new SpriteBatch(glGraphics, 2000);
	float fadeAlpha = 1f;
	int introStep = 0;
	float pulseScale = 0.9f;
	int pulseDirection = 1;

	public TitleScreen(Game game) {
		super(game);

		if (!SaveData.adsEnabled)
			MainActivity.instance.startAds();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	int phase = 0;
	GL10 gl;

	@Override
	public void render(float deltaTime) {
		// Any exception while drawing is swallowed, so a failed frame is skipped.
		try {
			gl = glGraphics.getGL();
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
			GLES10.glEnable(GLES10.GL_TEXTURE_2D);

			camera.apply();

			GLES10.glEnable(GLES10.GL_BLEND);
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

			spriteBatch.beginBatch(Assets.skyTexture);
			spriteBatch.drawSprite(480 / 2f, 320 / 2f, 490, 330, Assets.glowTexture, fadeAlpha);
			spriteBatch.drawSprite(480 / 2f, 320 / 2f, 140 * pulseScale, 80 * pulseScale, Assets.pulseTexture, fadeAlpha);
			spriteBatch.endBatch();

			GLES10.glDisable(GLES10.GL_BLEND);
		} catch (Exception ex) {
		}
	}

	public void onStop() {
	}

	@Override
	public void update(float deltaTime) {
		// advances by a fixed step per frame
		elapsedTime += 0.017f;

		// Moves 0.00085 per frame, so a sweep from 0.9 to 1.2 takes about 353 frames before the
		// direction flips.
		pulseScale += 0.017f * 0.05f * pulseDirection;
		if (pulseScale < 0.9f) {
			pulseScale = 0.9f;
			pulseDirection = 1;
		} else if (pulseScale > 1.2f) {
			pulseScale = 1.2f;
			pulseDirection = -1;
		}

		if (Assets.startPending && phase == 0) {
			Assets.playSound(Assets.startSound);
			phase = 1;
			Assets.startPending = false;
		}

		// Checked before the fade step, so the switch comes on the frame after alpha falls under
		// 0.05, about 56 frames into the fade.
		if (fadeAlpha < 0.05f) {

			game.setScreen(new GameRunner(game, 0, 1, true));
			return;
		}

		if (phase == 1) {

			if (elapsedTime > 1) {
				fadeAlpha -= 0.017f;
				if (fadeAlpha < 0)
					fadeAlpha = 0;

				if (SaveData.musicOn) {
					if (introStep == 0) {
						introStep = 1;
						Assets.activity.playIntro();
					}
				}

			}
		}
	}

	@Override
	public void onDispose() {
	}
}
