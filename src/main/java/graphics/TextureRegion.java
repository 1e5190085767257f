/*
 * Converts a pixel rectangle into texture coordinates by dividing by the texture's size; for
 * example, x 32 and width 64 on a 256-wide texture give u1 0.125 and u2 0.375.
 */
package graphics;

/**
 * A rectangle of a texture, given in pixels and kept as texture coordinates.
 */
public class TextureRegion {
	public final Texture texture;
	public final float u1, v1, u2, v2;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this.texture = texture;
		u1 = x / texture.width;
		v1 = y / texture.height;
		u2 = u1 + width / texture.width;
		v2 = v1 + height / texture.height;
	}
}
