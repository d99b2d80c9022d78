/*
 * Creates an offscreen render target: a framebuffer with one texture attached as its color target,
 * sized by setSize. Each setSize call replaces any previous framebuffer and texture with new ones
 * of the new size. Its GL calls need a GL context current on the calling thread.
 */
package app.gl2;

import app.face.render.ShaderProgram;

import android.opengl.GLES20;

public class FramebufferTexture extends ShaderProgram {
    /**
     * Single-element arrays holding GL names; null until setSize first runs, and reallocated on
     * every resize.
     */
    public int[] framebuffers;
    public int[] textures;

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Remember the currently bound framebuffer so it can be restored afterwards
        int[] previousFramebuffer = new int[1];
        GLES20.glGetIntegerv(36006, previousFramebuffer, 0);
        // Deleting the old texture and framebuffer first keeps repeated resizes from leaking GL
        // objects.
        int[] oldTextures = this.textures;
        if (oldTextures != null) {
            GLES20.glDeleteTextures(oldTextures.length, oldTextures, 0);
            this.textures = null;
        }
        int[] oldFramebuffers = this.framebuffers;
        if (oldFramebuffers != null) {
            GLES20.glDeleteFramebuffers(oldFramebuffers.length, oldFramebuffers, 0);
            this.framebuffers = null;
        }
        this.framebuffers = new int[1];
        this.textures = new int[1];
        GLES20.glGenFramebuffers(1, this.framebuffers, 0);
        GLES20.glGenTextures(1, this.textures, 0);
        GLES20.glBindTexture(3553, this.textures[0]);
        // Passing null pixel data allocates width by height storage whose contents are undefined
        // until drawn into.
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[0], 0);
        GLES20.glBindFramebuffer(36160, previousFramebuffer[0]);
    }

    @Override
    public void linkProgram() {
    }
}
