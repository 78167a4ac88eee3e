/*
 * Decodes an asset image, uploads it into a new GL texture name with linear filtering, and keeps
 * its pixel size for TextureRegion's u, v division. Loading calls GL, so it needs the current
 * context on the GL thread; reload repeats the whole load for a new context.
 */
package com.velviren.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.velviren.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the app's assets, uploaded to GL.
 */
public class Texture {
    final GLGame glGame;
    final String fileName;
    int textureId;
    int width;
    int height;

    public Texture(GLGame glGame, String fileName) {
        this.glGame = glGame;
        this.fileName = fileName;
        load();
    }

    private void load() {
        GL10 gl = glGame.getGLGraphics().getGL();
        int[] ids = new int[1];
        // A fresh name on every load, reload included; textureId simply takes the new one.
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        Bitmap bitmap;
        try (InputStream in = glGame.getAssets().open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // Uploads level 0 from the bitmap to the texture bound just above.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Unbinds after setting it up; bind() binds it again for drawing.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // Read before recycle frees the bitmap, since TextureRegion divides by these.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    /**
     * Uploads the image again into this same object, for a new surface whose GL context lost it.
     */
    public void reload() {
        load();
    }

    void bind() {
        glGame.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}
