/*
 * Overlays four images on a tracked face by giving each image its own set of texture coordinates
 * in one pass over a full quad. setFaceData stores the landmark arrays. On each draw,
 * updateTexCoords scales them to the frame size and picks three landmarks per overlay. It then
 * solves an affine map from those landmarks to three fixed reference points and evaluates the map
 * at the quad's four corners. The results fill four 8-float buffers that draw feeds as extra
 * vertex attributes, next to the input texture on unit 1 and the overlays on units 2 to 5;
 * initLocations must run before draw, since it creates those buffers, and the point arrays must be
 * set first.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.quabefen.core.matrix.Matrix;
import com.quabefen.core.matrix.MatrixMath;
import com.quabefen.core.matrix.SingularMatrixException;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.*;

public class ZiggyFilter extends BaseFilter {

    /**
     * Attribute locations for the four overlay coordinate sets; in draw, location N reads
     * texCoordBufferN.
     */
    protected int texCoordLocation1;
    protected int texCoordLocation2;
    protected int texCoordLocation3;
    protected int texCoordLocation4;

    /**
     * Fixed targets of the affine maps, in overlay texture coordinates; each solveTexCoords call
     * maps three face landmarks onto three of these, in order.
     */
    private static final PointF
            refPointEyeLeft = new PointF(0.400f, 0.500f),
            refPointEyeRight = new PointF(0.597f, 0.500f),
            refPointBrowOuter = new PointF(0.895f, 0.396f),
            refPointBrowInner = new PointF(0.445f, 0.616f),
            refPointCheekLow = new PointF(0.3833f, 0.720f),
            refPointTemple = new PointF(0.7800f, 0.093f);

    /**
     * Each buffer holds four (s, t) pairs, one per quad corner, and updateTexCoords rewrites all
     * four buffers together.
     */
    private FloatBuffer texCoordBuffer1, texCoordBuffer2, texCoordBuffer3, texCoordBuffer4;

    /**
     * Overlay textures bound to units 2 to 5 in draw; 0 means none is loaded yet, and
     * deleteTexture skips it.
     */
    private int textureId1, textureId2, textureId3, textureId4;

    private int samplerLocation1, samplerLocation2, samplerLocation3, samplerLocation4;

    /**
     * One framebuffer and its color texture, created by allocateFramebuffer and null after
     * releaseFramebuffers.
     */
    private int[]
            framebufferIds,
            textureIds;

    /**
     * Deletes both GL objects and nulls the arrays, so a repeat call, or a call before any
     * allocation, does nothing.
     */
    private void releaseFramebuffers() {
        if (textureIds != null) {
            glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            framebufferIds = null;
        }
    }

    /**
     * Releases the previous framebuffer before creating one sized width by height, so resizing
     * does not leak GL objects.
     */
    @Override
    public final void allocateFramebuffer(int width, int height) {
        super.allocateFramebuffer(width, height);
        releaseFramebuffers();

        framebufferIds = new int[1];
        textureIds = new int[1];

        glGenFramebuffers(1, framebufferIds, 0);
        glGenTextures(1, textureIds, 0);
        glBindTexture(GL_TEXTURE_2D, textureIds[0]);
        // Null data only reserves RGBA storage of that size; the contents are undefined until
        // something renders into it.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0]);
        // The texture becomes color attachment 0, so drawing with this framebuffer bound writes
        // into it.
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textureIds[0], 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    // Solves the affine map from the three face points to the three reference points
    // and applies it to the four corners of the quad; returns null if the points are degenerate.
    private static float[] solveTexCoords(PointF p1, PointF p2, PointF p3, PointF rp1, PointF rp2, PointF rp3) {

        float[] resultCoeff = null;

        // Each row is (1, x, y) for one face point, so solving A·c = r gives the coefficients of r
        // = c0 + c1·x + c2·y.
        Matrix mA = new Matrix(new float[][]{
                {1, p1.x, p1.y},
                {1, p2.x, p2.y},
                {1, p3.x, p3.y}});

        Matrix mAinv;
        try {
            // Throws SingularMatrixException when the three points give no inverse, for example
            // when they lie on one line.
            mAinv = MatrixMath.invert(mA);
        } catch (SingularMatrixException e) {
            return resultCoeff;
        }

        float[] r1 = {rp1.x, rp2.x, rp3.x};
        float[] r2 = {rp1.y, rp2.y, rp3.y};

        // Example: face points (0,0), (1,0), (0,1) with targets (0.5,0.5), (1.5,0.5), (0.5,1.5)
        // give iCoeff = (0.5, 1, 0) and jCoeff = (0.5, 0, 1), a pure shift by 0.5.
        float[] iCoeff = MatrixMath.multiply(mAinv, r1);
        float[] jCoeff = MatrixMath.multiply(mAinv, r2);

        // Each vector is (1, x, y) for one quad corner: (-1,1), (1,1), (-1,-1), (1,-1), paired by
        // index with the vertices read from vertexBuffer in draw.
        float[] s1 = {1.0f, -1.0f, 1.0f}, s2 = {1.0f, 1.0f, 1.0f}, s3 = {1.0f, -1.0f, -1.0f}, s4 = {1.0f, 1.0f, -1.0f};

        // The layout is s then t for each corner; in the shift example, corner (-1,1) gives (-0.5,
        // 1.5).
        resultCoeff = new float[8];
        resultCoeff[0] = MatrixMath.dot(iCoeff, s1);
        resultCoeff[1] = MatrixMath.dot(jCoeff, s1);
        resultCoeff[2] = MatrixMath.dot(iCoeff, s2);
        resultCoeff[3] = MatrixMath.dot(jCoeff, s2);
        resultCoeff[4] = MatrixMath.dot(iCoeff, s3);
        resultCoeff[5] = MatrixMath.dot(jCoeff, s3);
        resultCoeff[6] = MatrixMath.dot(iCoeff, s4);
        resultCoeff[7] = MatrixMath.dot(jCoeff, s4);

        return resultCoeff;
    }

    /**
     * Recomputes all four overlay coordinate sets from the current landmark arrays; it depends on
     * setFaceData and initLocations having run.
     */
    private void updateTexCoords() {
        // Each group is scaled by the frame size before its points are read, so the maps are
        // solved in that scaled space.
        float[] eye = GlUtils.scalePoints(eyesPoints, this.frameWidth, this.frameHeight);
        float[] eyebrow = GlUtils.scalePoints(eyebrowPoints, this.frameWidth, this.frameHeight);
        float[] hair = GlUtils.scalePoints(hairPoints, this.frameWidth, this.frameHeight);
        float[] cheekl = GlUtils.scalePoints(cheekPoints, this.frameWidth, this.frameHeight);

        PointF eyeTip1 = GlUtils.getPoint(eye, 1);
        PointF eyeTip2 = GlUtils.getPoint(eye, 11);
        PointF eyeBottomLeft = GlUtils.getPoint(eye, 7);
        PointF eyeBottomRight = GlUtils.getPoint(eye, 3);
        PointF eyeTopRight = GlUtils.getPoint(eye, 13);
        PointF eyeTopLeft = GlUtils.getPoint(eye, 9);

        PointF irisCenterR = GlUtils.getPoint(eye, 0);
        PointF irisCenterT = GlUtils.getPoint(eye, 10);
        PointF irisCenterL = GlUtils.getPoint(eye, 6);
        PointF irisCenterB = GlUtils.getPoint(eye, 2);
        PointF irisTipInner = GlUtils.getPoint(eye, 12);
        PointF irisTipOuter = GlUtils.getPoint(eye, 8);

        PointF eyebrowTipOuter = GlUtils.getPoint(eyebrow, 3);
        PointF eyebrowTipInner = GlUtils.getPoint(eyebrow, 2);

        PointF hairTipTemple = GlUtils.getPoint(hair, 0);

        PointF cheekTip1 = GlUtils.getPoint(cheekl, 3);
        PointF cheekTip2 = GlUtils.getPoint(cheekl, 1);

        // Midpoint of cheek points 3 and 1; for (10,20) and (30,40) it is (20,30).
        PointF cheekTipLow = new PointF((cheekTip1.x + cheekTip2.x) / 2.0f, (cheekTip1.y + cheekTip2.y) / 2.0f);

        // All four maps send eyeBottomLeft to refPointEyeRight; the other two point pairs differ
        // per overlay.
        float[] solution1 = solveTexCoords(eyeBottomLeft, eyeTip2, hairTipTemple, refPointEyeRight, refPointEyeLeft, refPointTemple);
        float[] solution2 = solveTexCoords(eyeBottomLeft, eyeTip2, cheekTip1, refPointEyeRight, refPointEyeLeft, refPointBrowInner);
        float[] solution3 = solveTexCoords(eyeBottomLeft, cheekTip1, cheekTipLow, refPointEyeRight, refPointBrowInner, refPointCheekLow);
        float[] solution4 = solveTexCoords(eyeBottomLeft, eyebrowTipInner, cheekTipLow, refPointEyeRight, refPointBrowOuter, refPointCheekLow);
        // The buffers are written only when all four maps exist, so the overlays never mix
        // coordinates from different frames; before the first success they hold zeros, since
        // direct buffers start zero-filled.
        if (solution1 == null || solution2 == null || solution3 == null || solution4 == null) {
            // Degenerate points: keep the previous coordinates.
            return;
        }

        texCoordBuffer1.clear();
        texCoordBuffer1.put(solution1);
        // put leaves the position at 8; rewinding to 0 makes glVertexAttribPointer read from the
        // first float.
        texCoordBuffer1.position(0);

        texCoordBuffer2.clear();
        texCoordBuffer2.put(solution2);
        texCoordBuffer2.position(0);

        texCoordBuffer3.clear();
        texCoordBuffer3.put(solution3);
        texCoordBuffer3.position(0);

        texCoordBuffer4.clear();
        texCoordBuffer4.put(solution4);
        texCoordBuffer4.position(0);
    }

    /**
     * setFaceData stores the FaceData's own arrays here, not copies, and every draw reads them.
     */
    private float[] eyesPoints;
    private float[] hairPoints;
    private float[] eyebrowPoints;
    private float[] cheekPoints;

    /**
     * The shader sources come from native code; the static initializer has loaded the library
     * before any constructor runs.
     */
    public ZiggyFilter() {
        super(getVertexShader1(), getFragmentShader1());
    }

    @Override
    public final void initLocations() {
        super.initLocations();

        // Sampler uniforms for the four overlays; draw assigns them texture units 2 to 5.
        samplerLocation1 = glGetUniformLocation(this.programHandle, "sZiggyTexture1");
        samplerLocation2 = glGetUniformLocation(this.programHandle, "sZiggyTexture2");
        samplerLocation3 = glGetUniformLocation(this.programHandle, "sZiggyTexture3");
        samplerLocation4 = glGetUniformLocation(this.programHandle, "sZiggyTexture4");

        texCoordLocation1 = glGetAttribLocation(this.programHandle, "vTexZiggyCoord1");
        texCoordLocation2 = glGetAttribLocation(this.programHandle, "vTexZiggyCoord2");
        texCoordLocation3 = glGetAttribLocation(this.programHandle, "vTexZiggyCoord3");
        texCoordLocation4 = glGetAttribLocation(this.programHandle, "vTexZiggyCoord4");

        // 32 bytes hold the 8 floats that solveTexCoords returns, in native byte order for GL.
        texCoordBuffer1 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer2 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer3 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer4 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public final void setFaceData(FaceData faceData) {
        this.eyesPoints = faceData.eyesPoints;
        this.hairPoints = faceData.hairPoints;
        this.eyebrowPoints = faceData.eyebrowPoints;
        this.cheekPoints = faceData.cheekPoints;
    }

    @Override
    public final void draw(int texture, FloatBuffer vertexBuffer, FloatBuffer texBuffer) {

        // Coordinates are recomputed on every frame, so the overlays follow the face.
        updateTexCoords();

        glUseProgram(this.programHandle);

        glActiveTexture(GLES20.GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, texture);
        glUniform1i(this.textureUniformLocation, 1);

        glActiveTexture(GLES20.GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, textureId1);
        glUniform1i(samplerLocation1, 2);

        glActiveTexture(GLES20.GL_TEXTURE3);
        glBindTexture(GL_TEXTURE_2D, textureId2);
        glUniform1i(samplerLocation2, 3);

        glActiveTexture(GLES20.GL_TEXTURE4);
        glBindTexture(GL_TEXTURE_2D, textureId3);
        glUniform1i(samplerLocation3, 4);

        glActiveTexture(GLES20.GL_TEXTURE5);
        glBindTexture(GL_TEXTURE_2D, textureId4);
        glUniform1i(samplerLocation4, 5);

        // Stride 8 is two packed floats per vertex; all six attributes supply four vertices each.
        glVertexAttribPointer(this.positionLocation, 2, GL_FLOAT, false, 8, vertexBuffer);
        glVertexAttribPointer(this.textureCoordLocation, 2, GL_FLOAT, false, 8, texBuffer);

        glVertexAttribPointer(this.texCoordLocation1, 2, GL_FLOAT, false, 8, texCoordBuffer1);

        glVertexAttribPointer(this.texCoordLocation2, 2, GL_FLOAT, false, 8, texCoordBuffer2);

        glVertexAttribPointer(this.texCoordLocation3, 2, GL_FLOAT, false, 8, texCoordBuffer3);

        glVertexAttribPointer(this.texCoordLocation4, 2, GL_FLOAT, false, 8, texCoordBuffer4);

        glEnableVertexAttribArray(this.positionLocation);
        glEnableVertexAttribArray(this.textureCoordLocation);
        glEnableVertexAttribArray(this.texCoordLocation1);
        glEnableVertexAttribArray(this.texCoordLocation2);
        glEnableVertexAttribArray(this.texCoordLocation3);
        glEnableVertexAttribArray(this.texCoordLocation4);

        // Four vertices make the quad as two triangles, matching the four corners in each
        // coordinate buffer.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        // Disabling afterwards leaves no attribute array enabled for whatever draws next.
        glDisableVertexAttribArray(this.positionLocation);
        glDisableVertexAttribArray(this.textureCoordLocation);
        glDisableVertexAttribArray(this.texCoordLocation1);
        glDisableVertexAttribArray(this.texCoordLocation2);
        glDisableVertexAttribArray(this.texCoordLocation3);
        glDisableVertexAttribArray(this.texCoordLocation4);
    }

    /**
     * Frees the previous texture before loading the new one, so repeated calls don't leak; like
     * every GL call here, it needs the GL context current.
     */
    public final void setTexture1(Bitmap image) {
        deleteTexture(this.textureId1);
        this.textureId1 = GlUtils.loadTexture(image);
    }

    public final void setTexture2(Bitmap image) {
        deleteTexture(this.textureId2);
        this.textureId2 = GlUtils.loadTexture(image);
    }

    public final void setTexture3(Bitmap image) {
        deleteTexture(this.textureId3);
        this.textureId3 = GlUtils.loadTexture(image);
    }

    public final void setTexture4(Bitmap image) {
        deleteTexture(this.textureId4);
        this.textureId4 = GlUtils.loadTexture(image);
    }

    /**
     * Id 0 is the unset default and names no texture, so it is skipped.
     */
    private static void deleteTexture(int id) {
        if (id != 0) {
            glDeleteTextures(1, new int[]{id}, 0);
        }
    }

    /**
     * Return the shader sources that the constructor passes to BaseFilter.
     */
    private static native String getVertexShader1();
    private static native String getFragmentShader1();

    static {
        // Runs once at class initialization, before any constructor can call the native methods.
        System.loadLibrary("VisageWrapper");
    }
}
