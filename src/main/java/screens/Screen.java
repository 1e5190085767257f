/*
 * Base for the game's screens. It takes the game and its GL view once, at construction. Subclasses
 * must supply update, render, onPause and onResume, while back and dispose do nothing unless they
 * are overridden.
 */
package screens;

import framework.Game;
import framework.GameView;

/**
 * One screen of the game; the game updates and renders the current one each frame.
 */
public abstract class Screen {
	protected final Game game;
	protected final GameView glGraphics;

	public Screen(Game game) {
		this.game = game;
		this.glGraphics = game.getGLGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void render(float deltaTime);

	public abstract void onPause();

	public abstract void onResume();

	public void onBackPressed() {
	}

	public void onDispose() {
	}
}
