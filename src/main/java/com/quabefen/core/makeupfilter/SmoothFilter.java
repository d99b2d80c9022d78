/*
 * Smooths the face region of each frame in three stages: a mask rendered from the face mesh, the
 * median program run horizontally then vertically over the input, and the blur program run
 * horizontally then vertically, with its last pass drawn into the caller's target. The stages
 * ping-pong between three same-size offscreen textures that onOutputSizeChanged creates.
 * setFaceData supplies the mesh and setMask the mask image; both must be called before onDraw.
 * onInit compiles the three programs from shader sources returned by the native library and
 * records their attribute and uniform locations.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quabefen.core.makeupfilter.geometry.QuadGeometry;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class SmoothFilter extends BaseFilter {

    /**
     * Each set holds seven symmetric weights that sum to about one, so filtering keeps overall
     * brightness; wider sets move weight from the centre to the edges, the centre tap falling from
     * 0.682689 to 0.214607, and for KERNEL_WIDER 2·0.071303 + 2·0.131514 + 2·0.189879 + 0.214607 ≈
     * 1.0.
     */
    private static final float KERNEL_TIGHT[] = new float[] {
            0.f, 0.00135f, 0.157305f, 0.682689f, 0.157305f, 0.00135f, 0.f};
    private static final float KERNEL_MEDIUM[] = new float[] {
            0.00598f, 0.060626f, 0.241843f, 0.383103f, 0.241843f, 0.060626f, 0.00598f};
    private static final float KERNEL_WIDE[] = new float[] {
            0.038735f, 0.113085f, 0.215007f, 0.266346f, 0.215007f, 0.113085f, 0.038735f};
    private static final float KERNEL_WIDER[] = new float[] {
            0.071303f, 0.131514f, 0.189879f, 0.214607f, 0.189879f, 0.131514f, 0.071303f};

    /**
     * Both are rebuilt on every draw as direct native-order buffers, because GL reads vertex data
     * from native memory.
     */
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Index 0 holds the face mask and indices 1 and 2 are ping-pong targets; each texture is the
     * color attachment of the framebuffer at the same index.
     */
    private int[] framebuffers, textures;
    private int maskProgram, maskTexture, maskPositionLocation, maskTexCoordLocation, maskSamplerLocation;
    private int medianProgram, medianPositionLocation, medianTextureLocation, medianMaskLocation, medianHeightLocation, medianWidthLocation, medianHorizontalLocation;
    private int blurProgram, blurPositionLocation, blurTextureLocation, blurMaskLocation, blurOriginalLocation, blurHeightLocation, blurWidthLocation, blurHorizontalLocation, kernelLocation, blendLocation;

    /**
     * Both arrays come straight from the FaceData given to setFaceData without copying, so later
     * changes to those arrays show up in the next draw.
     */
    private int[] triangleIndices;
    private float[] faceVertices;

    public SmoothFilter() {
        super();
    }

    private void releaseBuffers() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
    }

    /**
     * Locations are looked up once by name so onDraw can reuse them each frame; the median and
     * blur programs share one vertex shader, and both take width, height and a blurHorizontal flag
     * that selects the filter direction.
     */
    @Override
    public final void onInit() {
        this.maskProgram = GlUtils.createProgram(getVertexShader1(),
                getFragmentShader1());
        this.maskPositionLocation = GLES20.glGetAttribLocation(this.maskProgram, "vPosition");
        this.maskTexCoordLocation = GLES20.glGetAttribLocation(this.maskProgram, "vTexCoord");
        this.maskSamplerLocation = GLES20.glGetUniformLocation(this.maskProgram, "sMaskTexture");
        this.medianProgram = GlUtils.createProgram(getVertexShaderMedian(),
                getFragmentShaderMedian());
        this.medianPositionLocation = GLES20.glGetAttribLocation(this.medianProgram, "vPosition");
        this.medianTextureLocation = GLES20.glGetUniformLocation(this.medianProgram, "sTexture");
        this.medianMaskLocation = GLES20.glGetUniformLocation(this.medianProgram, "sMaskTexture");
        this.medianHeightLocation = GLES20.glGetUniformLocation(this.medianProgram, "height");
        this.medianWidthLocation = GLES20.glGetUniformLocation(this.medianProgram, "width");
        this.medianHorizontalLocation = GLES20.glGetUniformLocation(this.medianProgram, "blurHorizontal");
        this.blurProgram = GlUtils.createProgram(getVertexShaderMedian(),
                getFragmentShaderBlur());
        this.blurPositionLocation = GLES20.glGetAttribLocation(this.blurProgram, "vPosition");
        this.blurTextureLocation = GLES20.glGetUniformLocation(this.blurProgram, "sTexture");
        this.blurMaskLocation = GLES20.glGetUniformLocation(this.blurProgram, "sMaskTexture");
        this.blurOriginalLocation = GLES20.glGetUniformLocation(this.blurProgram, "sOriginalTexture");
        this.blurHeightLocation = GLES20.glGetUniformLocation(this.blurProgram, "height");
        this.blurWidthLocation = GLES20.glGetUniformLocation(this.blurProgram, "width");
        this.blurHorizontalLocation = GLES20.glGetUniformLocation(this.blurProgram, "blurHorizontal");
        this.kernelLocation = GLES20.glGetUniformLocation(this.blurProgram, "gaussKernel");
        this.blendLocation = GLES20.glGetUniformLocation(this.blurProgram, "blend");
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // The base filter runs against the caller's target before any offscreen pass, and the
        // final blur pass draws over that same target.
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        int[] originalFBO = new int[1];
        // Only the last pass returns to the caller's framebuffer and viewport, so both are saved
        // here.
        GLES20.glGetIntegerv(36006, originalFBO, 0);
        int[] originalViewport = new int[4];
        GLES20.glGetIntegerv(2978, originalViewport, 0);
        // Pass 1: render the face mask from the projected face mesh
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.maskProgram);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, this.maskTexture);
        GLES20.glUniform1i(this.maskSamplerLocation, 3);
        // A fresh buffer is built from faceVertices each frame, two floats per vertex to match the
        // size 2 and 8-byte stride below; this throws if setFaceData has not been called.
        this.vertexBuffer = ByteBuffer.allocateDirect(this.faceVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(this.faceVertices);
        ((Buffer) this.vertexBuffer).position(0);
        // The mask image is sampled with the fixed QuadGeometry coordinates.
        this.texCoordBuffer = ByteBuffer.allocateDirect(QuadGeometry.TEXTURE_COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(QuadGeometry.TEXTURE_COORDINATES);
        ((Buffer) this.texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(this.maskPositionLocation, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glVertexAttribPointer(this.maskTexCoordLocation, 2, 5126, false, 8, this.texCoordBuffer);
        GLES20.glEnableVertexAttribArray(this.maskPositionLocation);
        GLES20.glEnableVertexAttribArray(this.maskTexCoordLocation);
        // Indices are uploaded as 32-bit ints, each picking one vertex pair from faceVertices, and
        // the draw uses the full array length as its count.
        IntBuffer trianglesBuffer = ByteBuffer.allocateDirect(this.triangleIndices.length * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        trianglesBuffer.put(this.triangleIndices);
        ((Buffer) trianglesBuffer).position(0);
        GLES20.glDrawElements(4, this.triangleIndices.length, 5125, trianglesBuffer);
        GLES20.glDisableVertexAttribArray(this.maskTexCoordLocation);
        GLES20.glDisableVertexAttribArray(this.maskPositionLocation);
        // Pass 2: horizontal then vertical median filter
        GLES20.glBindFramebuffer(36160, this.framebuffers[1]);
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.medianProgram);
        // Width and height are set once and still apply to the vertical pass, because the same
        // program stays in use.
        GLES20.glUniform1f(this.medianWidthLocation, (float) this.outputWidth);
        GLES20.glUniform1f(this.medianHeightLocation, (float) this.outputHeight);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(this.medianTextureLocation, 5);
        GLES20.glActiveTexture(33990);
        GLES20.glBindTexture(3553, this.textures[0]);
        GLES20.glUniform1i(this.medianMaskLocation, 6);
        GLES20.glUniform1i(this.medianHorizontalLocation, 1);
        GLES20.glVertexAttribPointer(this.medianPositionLocation, 2, 5126, false, 8, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.medianPositionLocation);
        GLES20.glDrawArrays(5, 0, 4);
        // The vertical median pass reads the horizontal result from textures[1] and writes
        // textures[2]; the viewport is not reset because all three targets share the output size.
        GLES20.glBindFramebuffer(36160, this.framebuffers[2]);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, this.textures[1]);
        GLES20.glUniform1i(this.medianTextureLocation, 5);
        GLES20.glUniform1i(this.medianHorizontalLocation, 0);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.medianPositionLocation);
        // Pass 3: horizontal gaussian blur, then vertical blur blended into the original target
        GLES20.glBindFramebuffer(36160, this.framebuffers[1]);
        GLES20.glViewport(0, 0, this.outputWidth, this.outputHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.blurProgram);
        GLES20.glUniform1f(this.blurWidthLocation, (float) this.outputWidth);
        GLES20.glUniform1f(this.blurHeightLocation, (float) this.outputHeight);
        // All seven KERNEL_WIDER weights go to gaussKernel; the count must not exceed the array
        // length.
        GLES20.glUniform1fv(this.kernelLocation, 7, KERNEL_WIDER, 0);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, this.textures[2]);
        GLES20.glUniform1i(this.blurTextureLocation, 5);
        GLES20.glActiveTexture(33990);
        GLES20.glBindTexture(3553, this.textures[0]);
        GLES20.glUniform1i(this.blurMaskLocation, 6);
        // The untouched input frame is bound as well, so the blur shader can sample the original
        // alongside the filtered and mask textures.
        GLES20.glActiveTexture(33991);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(this.blurOriginalLocation, 7);
        GLES20.glUniform1i(this.blurHorizontalLocation, 1);
        GLES20.glUniform1i(this.blendLocation, 0);
        GLES20.glVertexAttribPointer(this.blurPositionLocation, 2, 5126, false, 8, cubeBuffer);
        GLES20.glEnableVertexAttribArray(this.blurPositionLocation);
        GLES20.glDrawArrays(5, 0, 4);
        // The caller's framebuffer and viewport are restored before the vertical blur, so only
        // this last pass writes onto the frame the base filter drew.
        GLES20.glBindFramebuffer(36160, originalFBO[0]);
        GLES20.glViewport(originalViewport[0], originalViewport[1], originalViewport[2], originalViewport[3]);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, this.textures[1]);
        GLES20.glUniform1i(this.blurTextureLocation, 5);
        GLES20.glUniform1i(this.blurHorizontalLocation, 0);
        // blend is 0 for the offscreen horizontal pass and 1 only for this final pass into the
        // caller's target.
        GLES20.glUniform1i(this.blendLocation, 1);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.blurPositionLocation);
        GLES20.glDisable(3042);
    }

    /**
     * Frees the old targets and creates three new ones, each a texture of exactly width by height
     * with no depth attachment, bound as its framebuffer's color attachment and then unbound so
     * later code does not write into it by accident.
     */
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        releaseBuffers();
        this.framebuffers = new int[3];
        this.textures = new int[3];
        GLES20.glGenFramebuffers(3, this.framebuffers, 0);
        GLES20.glGenTextures(3, this.textures, 0);
        GLES20.glBindTexture(3553, this.textures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[0], 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glBindTexture(3553, this.textures[1]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[1], 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        GLES20.glBindTexture(3553, this.textures[2]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[2]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textures[2], 0);
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    /**
     * Stores the mesh references used by the mask pass; the vertex array is read two floats per
     * vertex.
     */
    @Override
    public final void setFaceData(FaceData faceData) {
        this.triangleIndices = faceData.faceModelTriangles;
        this.faceVertices = faceData.faceModelVerticesProjected;
    }

    /**
     * Each call uploads the bitmap as a new texture and keeps only the latest name; until the
     * first call the field is 0.
     */
    public final void setMask(Bitmap bitmap) {
        this.maskTexture = GlUtils.loadTexture(bitmap);
    }

    private static native String getFragmentShader1();

    private static native String getFragmentShaderBlur();

    private static native String getFragmentShaderMedian();

    private static native String getVertexShader1();

    private static native String getVertexShaderMedian();

    static {
        // Loads the native library that supplies the shader sources before onInit asks for them.
        System.loadLibrary("VisageWrapper");
    }
}
