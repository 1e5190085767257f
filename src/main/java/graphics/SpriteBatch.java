/*
 * Gathers textured quads in a float array, four vertices of eight floats each, and sends them to
 * OpenGL ES 1 as indexed triangles when a batch ends, fills up or meets another texture. begin
 * binds a texture and starts empty, each draw call rotates and places one quad, and end draws what
 * is left. The many draw methods all route to drawRotatedAlpha. The index buffer is built once,
 * since every quad uses the same two-triangle pattern.
 */
package graphics;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import framework.GameView;

/**
 * Collects sprites of one texture and draws them in one call. A region of another texture draws
 * what is collected so far and binds its own. Each sprite is centred on x, y; alpha fades it.
 */
public class SpriteBatch {
	/**
	 * 8 floats of 4 bytes give the 32-byte stride that flush passes with each pointer.
	 */
	static final int VERTEX_SIZE = 8; // x, y, r, g, b, a, u, v

	final GameView glGraphics;
	final float[] vertices;
	final FloatBuffer vertexBuffer;
	final ShortBuffer indexBuffer;
	final int maxSprites;
	int count;
	int index;
	Texture bound;

	public SpriteBatch(GameView glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		// Example: 100 sprites need 100 × 4 × 8 = 3200 floats, which is 12800 bytes in the direct
		// buffer.
		vertices = new float[maxSprites * 4 * VERTEX_SIZE];
		// The GL calls read from direct buffers in native byte order.
		vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		indexBuffer = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		for (int i = 0, j = 0; i < maxSprites; i++, j += 4) {
			// Quad i uses vertices 4i to 4i + 3 as triangles (0, 1, 2) and (2, 3, 0). The indices
			// are read as unsigned shorts, so vertex numbers up to 65535, which is 16384 sprites,
			// keep their meaning after the cast.
			indexBuffer.put(new short[] { (short) j, (short) (j + 1), (short) (j + 2), (short) (j + 2), (short) (j + 3), (short) j });
		}
		// flip sets the limit to the indices written and moves the position back to 0.
		indexBuffer.flip();
	}

	public void begin(Texture texture) {
		texture.bind();
		bound = texture;
		// begin drops any quads collected and not yet flushed, so end must come before the next
		// begin.
		count = 0;
		index = 0;
	}

	public void begin(TextureRegion region) {
		begin(region.texture);
	}

	public void end() {
		flush();
	}

	void flush() {
		// Nothing collected means no GL calls at all.
		if (count == 0)
			return;
		vertexBuffer.clear();
		// Only the floats in use are copied: 32 per quad.
		vertexBuffer.put(vertices, 0, index);
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		// Offsets of 0, 2 and 6 floats select the position, colour and texture coordinates within
		// each 32-byte vertex.
		vertexBuffer.position(0);
		GLES10.glVertexPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertexBuffer);
		vertexBuffer.position(2);
		GLES10.glColorPointer(4, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertexBuffer);
		vertexBuffer.position(6);
		GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, VERTEX_SIZE * 4, vertexBuffer);
		indexBuffer.position(0);
		// Six indices per quad.
		GLES10.glDrawElements(GLES10.GL_TRIANGLES, count * 6, GLES10.GL_UNSIGNED_SHORT, indexBuffer);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_COLOR_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		// Resetting count and index starts the next quads at the front of the array, still on the
		// bound texture.
		count = 0;
		index = 0;
	}

	public void draw(float x, float y, float width, float height, TextureRegion region) {
		drawRotatedAlpha(x, y, width, height, 0, region, 1);
	}

	public void drawAlpha(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawRotatedAlpha(x, y, width, height, 0, region, alpha);
	}

	public void drawRotated(float x, float y, float width, float height, float angle, TextureRegion region) {
		drawRotatedAlpha(x, y, width, height, angle, region, 1);
	}

	public void drawRotatedAlpha(float x, float y, float width, float height, float angle, TextureRegion region, float alpha) {
		// A texture change first draws the quads collected so far with the old texture, since one
		// draw call uses one bound texture.
		if (region.texture != bound) {
			flush();
			region.texture.bind();
			bound = region.texture;
		}
		// A full batch is drawn before the new quad is added, so count never goes past maxSprites.
		if (count == maxSprites)
			flush();
		// angle is in degrees; positive values turn counterclockwise when y points up.
		float rad = (float) Math.toRadians(angle);
		float cos = (float) Math.cos(rad);
		float sin = (float) Math.sin(rad);
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		// Corners go bottom-left, bottom-right, top-right, top-left; the bottom corners take v2
		// and the top corners take v1.
		vertex(x, y, -halfWidth, -halfHeight, cos, sin, region.u1, region.v2, alpha);
		vertex(x, y, halfWidth, -halfHeight, cos, sin, region.u2, region.v2, alpha);
		vertex(x, y, halfWidth, halfHeight, cos, sin, region.u2, region.v1, alpha);
		vertex(x, y, -halfWidth, halfHeight, cos, sin, region.u1, region.v1, alpha);
		count++;
	}

	void vertex(float x, float y, float dx, float dy, float cos, float sin, float u, float v, float alpha) {
		// Rotation about the sprite's centre: with angle 90, cos is 0 and sin is 1, so the corner
		// (halfWidth, -halfHeight) lands at (x + halfHeight, y + halfWidth).
		vertices[index++] = x + dx * cos - dy * sin;
		vertices[index++] = y + dx * sin + dy * cos;
		// A white vertex colour leaves the texture's colours as they are, and alpha scales its
		// opacity.
		vertices[index++] = 1;
		vertices[index++] = 1;
		vertices[index++] = 1;
		vertices[index++] = alpha;
		vertices[index++] = u;
		vertices[index++] = v;
	}

	/**
	 * beginBatch and the methods after it are other names for the methods above; the Scaled and
	 * Rect variants add no scaling of their own.
	 */
	public void beginBatch(Texture texture) {
		begin(texture);
	}

	public void endBatch() {
		end();
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
		draw(x, y, width, height, region);
	}

	public void drawSprite(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawAlpha(x, y, width, height, region, alpha);
	}

	public void drawRotatedSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
		drawRotated(x, y, width, height, angle, region);
	}

	public void drawSpriteScaled(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawAlpha(x, y, width, height, region, alpha);
	}

	public void drawRotatedSpriteScaled(float x, float y, float width, float height, float angle, TextureRegion region, float alpha) {
		drawRotatedAlpha(x, y, width, height, angle, region, alpha);
	}

	public void drawRect(float x, float y, float width, float height, TextureRegion region) {
		draw(x, y, width, height, region);
	}

	public void drawRectAlpha(float x, float y, float width, float height, TextureRegion region, float alpha) {
		drawAlpha(x, y, width, height, region, alpha);
	}
}
