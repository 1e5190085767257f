/*
 * Turns a bitmap into a new GL texture with linear filtering, either decoded from an asset file or
 * passed in. Both constructors record the size first and then hand the bitmap to upload. upload
 * generates a texture name, binds it, copies the pixels and recycles the bitmap. bind later makes
 * this texture current for drawing, and every call here needs a current GL context.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import framework.Game;

/**
 * A GL texture made from a PNG in the assets, or from a bitmap drawn at run time.
 */
public class Texture {
	/**
	 * The name from glGenTextures in upload; it stays 0 until upload has run.
	 */
	int textureId;
	public final int width, height;

	public Texture(Game game, String fileName) throws IOException {
		InputStream in = game.getAssets().open(fileName);
		try {
			// decodeStream gives null for data it cannot decode, and getWidth then throws
			// NullPointerException.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			upload(bitmap);
		} finally {
			// The asset stream is closed even when decoding or upload throws.
			in.close();
		}
	}

	public Texture(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		upload(bitmap);
	}

	void upload(Bitmap bitmap) {
		int[] ids = new int[1];
		GLES10.glGenTextures(1, ids, 0);
		textureId = ids[0];
		// texImage2D and glTexParameterf act on whichever texture is bound, so binding must come
		// first.
		bind();
		GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
		// The pixels now live in GL, so the bitmap is released; a caller of the Bitmap constructor
		// must not use its bitmap afterwards.
		bitmap.recycle();
	}

	public void bind() {
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
	}
}
