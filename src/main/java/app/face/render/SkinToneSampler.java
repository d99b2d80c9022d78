/*
 * draw works in two passes over shared GL state. First it does a one-pixel glReadPixels through
 * readFramebuffer, which has inputTexture as its colour attachment. Then it draws a four-vertex
 * triangle strip from textureId into target's framebuffer with the SkinDetectionShader program.
 * linkProgram must run first to create that program, its locations and readFramebuffer. setSize
 * must run before draw so that target is sized and outputTextures is set.
 */
package app.face.render;

import android.opengl.GLES20;

import app.gl2.FramebufferTexture;
import app.gl2.GlUtils;
import app.makeup.render.shader.SkinDetectionShader;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Reads the skin colour of the input frame at the nose tip, keeps it in skinToneValues as YCbCr
 * (chroma offset by 0.5) and renders the frame's skin likelihood against it into
 * outputTextures[0]. The caller's framebuffer and viewport are restored.
 */
public class SkinToneSampler extends ShaderProgram {
    public FramebufferTexture target = new FramebufferTexture();
    public int[] outputTextures;
    // Wraps the input texture for the colour readback
    public int[] readFramebuffer = new int[1];
    public int samplerProgram;
    public int positionAttrib2;
    public int texCoordAttrib2;
    public int textureUniform2;
    public int skinUniform;

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.target.setSize(width, height);
        // outputTextures stays null until the first setSize, and each resize points it at
        // target.textures again.
        this.outputTextures = this.target.textures;
    }

    @Override
    public void linkProgram() {
        this.samplerProgram = GlUtils.createProgram(SkinDetectionShader.vertexShader, SkinDetectionShader.fragmentShader);
        this.positionAttrib2 = GLES20.glGetAttribLocation(this.samplerProgram, SkinDetectionShader.var_VPOSITION);
        this.texCoordAttrib2 = GLES20.glGetAttribLocation(this.samplerProgram, SkinDetectionShader.var_VTEXCOORD);
        this.textureUniform2 = GLES20.glGetUniformLocation(this.samplerProgram, SkinDetectionShader.var_STEXTURE);
        this.skinUniform = GLES20.glGetUniformLocation(this.samplerProgram, SkinDetectionShader.var_SKINYUV);
        GLES20.glGenFramebuffers(1, this.readFramebuffer, 0);
    }

    @Override
    public void draw(int textureId, FaceData faceData, FloatBuffer vertBuf, FloatBuffer texBuf) {
        int[] oldFbo = new int[1];
        // 36006 is GL_FRAMEBUFFER_BINDING and 2978 is GL_VIEWPORT; both are read before anything
        // is rebound so that the last two calls can restore them.
        GLES20.glGetIntegerv(36006, oldFbo, 0);
        int[] oldViewport = new int[4];
        GLES20.glGetIntegerv(2978, oldViewport, 0);
        // The nose tip (point 14), from 0..1 to pixels of the input
        int x = (int) GlUtils.clamp(faceData.nosePoints[28] * this.width, this.width - 1, 0);
        int y = (int) GlUtils.clamp(faceData.nosePoints[29] * this.height, this.height - 1, 0);
        GLES20.glBindFramebuffer(36160, this.readFramebuffer[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.inputTexture, 0);
        ByteBuffer pixel = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder());
        // The read comes from the framebuffer bound just above, so the pixel is taken from
        // inputTexture; 6408 and 5121 ask for RGBA as four unsigned bytes.
        GLES20.glReadPixels(x, y, 1, 1, 6408, 5121, pixel);
        // The mask undoes Java's signed bytes: a byte of -1 becomes 255 and then 1.0.
        this.skinToneValues = toYCbCr((pixel.get(0) & 255) / 255.0f, (pixel.get(1) & 255) / 255.0f, (pixel.get(2) & 255) / 255.0f);
        GLES20.glBindFramebuffer(36160, this.target.framebuffers[0]);
        // The target covers the whole frame, whatever viewport the caller had set.
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glUseProgram(this.samplerProgram);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(this.textureUniform2, 0);
        GLES20.glUniform3f(this.skinUniform, this.skinToneValues[0], this.skinToneValues[1], this.skinToneValues[2]);
        GLES20.glEnableVertexAttribArray(this.positionAttrib2);
        // Stride 8 is two floats per vertex; 5126 is GL_FLOAT.
        GLES20.glVertexAttribPointer(this.positionAttrib2, 2, 5126, false, 8, vertBuf);
        GLES20.glEnableVertexAttribArray(this.texCoordAttrib2);
        GLES20.glVertexAttribPointer(this.texCoordAttrib2, 2, 5126, false, 8, texBuf);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttrib2);
        GLES20.glDisableVertexAttribArray(this.texCoordAttrib2);
        GLES20.glBindFramebuffer(36160, oldFbo[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
    }

    /**
     * The conversion SkinDetectionShader applies to each pixel: white gives (1, 0.5, 0.5).
     */
    public static float[] toYCbCr(float r, float g, float b) {
        float luma = 0.299f * r + 0.587f * g + 0.114f * b;
        // Example: pure red (1, 0, 0) gives luma 0.299, Cb 0.5 - 0.299 * 0.565 ≈ 0.331 and Cr 0.5
        // + 0.701 * 0.713 ≈ 1.0.
        return new float[]{luma, (b - luma) * 0.565f + 0.5f, (r - luma) * 0.713f + 0.5f};
    }
}
