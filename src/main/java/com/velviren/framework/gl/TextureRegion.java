package com.velviren.framework.gl;

/**
 * A part of a texture, given in the texture's pixels from its top left corner.
 */
public class TextureRegion {
    final Texture texture;
    final float u1, v1, u2, v2;

    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.texture = texture;
        this.u1 = x / texture.width;
        this.v1 = y / texture.height;
        this.u2 = u1 + width / texture.width;
        this.v2 = v1 + height / texture.height;
    }
}
