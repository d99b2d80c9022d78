/*
 * Draws the incoming frame into an offscreen target three times the output size, renders a
 * native-drawn model over it using the pose in faceData, then draws that target back into whatever
 * framebuffer and viewport were bound on entry. onOutputSizeChanged must allocate the target
 * before onDraw runs, and setFaceData must supply pose data before the first enabled draw.
 * releaseBuffers frees the GL objects on both resize and destroy.
 */
package com.quabefen.core.makeupfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.FloatBuffer;

public class ModelFilter extends BaseFilter
{
    private int[] framebuffers, depthBuffers, bitmapTextures, textures;
    private Bitmap[] bitmaps;
    private boolean bitmapPending;
    /**
     * Multiplies both output dimensions to size the offscreen target; at 3.0 a 1080x1920 output
     * gets a 3240x5760 texture and depth buffer.
     */
    private float scale;
    private boolean disabled;

    /**
     * Every enabled onDraw reads translation, rotation and camera focus from this, so it must be
     * set before the first draw.
     */
    protected FaceData faceData;
    private Context context;

    public ModelFilter(Context context){
        super();
        this.scale = 3.0f;
        this.context = context;
        this.bitmapTextures = new int[1];
    }

    @Override
    public final void onInit() {
        super.onInit();
        InitProgram();
    }

    /**
     * The null checks let this run before anything is allocated, and clearing the fields stops a
     * later call from deleting the same names a second time.
     */
    private void releaseBuffers() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
        if (this.depthBuffers != null) {
            GLES20.glDeleteRenderbuffers(this.depthBuffers.length, this.depthBuffers, 0);
            this.depthBuffers = null;
        }
    }

    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        int w = (int) (((float) width) * this.scale);
        int h = (int) (((float) height) * this.scale);
        releaseBuffers();
        this.framebuffers = new int[1];
        this.textures = new int[1];
        this.depthBuffers = new int[1];
        GLES20.glGenFramebuffers(1, this.framebuffers, 0);
        GLES20.glGenTextures(1, this.textures, 0);
        GLES20.glGenRenderbuffers(1, this.depthBuffers, 0);
        // Supersampled color target with mipmaps and a depth renderbuffer
        GLES20.glBindTexture(3553, this.textures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9987.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[0], 0);
        GLES20.glBindRenderbuffer(36161, this.depthBuffers[0]);
        GLES20.glRenderbufferStorage(36161, 33190, w, h);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.depthBuffers[0]);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (disabled) {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
            return;
        }
        // Remember the current target so the result can be drawn back into it
        int[] originalFbo = new int[1];
        // The framebuffer and viewport are queried rather than assumed because the final draw must
        // go back into whatever target the caller had bound.
        GLES20.glGetIntegerv(36006, originalFbo, 0);
        int[] originalViewport = new int[4];
        GLES20.glGetIntegerv(2978, originalViewport, 0);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        // Matches the target size allocated with the factor of 3 in onOutputSizeChanged.
        GLES20.glViewport(0, 0, this.outputWidth * 3, this.outputHeight * 3);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        // The input frame is drawn into the enlarged target first, as the background the model is
        // drawn over.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        if (this.bitmapPending) {
            this.bitmapTextures[0] = GlUtils.loadTexture(this.bitmaps[0]);
            recycleBitmap(this.bitmaps[0]);
            this.bitmapPending = false;
        }
        // Throws if setFaceData was never called; the width and height passed are the unscaled
        // output size.
        drawModel(this.bitmapTextures, this.faceData.faceTranslation, this.faceData.faceRotation, (float) this.outputWidth, (float) this.outputHeight, this.faceData.cameraFocus);
        GLES20.glDisable(3042);
        GLES20.glBindTexture(3553, this.textures[0]);
        // Level 0 was just redrawn, so the mip chain must be rebuilt every frame before the
        // texture is sampled down to the smaller size.
        GLES20.glGenerateMipmap(3553);
        GLES20.glBindFramebuffer(36160, originalFbo[0]);
        GLES20.glViewport(originalViewport[0], originalViewport[1], originalViewport[2], originalViewport[3]);
        // Drawing at the caller's restored viewport shrinks the enlarged result back to output
        // size.
        super.onDraw(this.textures[0], cubeBuffer, textureBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseBuffers();
    }

    private static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public final void setFaceData(FaceData faceData) {
        this.faceData = faceData;
    }

    private static native void InitProgram();

    private static native void drawModel(int[] textureIds, float[] translation, float[] rotation, float width, float height, float focus);

    private static native String[] loadModel(String modelPath, String texturePath);

    static {
        // Loads the native library when the class initializes, so the native methods resolve
        // before any instance is used.
        System.loadLibrary("VisageWrapper");
    }
}
