/*
 * Draws eyelash textures over a face image in one OpenGL ES 2.0 pass over a four-vertex triangle
 * strip. linkProgram compiles the eyelash shaders, caches every attribute and uniform location and
 * marks the lash textures for upload. draw relies on that program handle and those locations, so
 * it must come after linkProgram. Each draw reads eye landmarks from FaceData and solves four
 * warps that map landmark triples onto fixed canvas points. It feeds the results as four extra
 * per-vertex coordinate attributes next to the caller's position and texture buffers, and uploads
 * colour, coverage, alpha factor and the upper/lower switches from public fields as uniforms.
 */
package app.face.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl2.GlUtils;
import app.makeup.render.shader.EyelashShaderSource;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class EyelashRenderer extends ShaderProgram {

    /**
     * Target points for the two upper warps, each a mid point at y 0.345 plus corners at y 0.48
     * and 0.52; every inner point sits 0.025 to the right of its outer counterpart.
     */
    public static final PointF outerLeftCorner = GlUtils.mapToCanvas(0.28f, 0.48f);
    public static final PointF outerRightCorner = GlUtils.mapToCanvas(0.68f, 0.52f);
    public static final PointF upperMidPoint = GlUtils.mapToCanvas(0.48f, 0.345f);
    public static final PointF innerLeftCorner = GlUtils.mapToCanvas(0.305f, 0.48f);
    public static final PointF innerRightCorner = GlUtils.mapToCanvas(0.705f, 0.52f);
    public static final PointF innerUpperMidPoint = GlUtils.mapToCanvas(0.505f, 0.345f);
    /**
     * Each holds four (x, y) pairs, one per strip vertex, refilled by every draw from a solved
     * warp.
     */
    public FloatBuffer upperCoords;
    public FloatBuffer lowerCoords;
    public FloatBuffer upperInnerCoords;
    public FloatBuffer lowerInnerCoords;
    public boolean drawUpper;
    public boolean drawLower;
    public int drawUpperLoc;
    public int drawLowerLoc;
    /**
     * Three colour channels, passed through adjustHsv before upload as a vec3 uniform.
     */
    public float[] eyelashColor = new float[3];
    public int eyelashColorLoc;
    public float eyelashCoverage;
    public int eyelashCoverageLoc;
    public float eyelashAlphaFactor;
    public int eyelashAlphaFactorLoc;
    /**
     * setSize leaves both as empty arrays; draw never reads them.
     */
    public int[] framebuffers;
    public int[] textures;
    public float[] eyePoints;
    /**
     * One-element arrays so they can go straight to glDeleteTextures with offset 0; they start at
     * 0, which glDeleteTextures ignores, so the first upload deletes nothing.
     */
    public int[] upperTextureId = new int[1];
    public int[] lowerTextureId = new int[1];
    public int eyelashTextureUpperLoc;
    public int eyelashTextureLowerLoc;
    public int positionLoc;
    public int texCoordLoc;
    public int texCoordUpperLeftLoc;
    public int texCoordLowerLeftLoc;
    public int texCoordUpperRightLoc;
    public int texCoordLowerRightLoc;
    public int textureLoc;
    public int program;
    /**
     * When true, the next draw rebuilds both lash textures from the bitmaps; only linkProgram sets
     * it here.
     */
    public boolean texturesDirty;
    public String label = "";
    /**
     * Target points for the two lower warps: corners on the same rows as the upper ones but with
     * right corners moved further right (0.705 and 0.73), and mid points at y 0.65 that are 0.025
     * apart.
     */
    public static final PointF dstOuterLeftCorner = GlUtils.mapToCanvas(0.28f, 0.48f);
    public static final PointF dstOuterRightCorner = GlUtils.mapToCanvas(0.705f, 0.52f);
    public static final PointF dstInnerLeftCorner = GlUtils.mapToCanvas(0.305f, 0.48f);
    public static final PointF dstInnerRightCorner = GlUtils.mapToCanvas(0.72999996f, 0.52f);
    public static final PointF dstLowerMidLeft = GlUtils.mapToCanvas(0.49249998f, 0.65f);
    public static final PointF dstLowerMidRight = GlUtils.mapToCanvas(0.5175f, 0.65f);
    /**
     * Source images for the lash textures; a new bitmap shows up only after texturesDirty is set
     * and draw runs.
     */
    public Bitmap upperBitmap;
    public Bitmap lowerBitmap;

    {
        // 32 bytes give 8 floats, four (x, y) pairs to match the four vertices drawn; native byte
        // order is needed because GL reads the raw bytes.
        this.upperBitmap = this.lowerBitmap = GlUtils.empty;
        this.upperCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.lowerCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.upperInnerCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.lowerInnerCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override // app.face.render.ShaderProgram
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Existing names are released before the arrays are replaced so they are not leaked.
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
        // Zero-length arrays and zero-count generation allocate nothing, so after setSize this
        // class holds no framebuffer or texture name.
        this.framebuffers = new int[0];
        this.textures = new int[0];
        GLES20.glGenFramebuffers(0, this.framebuffers, 0);
        GLES20.glGenTextures(0, this.textures, 0);
    }

    @Override // app.face.render.ShaderProgram
    public void linkProgram() {
        this.program = GlUtils.createProgram(EyelashShaderSource.vertexShader, EyelashShaderSource.fragmentShader);
        this.positionLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VPOSITION);
        this.texCoordLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VTEXCOORD);
        this.texCoordUpperLeftLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VTEXCOORDUPPERLEFT);
        this.texCoordLowerLeftLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VTEXCOORDLOWERLEFT);
        this.texCoordUpperRightLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VTEXCOORDUPPERRIGHT);
        this.texCoordLowerRightLoc = GLES20.glGetAttribLocation(this.program, EyelashShaderSource.var_VTEXCOORDLOWERRIGHT);
        this.drawUpperLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_DRAWUPPER);
        this.drawLowerLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_DRAWLOWER);
        this.textureLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_STEXTURE);
        this.eyelashTextureUpperLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_SEYELASHTEXTUREUPPER);
        this.eyelashTextureLowerLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_SEYELASHTEXTURELOWER);
        this.eyelashColorLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_EYELASHCOLOR);
        this.eyelashCoverageLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_EYELASHCOVERAGE);
        this.eyelashAlphaFactorLoc = GLES20.glGetUniformLocation(this.program, EyelashShaderSource.var_EYELASHALPHAFACTOR);
        // Every (re)link forces draw to recreate the lash textures before the next draw.
        this.texturesDirty = true;
    }

    /**
     * Synchronized so a draw cannot run while another synchronized draw on the same instance is
     * rewriting the shared coordinate buffers.
     */
    @Override // app.face.render.ShaderProgram
    public synchronized void draw(int imageTexture, FaceData data, FloatBuffer glVertexBuffer, FloatBuffer textureBuffers) {
        this.eyePoints = data.eyesPoints;
        if (this.texturesDirty) {
            // Old names are deleted before new ones are created so repeated re-links do not pile
            // up textures.
            GLES20.glDeleteTextures(1, this.upperTextureId, 0);
            GLES20.glDeleteTextures(1, this.lowerTextureId, 0);
            this.upperTextureId[0] = GlUtils.createPowerOfTwoTexture(this.upperBitmap);
            this.lowerTextureId[0] = GlUtils.createPowerOfTwoTexture(this.lowerBitmap);
            this.texturesDirty = false;
        }
        // Landmarks 11 and 7 are shared by both outer warps and 6 and 10 by both inner warps, so
        // each lower warp differs from its upper one only in its first point: 3 instead of 1, and
        // 2 instead of 0.
        float[] quadPtr = this.eyePoints;
        PointF u10 = GlUtils.toNdc(quadPtr, 1);
        PointF u11 = GlUtils.toNdc(quadPtr, 11);
        PointF u12 = GlUtils.toNdc(quadPtr, 7);
        PointF l10 = GlUtils.toNdc(quadPtr, 3);
        PointF ui0 = GlUtils.toNdc(quadPtr, 0);
        PointF ui2 = GlUtils.toNdc(quadPtr, 10);
        PointF ui1 = GlUtils.toNdc(quadPtr, 6);
        PointF li0 = GlUtils.toNdc(quadPtr, 2);
        // Each call pairs three source landmarks with three target points; only element 2 of the
        // returned list is used, and it must hold at most 8 floats or put overflows the buffer.
        float[] upperWarp = (float[]) GlUtils.solveWarpMatrices(u10, u11, u12, upperMidPoint, outerLeftCorner, outerRightCorner).get(2);
        float[] lowerWarp = (float[]) GlUtils.solveWarpMatrices(l10, u11, u12, dstLowerMidLeft, dstOuterLeftCorner, dstOuterRightCorner).get(2);
        this.upperCoords.put(upperWarp);
        // put advances the position to the end; rewinding to 0 lets glVertexAttribPointer read
        // from the first pair and lets the next frame's put start from the front.
        this.upperCoords.position(0);
        this.lowerCoords.put(lowerWarp);
        this.lowerCoords.position(0);
        float[] upperInnerWarp = (float[]) GlUtils.solveWarpMatrices(ui0, ui1, ui2, innerUpperMidPoint, innerLeftCorner, innerRightCorner).get(2);
        float[] lowerInnerWarp = (float[]) GlUtils.solveWarpMatrices(li0, ui1, ui2, dstLowerMidRight, dstInnerLeftCorner, dstInnerRightCorner).get(2);
        this.upperInnerCoords.put(upperInnerWarp);
        this.upperInnerCoords.position(0);
        this.lowerInnerCoords.put(lowerInnerWarp);
        this.lowerInnerCoords.position(0);
        GLES20.glUseProgram(this.program);
        // 33987 and 33988 are GL_TEXTURE3 and GL_TEXTURE4, and 3553 is GL_TEXTURE_2D; each sampler
        // uniform gets the matching unit number, 3 or 4.
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, this.upperTextureId[0]);
        GLES20.glUniform1i(this.eyelashTextureUpperLoc, 3);
        GLES20.glActiveTexture(33988);
        GLES20.glBindTexture(3553, this.lowerTextureId[0]);
        GLES20.glUniform1i(this.eyelashTextureLowerLoc, 4);
        // The colour always goes through adjustHsv with factor 1.0 before upload; the stored field
        // is not overwritten.
        float[] color = adjustHsv(this.eyelashColor, 1.0f);
        GLES20.glUniform3f(this.eyelashColorLoc, color[0], color[1], color[2]);
        GLES20.glUniform1f(this.eyelashCoverageLoc, this.eyelashCoverage);
        GLES20.glUniform1f(this.eyelashAlphaFactorLoc, this.eyelashAlphaFactor);
        GLES20.glUniform1i(this.drawUpperLoc, this.drawUpper ? 1 : 0);
        GLES20.glUniform1i(this.drawLowerLoc, this.drawLower ? 1 : 0);
        // The face image uses GL_TEXTURE2 (33986), kept apart from the lash units 3 and 4.
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, imageTexture);
        GLES20.glUniform1i(this.textureLoc, 2);
        // 5126 is GL_FLOAT; a stride of 8 bytes is two floats, so every buffer is read as tightly
        // packed (x, y) pairs.
        GLES20.glEnableVertexAttribArray(this.positionLoc);
        GLES20.glVertexAttribPointer(this.positionLoc, 2, 5126, false, 8, (Buffer) glVertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLoc);
        GLES20.glVertexAttribPointer(this.texCoordLoc, 2, 5126, false, 8, (Buffer) textureBuffers);
        GLES20.glEnableVertexAttribArray(this.texCoordUpperLeftLoc);
        // The outer warps feed the Left attributes and the inner warps the Right attributes, for
        // both upper and lower lashes.
        GLES20.glVertexAttribPointer(this.texCoordUpperLeftLoc, 2, 5126, false, 8, (Buffer) this.upperCoords);
        GLES20.glEnableVertexAttribArray(this.texCoordUpperRightLoc);
        GLES20.glVertexAttribPointer(this.texCoordUpperRightLoc, 2, 5126, false, 8, (Buffer) this.upperInnerCoords);
        GLES20.glEnableVertexAttribArray(this.texCoordLowerLeftLoc);
        GLES20.glVertexAttribPointer(this.texCoordLowerLeftLoc, 2, 5126, false, 8, (Buffer) this.lowerCoords);
        GLES20.glEnableVertexAttribArray(this.texCoordLowerRightLoc);
        GLES20.glVertexAttribPointer(this.texCoordLowerRightLoc, 2, 5126, false, 8, (Buffer) this.lowerInnerCoords);
        // Mode 5 is GL_TRIANGLE_STRIP with 4 vertices, so the caller's vertex and texture buffers
        // must hold at least four pairs each.
        GLES20.glDrawArrays(5, 0, 4);
        // Arrays left enabled would stay pointed at these buffers for whatever program draws next,
        // so all six are turned off.
        GLES20.glDisableVertexAttribArray(this.positionLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordUpperLeftLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordUpperRightLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLowerRightLoc);
        GLES20.glDisableVertexAttribArray(this.texCoordLowerLeftLoc);
    }
}
