// Stand-in for the GL thread and its renderer's surface, which Robolectric never gives a
// GLSurfaceView: each time the view resumes (as a device that lost its context) it calls the
// renderer's onSurfaceCreated and onSurfaceChanged with a GL10 that does nothing, then
// onDrawFrame once a frame on the main looper as its clock moves. robolectric.properties names it.
package com.velviren.framework.impl;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLThread extends ShadowGLSurfaceView {
    public static final long FRAME_MILLIS = 16;

    /** No GPU here: every call does nothing, and glGetError() answers 0. */
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] { GL10.class }, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);

    @RealObject
    GLSurfaceView view;
    GLSurfaceView.Renderer renderer;
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable frame = new Runnable() {
        @Override
        public void run() {
            renderer.onDrawFrame(GL);
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void onResume() {
        renderer.onSurfaceCreated(GL, null);
        renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    @Implementation
    protected void onPause() {
        handler.removeCallbacks(frame);
    }
}
