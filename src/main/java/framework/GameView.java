/*
 * A GLSurfaceView that keeps the GL handle from onSurfaceCreated and the size from
 * onSurfaceChanged, for Camera2D and SpriteBatch to read.
 */
package framework;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface, with the GL handle and the surface size that the cameras map to.
 */
public class GameView extends GLSurfaceView {
	GL10 gl;
	/**
	 * Both start at 1, so a division by the size before onSurfaceChanged does not divide by zero.
	 */
	public int surfaceWidth = 1, surfaceHeight = 1;

	public GameView(Context context) {
		super(context);
	}

	public GL10 getGL() {
		return gl;
	}
}
