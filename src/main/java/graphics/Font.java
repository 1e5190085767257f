/*
 * Builds a bitmap font at run time. Each printable ASCII character, codes 32 to 127, is drawn into
 * its own 32-pixel cell of one bitmap, and that bitmap becomes a texture cut into 96 regions.
 * Drawing looks up each character's region, hands it to a SpriteBatch and moves right by the glyph
 * width after every character.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Printable ASCII drawn with the device's monospace typeface into a 16 by 6 grid of glyphs, white
 * with a dark outline so that it reads on light and dark art. Text starts with its first glyph
 * centred on x, y and advances one glyph width per character.
 */
public class Font {
	static final int CELL = 32;
	final TextureRegion[] glyphs = new TextureRegion[96];

	public Font() {
		// Eight rows of cells are made, though the 96 glyphs fill only the top six.
		Bitmap bitmap = Bitmap.createBitmap(16 * CELL, 8 * CELL, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD));
		// The text size is 0.8 of the cell, 25.6 pixels.
		paint.setTextSize(CELL * 0.8f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < 96; i++) {
			// Example: 'A' is code 65, so i is 33, in column 1 and row 2; its centre x is 48 and
			// its baseline y is 64 + 24.96 = 88.96.
			float x = (i % 16) * CELL + CELL / 2f;
			float y = (i / 16) * CELL + CELL * 0.78f;
			String glyph = String.valueOf((char) (i + 32));
			// The dark stroke goes first and the white fill over it, so the white body sits on top
			// of the outline.
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(3);
			paint.setColor(Color.rgb(30, 30, 30));
			canvas.drawText(glyph, x, y, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawText(glyph, x, y, paint);
		}
		// The texture is made from the finished bitmap, so every glyph must be drawn before this
		// line.
		Texture texture = new Texture(bitmap);
		for (int i = 0; i < 96; i++) {
			// Region i sits in the same column and row as the cell its character was drawn in.
			glyphs[i] = new TextureRegion(texture, (i % 16) * CELL, (i / 16) * CELL, CELL, CELL);
		}
	}

	public void draw(SpriteBatch batch, String text, float x, float y, float glyphWidth, float glyphHeight) {
		drawAlpha(batch, text, x, y, glyphWidth, glyphHeight, 1);
	}

	public void drawAlpha(SpriteBatch batch, String text, float x, float y, float glyphWidth, float glyphHeight, float alpha) {
		for (int i = 0; i < text.length(); i++) {
			// Characters outside 32 to 127 are not drawn but still take up a glyph width, so the
			// spacing of the rest does not change.
			int c = text.charAt(i) - 32;
			if (c >= 0 && c < 96)
				batch.drawAlpha(x, y, glyphWidth, glyphHeight, glyphs[c], alpha);
			x += glyphWidth;
		}
	}

	public void drawText(SpriteBatch batch, String text, float x, float y, float glyphWidth, float glyphHeight) {
		draw(batch, text, x, y, glyphWidth, glyphHeight);
	}

	public void drawTextFaded(SpriteBatch batch, String text, float x, float y, float glyphWidth, float glyphHeight, float alpha) {
		drawAlpha(batch, text, x, y, glyphWidth, glyphHeight, alpha);
	}
}
