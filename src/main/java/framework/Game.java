/*
 * Base activity for the game. onCreate builds a full-screen GL view with this activity as its
 * renderer, plus touch input and private file access. The render thread calls onDrawFrame, which
 * measures the seconds since the last frame and passes them to the current screen's update and
 * then its render. Lifecycle calls and the back key go to the screen, and setScreen hands control
 * from one screen to the next.
 */
package framework;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import screens.Screen;

/**
 * The activity that owns the GL surface and its render loop: each frame updates, then renders,
 * the current screen.
 */
public abstract class Game extends Activity implements GLSurfaceView.Renderer {
	protected GameView glGraphics;
	Input input;
	FileStore fileStore;
	Screen screen;
	/**
	 * Reset in onSurfaceCreated, so the first frame after a new surface does not count the time
	 * the surface was gone.
	 */
	long startTime = SystemClock.elapsedRealtimeNanos();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glGraphics = new GameView(this);
		// setRenderer starts the render thread and may be called only once, before the view is
		// shown.
		glGraphics.setRenderer(this);
		setContentView(glGraphics);
		input = new Input(glGraphics);
		fileStore = new FileStore(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.gl = gl;
		startTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.surfaceWidth = width;
		glGraphics.surfaceHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Nanoseconds to seconds: 16,666,667 ns gives about 0.0167 s.
		float deltaTime = (SystemClock.elapsedRealtimeNanos() - startTime) / 1000000000.0f;
		startTime = SystemClock.elapsedRealtimeNanos();
		if (screen != null) {
			screen.update(deltaTime);
			screen.render(deltaTime);
		}
	}

	@Override
	protected void onPause() {
		// The screen pauses before the GL view; on resume the view comes back before the screen.
		if (screen != null)
			screen.onPause();
		glGraphics.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glGraphics.onResume();
		if (screen != null)
			screen.onResume();
	}

	@Override
	public void onBackPressed() {
		if (screen != null)
			screen.onBackPressed();
	}

	public void setScreen(Screen newScreen) {
		// The old screen is paused and disposed, and the new one is resumed before it becomes
		// current, so the next frame only ever updates a resumed screen.
		if (screen != null) {
			screen.onPause();
			screen.onDispose();
		}
		newScreen.onResume();
		screen = newScreen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public Input getInput() {
		return input;
	}

	public FileStore getFileStore() {
		return fileStore;
	}

	public GameView getGLGraphics() {
		return glGraphics;
	}
}
