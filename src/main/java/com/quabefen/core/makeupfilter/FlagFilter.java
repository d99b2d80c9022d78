/*
 * Maps a flag image onto the face. On each frame, draw builds a triangle layout from the current
 * face data, takes vertex positions from it and texture coordinates from the separately held
 * faceMask layout, and draws face and lip triangles with the flag on texture unit 3 and the frame
 * on unit 4. A second, single-color program draws the layout's outline when showOutline is set.
 * initialize must run before draw to build both programs and look up their handles, and
 * setFlagBitmap supplies the flag texture.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quabefen.core.makeupfilter.geometry.FaceMaskLayout;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;
import com.quabefen.core.util.FaceModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FlagFilter extends BaseFilter {

    private int programId;
    private int vertexPositionHandle;
    private int colorPositionHandle;
    private int texCoordHandle;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer lineBuffer;
    private int textureLocation;
    private int maskTextureLocation;
    private int colorProgramId;
    private boolean showOutline;
    private int flagTextureId;
    private int colorLocation;
    private FaceMaskLayout faceMask;

    @Override
    public final void setFaceData(FaceData faceData) {
        // Stores the data in the inherited z, which draw passes to FaceModel.buildMask.
        this.z = faceData;
    }

    @Override
    public final void initialize() {
        super.initialize();
        programId = GlUtils.createProgram(getVertexShader1(), getFragmentShader1());
        vertexPositionHandle = GLES20.glGetAttribLocation(programId, "vPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "vTexCoord");
        maskTextureLocation = GLES20.glGetUniformLocation(programId, "sMaskTexture");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
        colorProgramId = GlUtils.createProgram(getVertexShader3(), getFragmentShader3());
        colorLocation = GLES20.glGetUniformLocation(colorProgramId, "color");
        colorPositionHandle = GLES20.glGetAttribLocation(colorProgramId, "vPosition");
    }

    /**
     * The vertexBuffer parameter shadows the field; drawQuad fills the field, not the parameter. A
     * new layout is built and computed on each frame, so geometry from earlier frames never
     * carries over.
     */
    @Override
    public final synchronized void draw(int textureId, FloatBuffer textureBuffer, FloatBuffer vertexBuffer) {
        super.draw(textureId, textureBuffer, vertexBuffer);
        FaceMaskLayout fm = new FaceMaskLayout();
        float[] facePoints = FaceModel.buildMask(z, x, y);
        fm.setPoints(facePoints, false);
        fm.compute();
        // Holds the faceMask monitor while its point lists are read, so code that changes faceMask
        // under the same lock cannot alter them mid-draw. Only the positions from fm go through
        // flipY; the texture coordinates are used as stored.
        synchronized (faceMask) {
            float[] texCoords = GlUtils.toArray(faceMask.facePoints);
            float[] vertices = GlUtils.toArray(fm.facePoints);
            vertices = GlUtils.flipY(vertices);
            GLES20.glUseProgram(programId);
            // The value passed to glUniform1i must match the unit picked by glActiveTexture: 3 for
            // sMaskTexture with the flag, 4 for sTexture with the frame.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flagTextureId);
            GLES20.glUniform1i(maskTextureLocation, 3);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLocation, 4);
            drawQuad(vertices, texCoords);
            // The lips are a second batch that uses the same program and the textures still bound.
            texCoords = GlUtils.toArray(faceMask.lipPoints);
            float[] lipVertices = GlUtils.toArray(fm.lipPoints);
            lipVertices = GlUtils.flipY(lipVertices);
            drawQuad(lipVertices, texCoords);
            if (showOutline) {
                vertices = GlUtils.toArray(fm.outlinePoints);
                vertices = GlUtils.flipY(vertices);
                int vertexCount = vertices.length / 2;
                GLES20.glUseProgram(colorProgramId);
                GLES20.glUniform3f(colorLocation, 1.0F, 1.0F, 1.0F);
                GLES20.glLineWidth(1.0F);
                // Allocates 4 bytes times 2 floats per vertex, so 10 vertices take 80 bytes.
                lineBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
                lineBuffer.put(vertices);
                ((Buffer) lineBuffer).position(0);
                GLES20.glVertexAttribPointer(colorPositionHandle, 2, GLES20.GL_FLOAT, false, 8, lineBuffer);
                GLES20.glEnableVertexAttribArray(colorPositionHandle);
                GLES20.glDrawArrays(1, 0, vertexCount);
                GLES20.glDisableVertexAttribArray(colorPositionHandle);
            }
        }
    }

    /**
     * Draws the arrays as separate triangles, so vertices should hold a multiple of six floats; 12
     * floats give 6 vertices and 2 triangles. Both buffers are sized from the vertex count, so
     * texCoords longer than vertices makes put throw BufferOverflowException.
     */
    private void drawQuad(float[] vertices, float[] texCoords) {
        int vertexCount = vertices.length / 2;
        vertexBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(texCoords);
        ((Buffer) texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(vertexPositionHandle, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(vertexPositionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glDisableVertexAttribArray(vertexPositionHandle);
    }

    @Override
    public final void resize(int x, int y) {
        super.resize(x, y);
    }

    /**
     * Issues GL calls, so it must run on the thread that holds the GL context. A texture id of
     * zero is taken to mean no flag texture has been loaded yet.
     */
    public final void setFlagBitmap(Bitmap bmp) {
        // This replaces the id sampled on unit 3. The previous texture is deleted first.
        if (flagTextureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{flagTextureId}, 0);
        }
        flagTextureId = GlUtils.loadTexture(bmp);
    }

    /**
     * Shader sources for the textured program; the pair numbered 3 feeds the single-color outline
     * program.
     */
    private static native String getVertexShader1();

    private static native String getFragmentShader1();

    private static native String getVertexShader3();

    private static native String getFragmentShader3();

    static {
        // The library must be loaded before initialize calls the native shader getters; a failed
        // load makes class initialization throw UnsatisfiedLinkError.
        System.loadLibrary("VisageWrapper");
    }
}
