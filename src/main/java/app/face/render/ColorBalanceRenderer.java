/*
 * Holds the offscreen targets, shader handles and smoothed per-channel colour state used for face
 * colour balancing, and draws its input texture through a gamma shader using the current
 * per-channel gamma. setSize builds the render targets, linkProgram compiles both programs and
 * resets the state, and draw applies the gamma. FaceRenderer fills the buffers, means, gammas and
 * referenceValues between frames, so setSize and linkProgram must run before either side uses
 * them.
 */
package app.face.render;

import android.opengl.GLES20;

import com.elmera.trycore.opengl.model.FaceData;

import app.makeup.render.shader.FrameShaders;
import app.makeup.render.shader.GammaShaders;
import app.gl2.GlUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class ColorBalanceRenderer extends ShaderProgram {
    public FloatBuffer vertexBuffer;
    public IntBuffer indexBuffer;
    public int maskPosAttrib;
    public int maskProgram;
    public int maskTexUniform;
    public int gammaPosAttrib;
    public int gammaTexAttrib;
    public int gammaTexUniform;
    public int gammaProgram;
    public int gammaUniform;
    /**
     * Smoothed channel means in 0..1, set to 1.0 by resetState; FaceRenderer blends each new
     * measurement in at 20%.
     */
    public float meanR;
    public float meanG;
    public float meanB;
    /**
     * Per-channel gamma sent to the gamma shader as one vec3; 1.0 in every channel after
     * resetState.
     */
    public float gammaR;
    public float gammaG;
    public float gammaB;
    public float gammaCurve = 0.0f;
    /**
     * Two framebuffer/texture pairs built by setSize: index 0 is the one-eighth-size target that
     * is read back, index 1 is full size.
     */
    public int[] smallFramebuffers = null;
    public int[] smallTextures = null;
    public int smallWidth = 0;
    public int smallHeight = 0;

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Integer division: 1080x1920 gives a 135x240 small target, and any side under 8 pixels
        // gives 0.
        this.smallWidth = width / 8;
        this.smallHeight = height / 8;
        // Old targets are deleted first so repeated resizes do not leak GL objects.
        if (this.smallTextures != null) {
            GLES20.glDeleteTextures(this.smallTextures.length, this.smallTextures, 0);
            this.smallTextures = null;
        }
        if (this.smallFramebuffers != null) {
            GLES20.glDeleteFramebuffers(this.smallFramebuffers.length, this.smallFramebuffers, 0);
            this.smallFramebuffers = null;
        }
        this.smallTextures = new int[2];
        this.smallFramebuffers = new int[2];
        GLES20.glGenFramebuffers(2, this.smallFramebuffers, 0);
        GLES20.glGenTextures(2, this.smallTextures, 0);
        // Texture 0 gets RGBA unsigned-byte storage at the small size with linear filtering and
        // edge clamping, then is attached as colour to framebuffer 0.
        GLES20.glBindTexture(3553, this.smallTextures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, this.smallWidth, this.smallHeight, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.smallFramebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.smallTextures[0], 0);
        GLES20.glBindTexture(3553, this.smallTextures[1]);
        // Texture 1 uses the full width and height, not the small size.
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.smallFramebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.smallTextures[1], 0);
    }

    /**
     * Returns to neutral: all means and gammas 1.0, so draw passes gamma (1,1,1), and no reference
     * values until the next measurement.
     */
    public void resetState() {
        this.meanR = 1.0f;
        this.meanB = 1.0f;
        this.meanG = 1.0f;
        this.gammaR = 1.0f;
        this.gammaB = 1.0f;
        this.gammaG = 1.0f;
        this.gammaCurve = 0.0f;
        this.referenceValues = null;
    }

    @Override
    public void linkProgram() {
        // The mask program has only a position attribute and a sampler; FaceRenderer uses it to
        // draw the face mesh for colour measurement.
        this.maskProgram = GlUtils.createProgram(FrameShaders.vertexShader, FrameShaders.fragmentShader);
        this.maskPosAttrib = GLES20.glGetAttribLocation(this.maskProgram, FrameShaders.var_VPOSITION);
        this.maskTexUniform = GLES20.glGetUniformLocation(this.maskProgram, FrameShaders.var_STEXTURE);
        this.gammaProgram = GlUtils.createProgram(GammaShaders.vertexShader, GammaShaders.fragmentShader);
        this.gammaPosAttrib = GLES20.glGetAttribLocation(this.gammaProgram, GammaShaders.var_VPOSITION);
        this.gammaTexAttrib = GLES20.glGetAttribLocation(this.gammaProgram, GammaShaders.var_VTEXCOORD);
        this.gammaTexUniform = GLES20.glGetUniformLocation(this.gammaProgram, GammaShaders.var_STEXTURE);
        this.gammaUniform = GLES20.glGetUniformLocation(this.gammaProgram, GammaShaders.var_GAMMA);
        // Resetting after linking makes a freshly linked program start from neutral gamma.
        resetState();
    }

    @Override
    public void draw(int inTex, FaceData faceData, FloatBuffer vertexBuf, FloatBuffer texBuf) {
        GLES20.glUseProgram(this.gammaProgram);
        // The input is bound on texture unit 3, and the sampler uniform is set to 3 to match.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, inTex);
        GLES20.glUniform1i(this.gammaTexUniform, 3);
        GLES20.glUniform3f(this.gammaUniform, this.gammaR, this.gammaG, this.gammaB);
        GLES20.glEnableVertexAttribArray(this.gammaPosAttrib);
        // A stride of 8 bytes is two floats per vertex, for both positions and texture
        // coordinates.
        GLES20.glVertexAttribPointer(this.gammaPosAttrib, 2, 5126, false, 8, vertexBuf);
        GLES20.glEnableVertexAttribArray(this.gammaTexAttrib);
        GLES20.glVertexAttribPointer(this.gammaTexAttrib, 2, 5126, false, 8, texBuf);
        // Four vertices drawn as a triangle strip cover the quad given by vertexBuf.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.gammaTexAttrib);
        GLES20.glDisableVertexAttribArray(this.gammaPosAttrib);
    }
}
