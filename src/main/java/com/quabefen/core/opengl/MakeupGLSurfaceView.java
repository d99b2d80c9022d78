/*
 * Hosts a MakeupRenderer in a GLSurfaceView set up for an OpenGL ES 2.0 context with a custom
 * config chooser, redrawing continuously. Its setters pass the preview size, face tracker and
 * mirroring straight to the renderer.
 */
package com.quabefen.core.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.quabefen.core.util.FaceTracker;

public class MakeupGLSurfaceView extends GLSurfaceView {

    public MakeupRenderer renderer;

    public MakeupGLSurfaceView(Context context) {
        super(context);

        Log.i("GL Log", " MakeupGLSurfaceView created");
        this.renderer = new MakeupRenderer(context);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(new EglConfigChooser());
        setRenderer(this.renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        // The EGL context may be destroyed on pause, so any GL objects the renderer created must
        // be rebuilt after resume.
        setPreserveEGLContextOnPause(false);
        setKeepScreenOn(false);
    }


    public final void setPreviewSize(int previewWidth, int previewHeight, int imageWidth, int imageHeight) {
        this.renderer.setPreviewSize(previewWidth, previewHeight, imageWidth, imageHeight);
    }


    public final void setFaceTracker(FaceTracker faceTracker) {
        this.renderer.faceTracker = faceTracker;
    }


    public final void setMirrored(boolean mirrored) {
        this.renderer.mirrored = mirrored;
    }
}
