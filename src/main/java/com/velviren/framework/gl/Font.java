package com.velviren.framework.gl;

import com.velviren.framework.math.Vector2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A fixed-width font: its texture holds the glyphs in rows, from firstChar on, each in a
 * glyphWidth x glyphHeight cell, glyphsPerRow to a row, as the data file in the assets says.
 */
public class Font {
    final TextureRegion[] glyphs;
    final int glyphWidth;
    final int glyphHeight;
    final int firstChar;

    public Font(Texture texture, String dataFile) {
        Properties data = new Properties();
        try (InputStream in = texture.glGame.getAssets().open(dataFile)) {
            data.load(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load font data '" + dataFile + "'", e);
        }
        glyphWidth = Integer.parseInt(data.getProperty("glyphWidth"));
        glyphHeight = Integer.parseInt(data.getProperty("glyphHeight"));
        firstChar = Integer.parseInt(data.getProperty("firstChar"));
        int perRow = Integer.parseInt(data.getProperty("glyphsPerRow"));
        glyphs = new TextureRegion[Integer.parseInt(data.getProperty("glyphs"))];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = new TextureRegion(texture, i % perRow * glyphWidth, i / perRow * glyphHeight,
                    glyphWidth, glyphHeight);
        }
    }

    /**
     * Writes text rightwards from position, the left end of the line's middle. Characters the font
     * lacks leave their cell empty.
     */
    public void drawText(SpriteBatcher batcher, String text, Vector2 position, float scale) {
        float width = glyphWidth * scale;
        float x = position.x + width / 2;
        for (int i = 0; i < text.length(); i++, x += width) {
            int glyph = text.charAt(i) - firstChar;
            if (glyph >= 0 && glyph < glyphs.length) {
                batcher.drawSprite(x, position.y, width, glyphHeight * scale, glyphs[glyph]);
            }
        }
    }
}
