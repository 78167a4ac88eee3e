/*
 * Each sprite is written into a direct float buffer as four textured corners, and the batch is
 * drawn as indexed triangles from an index buffer built once in the constructor and reused by
 * every batch. Calls run beginBatch, then any number of drawSprite or drawGuiSprite, then
 * endBatch. beginBatch binds the texture and rewinds the vertices, the draw methods append
 * corners, and endBatch points GL at the interleaved data. Every region's u, v coordinates are
 * read against whichever texture beginBatch bound.
 */
package com.velviren.framework.gl;

import com.velviren.framework.impl.GLGraphics;
import com.velviren.framework.math.Rectangle;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Gathers up to maxSprites quads of one texture and draws them in one call.
 */
public class SpriteBatcher {
    /** x, y, u, v for each of a sprite's four corners. */
    static final int FLOATS_PER_SPRITE = 16;

    final GLGraphics glGraphics;
    final FloatBuffer vertices;
    final ShortBuffer indices;
    int numSprites;

    public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        // Four bytes a float, in native order as GL reads it; a put past maxSprites sprites in one
        // batch throws BufferOverflowException.
        vertices = ByteBuffer.allocateDirect(maxSprites * FLOATS_PER_SPRITE * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Six indices of two bytes each per sprite, two triangles sharing a diagonal.
        indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for (int i = 0; i < maxSprites; i++) {
            // Sprite i owns vertices 4i to 4i+3; for sprite 2 the indices are 8, 9, 10 and 10, 11,
            // 8, that is lower left, lower right, upper right, then upper right, upper left, lower
            // left.
            short first = (short) (i * 4);
            indices.put(new short[] { first, (short) (first + 1), (short) (first + 2),
                    (short) (first + 2), (short) (first + 3), first });
        }
        // Sets the limit at the last index written and the position back to 0, so the whole table
        // is readable.
        indices.flip();
    }

    public void beginBatch(Texture texture) {
        texture.bind();
        numSprites = 0;
        // Rewinds to the start, so this batch overwrites the previous batch's corners instead of
        // appending to them.
        vertices.clear();
    }

    public void endBatch() {
        GL10 gl = glGraphics.getGL();
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // a corner is 4 floats, 16 bytes: x, y then u, v
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
        // Two floats in, so texture coordinates start at the first corner's u.
        vertices.position(2);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
        indices.position(0);
        // Only numSprites times 6 indices are drawn, so the indices of sprites beyond this batch
        // are never read.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    /**
     * A width x height quad centred on (x, y).
     */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        float x1 = x - width / 2, y1 = y - height / 2;
        float x2 = x + width / 2, y2 = y + height / 2;
        // Bottom corners take v2 and top corners v1, because region v grows down from the image's
        // top while world y grows up, so the image comes out upright.
        vertices.put(x1).put(y1).put(region.u1).put(region.v2);
        vertices.put(x2).put(y1).put(region.u2).put(region.v2);
        vertices.put(x2).put(y2).put(region.u2).put(region.v1);
        vertices.put(x1).put(y2).put(region.u1).put(region.v1);
        numSprites++;
    }

    /**
     * Covers the rectangle.
     */
    public void drawGuiSprite(Rectangle r, TextureRegion region) {
        // Turns the lower left corner into a centre: a rectangle at (10, 20) of 40 x 30 is drawn
        // centred on (30, 35).
        drawSprite(r.lowerLeft.x + r.width / 2, r.lowerLeft.y + r.height / 2, r.width, r.height, region);
    }
}
