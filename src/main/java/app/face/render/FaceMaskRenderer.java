/*
 * Applies a masked two-stage skin blur to the current frame through two pairs of full-screen
 * passes that share texture units and two offscreen targets. setSize sizes those targets and
 * linkProgram looks up every location, and both must run with the GL context current before draw.
 * draw binds the mask and input frame once, runs the median program along each axis, then runs the
 * blend program horizontally offscreen and vertically into whatever framebuffer and viewport the
 * caller had bound. targets[0] and targets[1] alternate as source and destination, so no pass
 * reads the texture it writes.
 */
package app.face.render;

import android.opengl.GLES20;

import app.gl2.FramebufferTexture;
import app.gl2.GlUtils;
import app.makeup.render.shader.BlendShaders;
import app.makeup.render.shader.BlurShaders;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.FloatBuffer;

/**
 * Smooths the skin inside faceMaskTexture: a median pass per axis, then a Gaussian pass per axis,
 * the last of which mixes the result over the input frame by the mask's alpha times level (0..1)
 * into the caller's framebuffer. Pixels outside the mask pass through. value is the slot name the
 * camera view clears with the makeup slots.
 */
public class FaceMaskRenderer extends ShaderProgram {
    /**
     * Seven symmetric taps summing to 0.999999 (2·0.071303 + 2·0.131514 + 2·0.189879 + 0.214607),
     * so the blend blur keeps brightness; draw uploads exactly seven values, so the length must
     * stay 7.
     */
    public static float[] GAUSS_KERNEL = {0.071303f, 0.131514f, 0.189879f, 0.214607f, 0.189879f, 0.131514f, 0.071303f};
    public String value = "";
    public float level;
    /**
     * Both targets must match the frame size, because every offscreen pass sets its viewport from
     * width and height.
     */
    public FramebufferTexture[] targets = {new FramebufferTexture(), new FramebufferTexture()};
    public int medianProgram;
    public int medianPositionAttrib;
    public int medianTextureUniform;
    public int medianMaskUniform;
    public int medianWidthUniform;
    public int medianHeightUniform;
    public int medianHorizontalUniform;
    public int blendProgram;
    public int blendPositionAttrib;
    public int blendTextureUniform;
    public int blendOriginalUniform;
    public int blendMaskUniform;
    public int blendWidthUniform;
    public int blendHeightUniform;
    public int blendHorizontalUniform;
    public int blendKernelUniform;
    public int blendUniform;

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        this.targets[0].setSize(width, height);
        this.targets[1].setSize(width, height);
    }

    /**
     * Locations from the two programs are kept apart, since draw switches programs between the
     * median and blend stages.
     */
    @Override
    public void linkProgram() {
        this.medianProgram = GlUtils.createProgram(BlurShaders.vertexShader, BlurShaders.fragmentShader);
        this.medianPositionAttrib = GLES20.glGetAttribLocation(this.medianProgram, BlurShaders.var_VPOSITION);
        this.medianTextureUniform = GLES20.glGetUniformLocation(this.medianProgram, BlurShaders.var_STEXTURE);
        this.medianMaskUniform = GLES20.glGetUniformLocation(this.medianProgram, BlurShaders.var_SMASKTEXTURE);
        this.medianWidthUniform = GLES20.glGetUniformLocation(this.medianProgram, BlurShaders.var_WIDTH);
        this.medianHeightUniform = GLES20.glGetUniformLocation(this.medianProgram, BlurShaders.var_HEIGHT);
        this.medianHorizontalUniform = GLES20.glGetUniformLocation(this.medianProgram, BlurShaders.var_BLURHORIZONTAL);
        this.blendProgram = GlUtils.createProgram(BlendShaders.vertexShader, BlendShaders.fragmentShader);
        this.blendPositionAttrib = GLES20.glGetAttribLocation(this.blendProgram, BlendShaders.var_VPOSITION);
        this.blendTextureUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_STEXTURE);
        this.blendOriginalUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_SORIGINALTEXTURE);
        this.blendMaskUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_SMASKTEXTURE);
        this.blendWidthUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_WIDTH);
        this.blendHeightUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_HEIGHT);
        this.blendHorizontalUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_BLURHORIZONTAL);
        this.blendKernelUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_GAUSSKERNEL);
        this.blendUniform = GLES20.glGetUniformLocation(this.blendProgram, BlendShaders.var_BLEND);
    }

    @Override
    public void draw(int textureId, FaceData faceData, FloatBuffer vertBuf, FloatBuffer texBuf) {
        // The caller's framebuffer and viewport are read before any pass rebinds them, so the
        // final vertical pass can be restored onto them.
        int[] oldFbo = new int[1];
        GLES20.glGetIntegerv(36006, oldFbo, 0);
        int[] oldViewport = new int[4];
        GLES20.glGetIntegerv(2978, oldViewport, 0);
        // Units: 5 source, 6 mask, 7 original
        GLES20.glActiveTexture(33990);
        // Units 6 and 7 are bound once here and stay bound for both programs, because the passes
        // below only rebind unit 5.
        GLES20.glBindTexture(3553, this.faceMaskTexture);
        GLES20.glActiveTexture(33991);
        GLES20.glBindTexture(3553, this.inputTexture);
        GLES20.glUseProgram(this.medianProgram);
        GLES20.glUniform1f(this.medianWidthUniform, this.width);
        GLES20.glUniform1f(this.medianHeightUniform, this.height);
        GLES20.glUniform1i(this.medianMaskUniform, 6);
        GLES20.glUniform1i(this.medianTextureUniform, 5);
        GLES20.glEnableVertexAttribArray(this.medianPositionAttrib);
        // A stride of 8 bytes reads vertBuf as two floats per corner for a four-vertex strip;
        // texBuf is not used.
        GLES20.glVertexAttribPointer(this.medianPositionAttrib, 2, 5126, false, 8, vertBuf);
        // The horizontal median reads the caller's textureId into targets[0], and the vertical
        // median then reads that result into targets[1].
        pass(this.targets[0].framebuffers[0], textureId, this.medianHorizontalUniform, 1);
        pass(this.targets[1].framebuffers[0], this.targets[0].textures[0], this.medianHorizontalUniform, 0);
        GLES20.glDisableVertexAttribArray(this.medianPositionAttrib);
        GLES20.glUseProgram(this.blendProgram);
        GLES20.glUniform1f(this.blendWidthUniform, this.width);
        GLES20.glUniform1f(this.blendHeightUniform, this.height);
        // The kernel is sent again on every draw, so edits to the static array take effect on the
        // next frame.
        GLES20.glUniform1fv(this.blendKernelUniform, 7, GAUSS_KERNEL, 0);
        GLES20.glUniform1f(this.blendUniform, this.level);
        GLES20.glUniform1i(this.blendMaskUniform, 6);
        GLES20.glUniform1i(this.blendOriginalUniform, 7);
        GLES20.glUniform1i(this.blendTextureUniform, 5);
        GLES20.glEnableVertexAttribArray(this.blendPositionAttrib);
        GLES20.glVertexAttribPointer(this.blendPositionAttrib, 2, 5126, false, 8, vertBuf);
        // The horizontal Gaussian overwrites targets[0], whose median result has already been
        // consumed by the vertical median pass.
        pass(this.targets[0].framebuffers[0], this.targets[1].textures[0], this.blendHorizontalUniform, 1);
        // The vertical pass mixes back over the original, straight into the caller's target.
        GLES20.glBindFramebuffer(36160, oldFbo[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        // Unit 5 is rebound to the horizontal Gaussian result, which the vertical pass blurs and
        // mixes over the original on unit 7.
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, this.targets[0].textures[0]);
        GLES20.glUniform1i(this.blendHorizontalUniform, 0);
        GLES20.glDrawArrays(5, 0, 4);
        // Disabled so later draws with other programs don't read this client-side array.
        GLES20.glDisableVertexAttribArray(this.blendPositionAttrib);
    }

    // Draws source (on unit 5) into framebuffer along one axis with the program in use.
    private void pass(int framebuffer, int source, int horizontalUniform, int horizontal) {
        // Each offscreen pass covers the full target at 0,0 regardless of the caller's viewport,
        // which draw restores only for the last pass.
        GLES20.glBindFramebuffer(36160, framebuffer);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, source);
        GLES20.glUniform1i(horizontalUniform, horizontal);
        GLES20.glDrawArrays(5, 0, 4);
    }
}
