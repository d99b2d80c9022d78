/*
 * Reshapes the eye and brow area of a tracked face and draws the result as an overlay with OpenGL
 * ES 2.0. onFaceUpdate takes tracked FaceData, and when it accepts a frame, updateEyePoints copies
 * the reference FaceModel and moves chosen landmark points by the difference between the current
 * and reference detections, mapped through a 2x2 matrix from computeTransforms. drawFilter then
 * draws the base image, renders a tinted fill and two textured quads into an offscreen framebuffer
 * made by onSizeChanged, and composites a shadow, a textured triangle layout and four warped
 * patches onto the framebuffer that was bound before. initPrograms and onSizeChanged must run on
 * the GL thread before drawFilter, and the texture setters must run before any frame that has a
 * face. Shader sources come from native methods backed by the library loaded in the static block.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.quabefen.core.makeupfilter.geometry.FaceMaskLayout;
import com.quabefen.core.matrix.Matrix;
import com.quabefen.core.matrix.MatrixMath;
import com.quabefen.core.matrix.SingularMatrixException;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;
import com.quabefen.core.util.FaceModel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class SimpleBlinkFilter extends BaseBlinkFilter {
    /**
     * Latest accepted detection. drawFilter draws no overlay while it is null, and the deltas in
     * updateEyePoints are measured from referenceFace2 to this face.
     */
    private FaceData currentFace2;
    /**
     * Baseline detection, captured from the first valid frame after referenceNeeded is set. Every
     * point delta is current minus this face, so it must be non-null before updateEyePoints runs.
     */
    private FaceData referenceFace2;
    /**
     * Layout re-fitted to faceShape inside drawTexturedLayout each frame. Its fillVertices,
     * points, wireVertices and outlineVertices feed the fill, shadow, patch and outline passes.
     */
    private FaceMaskLayout overlayMatrix;
    /**
     * Scratch lists that drawShapes refills before each drawQuad call. Each batch holds exactly
     * two triangles, which is 12 floats, to match the 48-byte buffers.
     */
    private List texCoordList;
    private List vertexCoords;
    private int faceTextureId;
    private int browTextureId;
    private int eyeTextureId;
    private int eyeHeight;
    private int eyeWidth;
    private int browHeight;
    private int browWidth;
    private int blinkProgram;
    private static boolean sInitialized = false;
    private int blinkPositionLoc;
    private int blinkTexCoordLoc;
    private int blinkMaskTextureLoc;
    private FloatBuffer shapeVertexBuffer;
    // FaceModel instances for geometry transformation
    private FaceModel referenceShape;
    /**
     * Warped copy of referenceShape, rebuilt from scratch by every updateEyePoints call. It stays
     * null until the first call, and getAdjustedFace falls back to referenceShape while it is.
     */
    private FaceModel faceShape;
    private FloatBuffer texCoordBuffer;
    private FloatBuffer unitQuadBuffer;
    /**
     * Never re-fitted in this class. Its positions give texture coordinates in drawTexturedLayout,
     * and its points and weights are the destination side in drawShapes.
     */
    private FaceMaskLayout transformMatrix;
    /**
     * Holds one offscreen framebuffer, and textureIds holds its color texture. Both are recreated
     * on each onSizeChanged and are null after releaseTextures.
     */
    private int[] framebufferIds;
    private int[] textureIds;
    float[] tintColor;
    FloatBuffer quadVertices;
    FloatBuffer quadTexCoords;
    FaceListener overlay;
    private int shapeProgram;
    private int shapePositionLoc;
    private int shapeTexCoordLoc;
    private int shapeMaskTextureLoc;
    private int kLoc;
    private int innerCornerLoc;
    private int outerCornerLoc;
    private int socketLoc;
    /**
     * Coefficients written by fitWarpCurves and read by the weight methods. Because this field is
     * shared, each fit must run right before the weight call that depends on it.
     */
    private float[] polyCoeffX;
    private float[] polyCoeffY;
    private int colorProgram;
    private int colorUniformLoc;
    private int colorPositionLoc;
    private int colorTextureLoc;
    /** Set to {@code true} to render wireframe overlay. */
    private boolean drawWireframe;

    /**
     * While true, the next valid frame in blinking mode becomes referenceFace2, and the flag is
     * then cleared.
     */
    boolean referenceNeeded = false;
    /**
     * Texture coordinates for four corners, in the same corner order as the vertex arrays built in
     * updateEyeQuads. So the first corner of each quad samples (0,1) and the last samples (1,0).
     */
    private float[] unitQuadCoords = new float[]{
        0.0f, 1.0f,
        1.0f, 1.0f,
        0.0f, 0.0f,
        1.0f, 0.0f
    };


    /**
     * Native sources for the shader programs. initPrograms compiles pairs 1, 2 and 3 into the
     * blink, shape and color programs, so the library must load before initPrograms.
     */
    private static native String getVertexShader1();

    private static native String getFragmentShader1();

    private static native String getVertexShader2();

    private static native String getFragmentShader2();

    private static native String getVertexShader3();

    private static native String getFragmentShader3();

    private static native String getVertexShaderTeeth();

    private static native String getFragmentShaderTeeth();


    /**
     * Builds the 2x2 matrix that turns detection-space deltas into model-space offsets. The A-B
     * pair sets the direction and the row for one axis, and the C-D pair sets the scale of the
     * other row. Only element 0 of the result is used by callers.
     */
    private static Matrix[] computeTransforms(float[] modelA, int indexA, float[] modelB, int indexB, float[] modelC, int indexC,
                                              float[] modelD, int indexD, float[] faceA, int faceIndexA, float[] faceB, int faceIndexB,
                                              float[] faceC, int faceIndexC, float[] faceD, int faceIndexD) {


        PointF pointA = GlUtils.pointAt(modelA, indexA);
        PointF pointB = GlUtils.pointAt(modelB, indexB);
        PointF pointD = GlUtils.pointAt(modelD, indexD);
        PointF pointC = GlUtils.pointAt(modelC, indexC);
        float lenFaceAB = GlUtils.distance(toPointF(faceA, faceIndexA), toPointF(faceB, faceIndexB));
        float lenFaceCD = GlUtils.distance(toPointF(faceD, faceIndexD), toPointF(faceC, faceIndexC));
        float lenAB = GlUtils.distance(pointA, pointB);
        float lenCD = GlUtils.distance(pointC, pointD);
        // Gives the cosine and sine of segment A-B in the model. For example, A=(0,0) and B=(3,-4)
        // give lenAB=5, cosAB=0.6 and sinAB=0.8, so mat2 is [[0.8,-0.6],[0.6,0.8]].
        float cosAB = (-pointA.x + pointB.x) / lenAB;
        float sinAB = (pointA.y - pointB.y) / lenAB;
        // Rows of mat2, each scaled by the ratio of model length to detection length. If model C-D
        // is 40 and detection C-D is 0.2, row one is multiplied by 200. A zero detection length
        // gives infinite float entries, not an exception.
        Matrix mat1 = new Matrix(new float[][]{
                {lenCD / lenFaceCD * sinAB, -lenCD / lenFaceCD * cosAB},
                {lenAB / lenFaceAB * cosAB, lenAB / lenFaceAB * sinAB}
        });
        Matrix mat2 = new Matrix(new float[][]{
                {sinAB, -cosAB},
                {cosAB, sinAB}
        });
        return new Matrix[]{mat1, mat2};
    }

    /**
     * Builds a 2x2 matrix from the unit direction p1 to p2. For p1=(0,0) and p2=(4,3), len is 5,
     * giving [[0.8,-0.6],[0.6,0.8]]. Coincident points divide by zero and fill the matrix with
     * NaN.
     */
    private static Matrix buildRotationMatrix(PointF p1, PointF p2) {
        float len = GlUtils.distance(p1, p2);
        float angle = (-p1.x + p2.x) / len;
        float sine = (-p1.y + p2.y) / len;
        Matrix rot = new Matrix(new float[][]{
                {angle, -sine},
                {sine, angle}
        });
        return rot;
    }

    /**
     * Requires referenceShape, referenceFace2 and currentFace2 to be non-null. Each call starts
     * again from referenceShape, so offsets never pile up across frames.
     */
    private void updateEyePoints() {
        // Moves the model shape by the offsets between the current and the reference face

        float[] hairPoints = GlUtils.toFloatArray(referenceFace2.hairPointsRelative);
        float[] chinPoints = GlUtils.toFloatArray(referenceFace2.chinPointsRelative);
        float[] eyesPoints = GlUtils.toFloatArray(referenceFace2.eyesPointsRelative);
        float[] noseCoords = GlUtils.toFloatArray(referenceFace2.nosePointsRelative);
        float[] browPoints = referenceShape.getPoints(FaceModel.LEFT_BROW);
        float[] leftEyePoints = referenceShape.getPoints(FaceModel.RIGHT_EYE);
        float[] rightEyePoints = referenceShape.getPoints(FaceModel.LEFT_EYE);
        float[] mouthPoints = referenceShape.getPoints(FaceModel.MOUTH);
        // Matches model point pairs with the same landmarks in the reference detection's relative
        // groups, so the matrix carries detection units into model units.
        Matrix[] transforms = computeTransforms(browPoints, 0, leftEyePoints, 2, rightEyePoints, 11, rightEyePoints, 6,
                hairPoints, 0, chinPoints, 2, eyesPoints, 6, eyesPoints, 11);
        // Only the scaled matrix is used. The second result is unused.
        Matrix m = transforms[0];

        // Start with a fresh copy of all face geometry
        faceShape = referenceShape.copy();

        // Transform the primary point groups
        String[] primaryGroups = new String[]{
                FaceModel.RIGHT_BROW,
                FaceModel.CHEEKS,
                FaceModel.NOSE,
                FaceModel.RIGHT_EYE,
                FaceModel.MOUTH,
                FaceModel.FACE_CONTOUR,
                FaceModel.LEFT_EYE
        };
        // Row k lists the point indices of primaryGroups[k]. These indices don't overlap the
        // RIGHT_EYE 0-4, RIGHT_BROW 3-5 and CHEEKS 7-9 points moved by applyBrowLift and
        // adjustEyeOffset, so each point is offset once.
        int[][] primaryIndices = new int[][]{
                new int[]{0, 1, 2, 6, 7},
                new int[]{0, 1, 2, 3, 4, 5, 6},
                new int[]{0, 1, 2, 3},
                new int[]{5},
                new int[]{0, 1, 2, 3, 4, 14},
                new int[]{0, 1, 2, 3, 4, 5},
                new int[]{6, 7, 8, 9, 10, 11, 12, 13}
        };

        // All three passes write into the fresh copy in faceShape, and all three share the matrix
        // m.
        transformPoints(faceShape, primaryGroups, primaryIndices, m);
        applyBrowLift(faceShape, m);
        adjustEyeOffset(faceShape, m);

        // Transform left eye points 0 and 2 using their own transform
        Matrix[] socketTransforms;
        String[] socketGroup = new String[]{
                FaceModel.LEFT_EYE
        };
        int[][] socketIndices;
        socketIndices = new int[][]{
                new int[]{0, 2}
        };
        // The socket points get a matrix fitted to the eye group alone. The pairs (0,2) with
        // (10,6), and then (1,3) with (11,7), scale each pair of points by its own span.
        socketTransforms = computeTransforms(rightEyePoints, 0, rightEyePoints, 2, rightEyePoints, 10, rightEyePoints, 6,
                eyesPoints, 0, eyesPoints, 2, eyesPoints, 10, eyesPoints, 6);
        m = socketTransforms[0];
        transformPoints(faceShape, socketGroup, socketIndices, m);

        // Transform left eye points 1 and 3 using their own transform
        socketGroup = new String[]{
                FaceModel.LEFT_EYE
        };
        socketIndices = new int[][]{
                new int[]{1, 3}
        };
        socketTransforms = computeTransforms(rightEyePoints, 1, rightEyePoints, 3, rightEyePoints, 11, rightEyePoints, 7,
                eyesPoints, 1, eyesPoints, 3, eyesPoints, 11, eyesPoints, 7);
        m = socketTransforms[0];
        transformPoints(faceShape, socketGroup, socketIndices, m);
    }

    /**
     * When not blinking, currentFace2 equals the reference, so every delta is zero and faceShape
     * becomes an unchanged copy of referenceShape. The incoming faceData is ignored in this case.
     */
    @Override
    public final void onFaceUpdate(FaceData faceData) {
        if (!blinking) {
            currentFace2 = referenceFace2;
            if (currentFace2 != null) {
                updateEyePoints();
            }
            return;
        }
        // Invalid or null frames leave currentFace2 and faceShape as they were, so the last
        // accepted shape keeps rendering.
        if (faceData == null || !faceData.isValid()) return;
        if (referenceNeeded) {
            referenceFace2 = faceData;
            referenceNeeded = false;
        }
        // Frames that differ too much from the reference are dropped rather than warped. The
        // reference is checked after it may have been replaced, so a newly captured reference
        // always passes against itself.
        if (!faceData.isTooDifferent(referenceFace2)) {
            currentFace2 = faceData;
            updateEyePoints();
            if (overlay != null) return;
        }
        if (overlay != null) return;
    }

    @Override
    public final FaceData getAdjustedFace() {
        // Converts the model shape to FaceData using x and y. Before the first updateEyePoints it
        // returns the unwarped reference shape.
        return faceShape == null ? referenceShape.toFaceData(x, y) : faceShape.toFaceData(x, y);
    }

    @Override
    public final void initPrograms() {
        // Compiles the three programs and caches their attribute and uniform locations. It also
        // creates the layouts, scratch lists and unit-quad buffer that drawFilter needs, so it
        // must run before any draw.
        super.initPrograms();
        blinkProgram = GlUtils.createProgram(getVertexShader1(), getFragmentShader1());
        blinkPositionLoc = GLES20.glGetAttribLocation(blinkProgram, "vPosition");
        blinkTexCoordLoc = GLES20.glGetAttribLocation(blinkProgram, "vTexCoord");
        blinkMaskTextureLoc = GLES20.glGetUniformLocation(blinkProgram, "sMaskTexture");
        shapeProgram = GlUtils.createProgram(getVertexShader2(), getFragmentShader2());
        shapePositionLoc = GLES20.glGetAttribLocation(shapeProgram, "vPosition");
        shapeTexCoordLoc = GLES20.glGetAttribLocation(shapeProgram, "vTexCoord");
        shapeMaskTextureLoc = GLES20.glGetUniformLocation(shapeProgram, "sMaskTexture");
        kLoc = GLES20.glGetUniformLocation(shapeProgram, "k");
        innerCornerLoc = GLES20.glGetUniformLocation(shapeProgram, "innerCorner");
        outerCornerLoc = GLES20.glGetUniformLocation(shapeProgram, "outerCorner");
        socketLoc = GLES20.glGetUniformLocation(shapeProgram, "socket");
        colorProgram = GlUtils.createProgram(getVertexShader3(), getFragmentShader3());
        colorUniformLoc = GLES20.glGetUniformLocation(colorProgram, "color");
        colorPositionLoc = GLES20.glGetAttribLocation(colorProgram, "vPosition");
        colorTextureLoc = GLES20.glGetUniformLocation(colorProgram, "sTexture");
        overlayMatrix = new FaceMaskLayout();
        transformMatrix = new FaceMaskLayout();
        vertexCoords = new ArrayList();
        texCoordList = new ArrayList();
        // 32 bytes hold the 8 floats of unitQuadCoords, two per corner.
        unitQuadBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        unitQuadBuffer.put(unitQuadCoords);
        ((Buffer) unitQuadBuffer).position(0);
    }

    private void addTriangleVertices(float[] ref, int i1, float[] ref2, int i2, float[] ref3, int i3) {
        vertexCoords.add(ref[i1 * 2]);
        vertexCoords.add(ref[i1 * 2 + 1]);
        vertexCoords.add(ref2[i2 * 2]);
        vertexCoords.add(ref2[i2 * 2 + 1]);
        vertexCoords.add(ref3[i3 * 2]);
        vertexCoords.add(ref3[i3 * 2 + 1]);
    }

    private void addTriangleTexCoords(float[] ref, int i1, float[] ref2, int i2, float[] ref3, int i3) {
        texCoordList.add(ref[i1 * 2]);
        texCoordList.add(ref[i1 * 2 + 1]);
        texCoordList.add(ref2[i2 * 2]);
        texCoordList.add(ref2[i2 * 2 + 1]);
        texCoordList.add(ref3[i3 * 2]);
        texCoordList.add(ref3[i3 * 2 + 1]);
    }

    /**
     * Draws the base pass first, then the overlay when there is a face. The overlayMatrix is
     * re-fitted only in drawTexturedLayout, so drawFill and drawEyeShadow use the layout from its
     * last transform, while drawShapes uses this frame's.
     */
    @Override
    public final void drawFilter(int i, FloatBuffer ref, FloatBuffer ref2) {
        // A quad covering -1..1 with texture y flipped against position y. It is rebuilt every
        // frame and passed to super.drawFilter with faceTextureId.
        quadVertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadVertices.put(new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        });
        ((Buffer) quadVertices).position(0);
        quadTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadTexCoords.put(new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        });
        ((Buffer) quadTexCoords).position(0);
        super.drawFilter(faceTextureId, quadVertices, quadTexCoords);

        if (currentFace2 != null) {
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);
            int[] baseTex = new int[1];
            // Saves the current binding and viewport so that phase 2 can return to them after the
            // offscreen pass.
            GLES20.glGetIntegerv(36006, baseTex, 0);
            int[] savedViewport = new int[4];
            GLES20.glGetIntegerv(2978, savedViewport, 0);

            // Phase 1: Render effect shapes to offscreen framebuffer
            GLES20.glBindFramebuffer(36160, framebufferIds[0]);
            // The offscreen texture is allocated at x by y in onSizeChanged, so the viewport must
            // match it.
            GLES20.glViewport(0, 0, x, y);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            drawFill(overlayMatrix);
            // The textured quads are drawn while the offscreen framebuffer is bound, so they end
            // up in textureIds[0] together with the fill, and drawEyeShadow later samples that
            // texture.
            updateEyeQuads(faceShape);

            // Phase 2: Draw onto the previously bound framebuffer
            GLES20.glBindFramebuffer(36160, baseTex[0]);
            GLES20.glViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
            // Order matters here: drawTexturedLayout re-fits overlayMatrix, and drawShapes reads
            // the re-fitted points.
            drawEyeShadow(faceShape, overlayMatrix);
            drawTexturedLayout(transformMatrix, faceShape, overlayMatrix);
            drawShapes(overlayMatrix, transformMatrix);
            if (drawWireframe) {
                drawOutlines(overlayMatrix);
            }
            GLES20.glDisable(3042);
        }
    }

    /**
     * Re-fits ref3 to the face model and draws its triangles, placing them at ref3's positions and
     * sampling faceTextureId at ref's positions. Both arrays must hold the same number of points.
     */
    private void drawTexturedLayout(FaceMaskLayout ref, FaceModel ref2, FaceMaskLayout ref3) {
        float[] maskCoords = GlUtils.toFloatArray(ref.positions);
        ref3.transform(ref2, true);
        ref3.update();
        float[] faceCoords = GlUtils.toFloatArray(ref3.positions);
        FloatBuffer ref4 = ByteBuffer.allocateDirect(faceCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ref4.put(faceCoords);
        ((Buffer) ref4).position(0);
        FloatBuffer ref5 = ByteBuffer.allocateDirect(faceCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ref5.put(maskCoords);
        ((Buffer) ref5).position(0);
        // Texture unit 6 is used here, so it doesn't disturb the bindings on units 5 and 7 used by
        // the other passes.
        GLES20.glUseProgram(blinkProgram);
        GLES20.glActiveTexture(33990);
        GLES20.glBindTexture(3553, faceTextureId);
        GLES20.glUniform1i(blinkMaskTextureLoc, 6);
        GLES20.glVertexAttribPointer(blinkPositionLoc, 2, 5126, false, 8, ref4);
        GLES20.glVertexAttribPointer(blinkTexCoordLoc, 2, 5126, false, 8, ref5);
        GLES20.glEnableVertexAttribArray(blinkPositionLoc);
        GLES20.glEnableVertexAttribArray(blinkTexCoordLoc);
        // Each vertex has two floats, so the vertex count is half the array length.
        GLES20.glDrawArrays(4, 0, faceCoords.length / 2);
        GLES20.glDisableVertexAttribArray(blinkPositionLoc);
        GLES20.glDisableVertexAttribArray(blinkTexCoordLoc);
    }

    /**
     * Draws the two outline sets of the layout as white line segments with the color program. Each
     * pair of points forms one segment.
     */
    private void drawOutlines(FaceMaskLayout ref) {
        float[] ptsWhite = GlUtils.toFloatArray(ref.wireVertices);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glLineWidth(1.0f);
        FloatBuffer buf1 = ByteBuffer.allocateDirect(ptsWhite.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf1.put(ptsWhite);
        ((Buffer) buf1).position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, 5126, false, 8, buf1);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(1, 0, ptsWhite.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
        float[] ptsFaint = GlUtils.toFloatArray(ref.outlineVertices);
        FloatBuffer buf2 = ByteBuffer.allocateDirect(ptsFaint.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf2.put(ptsFaint);
        ((Buffer) buf2).position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, 5126, false, 8, buf2);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(1, 0, ptsFaint.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Fills the layout triangles in the tint color at full alpha. It draws into the offscreen
     * target during phase 1, so tintColor must be set with at least three entries.
     */
    private void drawFill(FaceMaskLayout ref) {
        float[] ptsTris = GlUtils.toFloatArray(ref.fillVertices);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, tintColor[0], tintColor[1], tintColor[2], 1.0f);
        FloatBuffer buf = ByteBuffer.allocateDirect(ptsTris.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(ptsTris);
        ((Buffer) buf).position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, 5126, false, 8, buf);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(4, 0, ptsTris.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Draws the layout fill in a fixed dark color whose alpha is tintColor[3], with the offscreen
     * texture bound on unit 7. tintColor therefore needs four entries.
     */
    private void drawEyeShadow(FaceModel ref, FaceMaskLayout ref2) {
        float[] browLeft = ref.getPoints(FaceModel.RIGHT_BROW);
        float widthBrow = GlUtils.distance(toPointF(browLeft, 1), toPointF(browLeft, 3));
        float heightBrow = GlUtils.distance(toPointF(browLeft, 0), toPointF(browLeft, 4));
        float lx = GlUtils.distance(toPointF(browLeft, 5), toPointF(browLeft, 7));
        float[] eyePoints = ref.getPoints(FaceModel.LEFT_EYE);
        float ly = GlUtils.distance(toPointF(eyePoints, 7), toPointF(eyePoints, 10));
        float opacity = tintColor[3];
        float[] ptsFill = GlUtils.toFloatArray(ref2.fillVertices);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, 0.07f, 0.04f, 0.03f, opacity);
        GLES20.glActiveTexture(33991);
        GLES20.glBindTexture(3553, textureIds[0]);
        GLES20.glUniform1i(colorTextureLoc, 7);
        FloatBuffer buf = ByteBuffer.allocateDirect(ptsFill.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buf.put(ptsFill);
        ((Buffer) buf).position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, 5126, false, 8, buf);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(4, 0, ptsFill.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Renders four warped patches, one for each corner-and-side combination. Each patch runs a
     * fit, then a weight from that fit, then a two-triangle draw. The sources are ref points and
     * ref2 points are the texture side.
     */
    private void drawShapes(FaceMaskLayout ref, FaceMaskLayout ref2) {
        float[] ptsSrcB = ref.points;
        float[] ptsDst2 = ref2.points;
        float[] weightSrc = ref.weights;
        float[] weightDst = ref2.weights;

        // Fits the map from ref points 13, 8 and 9 to the matching ref2 points. The weight on the
        // next line evaluates it at weight point 1.
        fitWarpCurves(toPointF(ptsSrcB, 13), toPointF(ptsSrcB, 8), toPointF(ptsSrcB, 9), toPointF(ptsDst2, 13), toPointF(ptsDst2, 8), toPointF(ptsDst2, 9));
        float weightUpLeft = computeUpperLidWeight(toPointF(weightSrc, 1), toPointF(weightDst, 1), toPointF(ptsDst2, 13), toPointF(ptsDst2, 8), toPointF(ptsDst2, 9));
        fitWarpCurves(toPointF(ptsSrcB, 15), toPointF(ptsSrcB, 8), toPointF(ptsSrcB, 9), toPointF(ptsDst2, 15), toPointF(ptsDst2, 8), toPointF(ptsDst2, 9));
        float weightDownLeft = computeLowerLidWeight(toPointF(weightSrc, 3), toPointF(weightDst, 3), toPointF(ptsDst2, 15), toPointF(ptsDst2, 8), toPointF(ptsDst2, 9));
        fitWarpCurves(toPointF(ptsSrcB, 12), toPointF(ptsSrcB, 10), toPointF(ptsSrcB, 11), toPointF(ptsDst2, 12), toPointF(ptsDst2, 10), toPointF(ptsDst2, 11));
        float weightUpRight = computeUpperLidWeight(toPointF(weightSrc, 0), toPointF(weightDst, 0), toPointF(ptsDst2, 12), toPointF(ptsDst2, 11), toPointF(ptsDst2, 10));
        fitWarpCurves(toPointF(ptsSrcB, 14), toPointF(ptsSrcB, 10), toPointF(ptsSrcB, 11), toPointF(ptsDst2, 14), toPointF(ptsDst2, 10), toPointF(ptsDst2, 11));
        float weightDownRight = computeLowerLidWeight(toPointF(weightSrc, 2), toPointF(weightDst, 2), toPointF(ptsDst2, 14), toPointF(ptsDst2, 11), toPointF(ptsDst2, 10));
        // Unit 5 is bound to faceTextureId for all four patches, so only the per-patch uniforms
        // and triangles change between draws.
        GLES20.glUseProgram(shapeProgram);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, faceTextureId);
        GLES20.glUniform1i(shapeMaskTextureLoc, 5);
        // 48 bytes hold 12 floats, one two-triangle batch. drawQuad reuses these buffers for all
        // four patches in this call.
        shapeVertexBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        GLES20.glEnableVertexAttribArray(shapePositionLoc);
        GLES20.glEnableVertexAttribArray(shapeTexCoordLoc);
        vertexCoords.clear();
        texCoordList.clear();
        // Triangles (0,9,1) and (0,9,8) cover the patch. Vertex positions come from ref and
        // texture coordinates from the same indices in ref2.
        addTriangleVertices(ptsSrcB, 0, ptsSrcB, 9, ptsSrcB, 1);
        addTriangleTexCoords(ptsDst2, 0, ptsDst2, 9, ptsDst2, 1);
        addTriangleVertices(ptsSrcB, 0, ptsSrcB, 9, ptsSrcB, 8);
        addTriangleTexCoords(ptsDst2, 0, ptsDst2, 9, ptsDst2, 8);
        GLES20.glUniform1f(kLoc, weightUpLeft);
        // toPointF uses a stride of 2, so indices 18/19 are ref2 point 9, 16/17 are point 8 and
        // 26/27 are point 13. The other patches use points 10, 11, 12, 14 and 15 the same way.
        GLES20.glUniform2f(innerCornerLoc, ptsDst2[18], ptsDst2[19]);
        GLES20.glUniform2f(outerCornerLoc, ptsDst2[16], ptsDst2[17]);
        GLES20.glUniform2f(socketLoc, ptsDst2[26], ptsDst2[27]);
        drawQuad();
        vertexCoords.clear();
        texCoordList.clear();
        addTriangleVertices(ptsSrcB, 4, ptsSrcB, 9, ptsSrcB, 5);
        addTriangleTexCoords(ptsDst2, 4, ptsDst2, 9, ptsDst2, 5);
        addTriangleVertices(ptsSrcB, 4, ptsSrcB, 9, ptsSrcB, 8);
        addTriangleTexCoords(ptsDst2, 4, ptsDst2, 9, ptsDst2, 8);
        GLES20.glUniform1f(kLoc, weightDownLeft);
        GLES20.glUniform2f(innerCornerLoc, ptsDst2[18], ptsDst2[19]);
        GLES20.glUniform2f(outerCornerLoc, ptsDst2[16], ptsDst2[17]);
        GLES20.glUniform2f(socketLoc, ptsDst2[30], ptsDst2[31]);
        drawQuad();
        vertexCoords.clear();
        texCoordList.clear();
        addTriangleVertices(ptsSrcB, 6, ptsSrcB, 7, ptsSrcB, 10);
        addTriangleTexCoords(ptsDst2, 6, ptsDst2, 7, ptsDst2, 10);
        addTriangleVertices(ptsSrcB, 7, ptsSrcB, 10, ptsSrcB, 11);
        addTriangleTexCoords(ptsDst2, 7, ptsDst2, 10, ptsDst2, 11);
        GLES20.glUniform1f(kLoc, weightDownRight);
        GLES20.glUniform2f(innerCornerLoc, ptsDst2[20], ptsDst2[21]);
        GLES20.glUniform2f(outerCornerLoc, ptsDst2[22], ptsDst2[23]);
        GLES20.glUniform2f(socketLoc, ptsDst2[28], ptsDst2[29]);
        drawQuad();
        vertexCoords.clear();
        texCoordList.clear();
        addTriangleVertices(ptsSrcB, 2, ptsSrcB, 3, ptsSrcB, 10);
        addTriangleTexCoords(ptsDst2, 2, ptsDst2, 3, ptsDst2, 10);
        addTriangleVertices(ptsSrcB, 3, ptsSrcB, 11, ptsSrcB, 10);
        addTriangleTexCoords(ptsDst2, 3, ptsDst2, 11, ptsDst2, 10);
        GLES20.glUniform1f(kLoc, weightUpRight);
        GLES20.glUniform2f(innerCornerLoc, ptsDst2[20], ptsDst2[21]);
        GLES20.glUniform2f(outerCornerLoc, ptsDst2[22], ptsDst2[23]);
        GLES20.glUniform2f(socketLoc, ptsDst2[24], ptsDst2[25]);
        drawQuad();
        // Attributes stay enabled across the four drawQuad calls and are disabled only once all
        // four are done.
        GLES20.glDisableVertexAttribArray(shapePositionLoc);
        GLES20.glDisableVertexAttribArray(shapeTexCoordLoc);
    }

    /**
     * Draws two textured quads with super.drawFilter, oriented along ref eye points 11 to 6 and
     * sized in pixel units that are then divided by x and y. Head yaw sine from angles[1] widens
     * the quads and shifts them to one side. It falls back to 0 when angles is null.
     */
    private void updateEyeQuads(FaceModel ref) {
        float angleSine = 0.0f;
        if (ref.angles != null) {
            angleSine = (float) Math.sin(ref.angles[1]);
        }
        float[] browCenterPoints = referenceShape.getPoints(FaceModel.LEFT_BROW);
        float[] leftEyePoints = referenceShape.getPoints(FaceModel.RIGHT_EYE);
        float[] rightEyePoints = referenceShape.getPoints(FaceModel.LEFT_EYE);
        float[] mouthPoints = referenceShape.getPoints(FaceModel.MOUTH);
        float[] noseCenterPoints = referenceShape.getPoints(FaceModel.RIGHT_BROW);
        PointF browCenterLeft = GlUtils.pointAt(noseCenterPoints, 0);
        PointF browCenterRight = GlUtils.pointAt(noseCenterPoints, 4);
        // The first quad is anchored at the midpoint of faceShape RIGHT_EYE points 5 and 2.
        PointF cheekCenterLeft = GlUtils.midpoint(GlUtils.pointAt(ref.getPoints(FaceModel.RIGHT_EYE), 5), GlUtils.pointAt(ref.getPoints(FaceModel.RIGHT_EYE), 2));
        // The second quad is anchored at faceShape MOUTH point 14 minus referenceShape RIGHT_BROW
        // point 0.
        PointF diff = GlUtils.difference(GlUtils.pointAt(ref.getPoints(FaceModel.MOUTH), 14), browCenterLeft);

        PointF outerShadowLeft = GlUtils.pointAt(rightEyePoints, 11);
        PointF innerShadowLeft = GlUtils.pointAt(rightEyePoints, 7);
        PointF outerShadowRight = GlUtils.pointAt(rightEyePoints, 6);
        PointF innerShadowRight = GlUtils.pointAt(rightEyePoints, 10);
        PointF outerShadowCenter = GlUtils.midpoint(innerShadowLeft, outerShadowLeft);
        PointF innerShadowCenter = GlUtils.midpoint(innerShadowRight, outerShadowRight);

        Matrix rotMatrix = buildRotationMatrix(outerShadowLeft, outerShadowRight);

        // First quad, sized by the eye texture
        float baseWidth = GlUtils.distance(outerShadowCenter, innerShadowCenter) * x * 0.5f * (1.0f + Math.abs(angleSine) * 0.3f);
        // Keeps the eye texture's aspect ratio: a 200x100 texture with width 36 gives height 18.
        // eyeWidth is zero until setEyeTexture runs.
        float baseHeight = baseWidth / eyeWidth * eyeHeight;

        // Corners extend to -w(1+0.4s) and +w(1-0.4s). With w=36 and s=0.5, that is -43.2 and
        // +21.6, so the quad shifts toward one side as the head turns.
        float[] v1 = MatrixMath.multiply(rotMatrix, new float[]{-baseWidth * (1.0f + 0.4f * angleSine), 0.0f});
        float s1x = cheekCenterLeft.x + v1[0] / x;
        float s1y = cheekCenterLeft.y + v1[1] / (float) y;

        float[] v2 = MatrixMath.multiply(rotMatrix, new float[]{baseWidth * (1.0f - 0.4f * angleSine), 0.0f});
        float s2x = cheekCenterLeft.x + v2[0] / x;
        float s2y = cheekCenterLeft.y + v2[1] / (float) y;

        float[] v3 = MatrixMath.multiply(rotMatrix, new float[]{-baseWidth * (1.0f + 0.4f * angleSine), baseHeight * 2.0f});
        float s3x = cheekCenterLeft.x + v3[0] / x;
        float s3y = cheekCenterLeft.y + v3[1] / (float) y;

        float[] v4 = MatrixMath.multiply(rotMatrix, new float[]{baseWidth * (1.0f - 0.4f * angleSine), baseHeight * 2.0f});
        float s4x = cheekCenterLeft.x + v4[0] / x;
        float s4y = cheekCenterLeft.y + v4[1] / (float) y;

        FloatBuffer shadowBuf1 = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        shadowBuf1.put(new float[]{s1x, s1y, s2x, s2y, s3x, s3y, s4x, s4y});
        ((Buffer) shadowBuf1).position(0);
        // Corner order matches unitQuadBuffer, so the top edge of this quad gets texture row 1.
        super.drawFilter(eyeTextureId, shadowBuf1, unitQuadBuffer);

        // Second quad, sized by the brow texture
        float eyeRegionHeight = baseWidth / browWidth * browHeight;

        float[] w1 = MatrixMath.multiply(rotMatrix, new float[]{-baseWidth * (1.0f + 0.5f * angleSine), -eyeRegionHeight});
        float e1x = diff.x + w1[0] / x;
        float e1y = diff.y + w1[1] / (float) y;

        float[] w2 = MatrixMath.multiply(rotMatrix, new float[]{baseWidth * (1.0f - 0.5f * angleSine), -eyeRegionHeight});
        float e2x = diff.x + w2[0] / x;
        float e2y = diff.y + w2[1] / (float) y;

        float[] w3 = MatrixMath.multiply(rotMatrix, new float[]{-baseWidth * (1.0f + 0.5f * angleSine), eyeRegionHeight});
        float e3x = diff.x + w3[0] / x;
        float e3y = diff.y + w3[1] / (float) y;

        float[] w4 = MatrixMath.multiply(rotMatrix, new float[]{baseWidth * (1.0f - 0.5f * angleSine), eyeRegionHeight});
        float e4x = diff.x + w4[0] / x;
        float e4y = diff.y + w4[1] / (float) y;

        FloatBuffer eyeRegionBuf = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyeRegionBuf.put(new float[]{e1x, e1y, e2x, e2y, e3x, e3y, e4x, e4y});
        ((Buffer) eyeRegionBuf).position(0);
        super.drawFilter(browTextureId, eyeRegionBuf, unitQuadBuffer);
    }

    /**
     * Solves for c with c0 + c1*x + c2*y equal to the destination coordinate at the three source
     * points: it inverts the matrix of [1,x,y] rows and multiplies by the destination x and y
     * values.
     */
    private void fitWarpCurves(PointF p1, PointF p2, PointF p3, PointF p4, PointF p5, PointF p6) {
        Matrix m1 = new Matrix(new float[][]{
                {1.0f, p1.x, p1.y},
                {1.0f, p2.x, p2.y},
                {1.0f, p3.x, p3.y}
        });
        Matrix m2;
        try {
            m2 = MatrixMath.invert(m1);
        } catch (SingularMatrixException e) {
            // Collinear or repeated source points make the matrix singular. The coefficients from
            // the previous successful fit are then kept, or remain null if there was none.
            return;
        }
        float[] vg = new float[]{p4.x, p5.x, p6.x};
        float[] vh = new float[]{p4.y, p5.y, p6.y};
        polyCoeffX = MatrixMath.multiply(m2, vg);
        polyCoeffY = MatrixMath.multiply(m2, vh);
    }

    /**
     * Moves RIGHT_BROW points 3-5 and CHEEKS points 7-9 by their detection delta, with the
     * vertical part scaled by 0.8 before mapping through the matrix.
     */
    private void adjustEyeOffset(FaceModel ref, Matrix ref2) {
        String[] segments = new String[]{
                FaceModel.RIGHT_BROW,
                FaceModel.CHEEKS
        };
        if (referenceShape.angles != null) {
            Math.sin(referenceShape.angles[1]);
        }
        int[][] idxsess = new int[][]{
                new int[]{3, 4, 5},
                new int[]{7, 8, 9}
        };
        for (int si = 0; si < 2; si++) {
            String seg = segments[si];
            int[] idx = idxsess[si];
            for (int i = 0; i < idx.length; i++) {
                int pi = idx[i];
                // Relative points use a stride of 3 and model points a stride of 2. For index 4
                // that means elements 12/13 in the detection and 8/9 in the model.
                float h0x = referenceFace2.getRelativePoints(seg)[pi * 3];
                float h0y = referenceFace2.getRelativePoints(seg)[pi * 3 + 1];
                float srcx = ref.getPoints(seg)[pi * 2];
                float srcy = ref.getPoints(seg)[pi * 2 + 1];
                float h1x = currentFace2.getRelativePoints(seg)[pi * 3];
                float h1y = currentFace2.getRelativePoints(seg)[pi * 3 + 1];
                float f1x = h1x - h0x;
                float f1y = h1y - h0y;
                float f2y = f1y * 0.8f;
                float[] f3 = MatrixMath.multiply(ref2, new float[]{f1x, f2y});
                ref.getPoints(seg)[pi * 2] = srcx + f3[0];
                ref.getPoints(seg)[pi * 2 + 1] = srcy + f3[1];
            }
        }
    }

    /**
     * Moves RIGHT_EYE points 0-4 only vertically in detection space, by 0.6 times the delta. For
     * example, a delta of -0.05 becomes -0.03, while +0.05 becomes 0.03 and is clamped to 0.
     */
    private void applyBrowLift(FaceModel ref, Matrix ref2) {
        String[] segments = new String[]{
                FaceModel.RIGHT_EYE
        };
        int[][] idxsess = new int[][]{
                new int[]{0, 1, 2, 3, 4}
        };
        for (int si = 0; si < idxsess.length; si++) {
            String seg = segments[si];
            int[] idx = idxsess[si];
            for (int i = 0; i < idx.length; i++) {
                int pi = idx[i];
                referenceFace2.getRelativePoints(seg);
                float h0y = referenceFace2.getRelativePoints(seg)[pi * 3 + 1];
                float srcx = ref.getPoints(seg)[pi * 2];
                float srcy = ref.getPoints(seg)[pi * 2 + 1];
                currentFace2.getRelativePoints(seg);
                float h1y = currentFace2.getRelativePoints(seg)[pi * 3 + 1];
                float f1y = h1y - h0y;
                float f2y;
                f2y = f1y * 0.6f;
                // Only upward movement is applied
                if (f2y > 0.0f) f2y = 0.0f;
                float f3a = 0.0f;
                float f3b = f2y;
                float[] f3 = MatrixMath.multiply(ref2, new float[]{f3a, f3b});
                ref.getPoints(seg)[pi * 2] = srcx + f3[0];
                ref.getPoints(seg)[pi * 2 + 1] = srcy + f3[1];
            }
        }
    }

    /**
     * Adds each listed point's current-minus-reference detection delta, mapped through the matrix,
     * to the model point. Example: a reference of (0.30,0.40) and a current of (0.32,0.37) with an
     * identity matrix move (100,200) to (100.02,199.97).
     */
    private void transformPoints(FaceModel ref, String[] segments, int[][] idxsess, Matrix ref2) {
        for (int si = 0; si < segments.length; si++) {
            String seg = segments[si];
            int[] idx = idxsess[si];
            for (int i = 0; i < idx.length; i++) {
                int pi = idx[i];
                float h0x = referenceFace2.getRelativePoints(seg)[pi * 3];
                float h0y = referenceFace2.getRelativePoints(seg)[pi * 3 + 1];
                float srcx = ref.getPoints(seg)[pi * 2];
                float srcy = ref.getPoints(seg)[pi * 2 + 1];
                float h1x = currentFace2.getRelativePoints(seg)[pi * 3];
                float h1y = currentFace2.getRelativePoints(seg)[pi * 3 + 1];
                float f1x = h1x - h0x;
                float f1y = h1y - h0y;
                float[] f3 = MatrixMath.multiply(ref2, new float[]{f1x, f1y});
                ref.getPoints(seg)[pi * 2] = srcx + f3[0];
                ref.getPoints(seg)[pi * 2 + 1] = srcy + f3[1];
            }
        }
    }

    /**
     * Uploads the scratch lists and draws the six vertices. The lists must hold exactly 12 floats
     * each, because more would overflow the 48-byte buffers with a BufferOverflowException.
     */
    private void drawQuad() {
        float[] ptsPos = GlUtils.toFloatArray(vertexCoords);
        float[] ptsTC = GlUtils.toFloatArray(texCoordList);
        ((Buffer) shapeVertexBuffer).clear();
        shapeVertexBuffer.put(ptsPos);
        ((Buffer) shapeVertexBuffer).position(0);
        ((Buffer) texCoordBuffer).clear();
        texCoordBuffer.put(ptsTC);
        ((Buffer) texCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(shapePositionLoc, 2, 5126, false, 8, shapeVertexBuffer);
        GLES20.glVertexAttribPointer(shapeTexCoordLoc, 2, 5126, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(4, 0, 6);
    }

    /**
     * Reads point idx from an interleaved x,y array. For example, idx 13 reads elements 26 and 27.
     */
    private static PointF toPointF(float[] pts, int idx) {
        return new PointF(pts[idx * 2], pts[idx * 2 + 1]);
    }

    /**
     * Uses polyCoeffY from the fit run just before. w1a is (fit(st0) - st1.y) * 4 / (st1.y -
     * gra.y) / span², and w2a is 300/|span|. For fit=0.5, st1.y=0.4, gra.y=0.2 and span=0.1, w1a
     * is 200 and w2a is 3000, so combine receives 60 and 3000.
     */
    private float computeUpperLidWeight(PointF st0, PointF st1, PointF gra, PointF min, PointF max) {
        float polyVal = MatrixMath.dot(polyCoeffY, new float[]{1, st0.x, st0.y});
        float polyBase = polyVal - st1.y;
        float w1a = polyBase * 4.0f / (st1.y - gra.y) / (min.x - max.x);
        w1a /= min.x - max.x;
        float spanX = min.x - max.x;
        float w2a = 300.0f / (spanX < 0.0f ? -spanX : spanX);
        return GlUtils.combine(w1a * 0.3f, w2a);
    }

    /**
     * Same as computeUpperLidWeight, except that w1a is scaled by 0.5 and w2a uses 1200/|span|.
     * With span 0.1, w2a is 12000.
     */
    private float computeLowerLidWeight(PointF st0, PointF st1, PointF gra, PointF min, PointF max) {
        float polyVal = MatrixMath.dot(polyCoeffY, new float[]{1, st0.x, st0.y});
        float polyBase = polyVal - st1.y;
        float w1a = polyBase * 4.0f / (st1.y - gra.y) / (min.x - max.x);
        w1a /= min.x - max.x;
        float spanX = min.x - max.x;
        float w2a = 1200.0f / (spanX < 0.0f ? -spanX : spanX);
        return GlUtils.combine(w1a * 0.5f, w2a);
    }

    /**
     * Ids are nulled after deletion, so a second call does nothing.
     */
    private void releaseTextures() {
        if (textureIds != null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if (framebufferIds != null) {
            GLES20.glDeleteFramebuffers(framebufferIds.length, framebufferIds, 0);
            framebufferIds = null;
        }
    }

    /**
     * Recreates the offscreen target at x by y as they stand after super.onSizeChanged. It first
     * deletes the previous target.
     */
    @Override
    public final void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        releaseTextures();
        framebufferIds = new int[1];
        textureIds = new int[1];
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, 6408, x, y, 0, 6408, 5121, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 10241, 9729.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 10240, 9729.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 10242, 33071.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 10243, 33071.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[0], 0);
        // Unbinds both the texture and the framebuffer, so later drawing outside drawFilter
        // doesn't render into the offscreen texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Supplies the texture for the base pass, the textured layout and the warped patches. It must
     * be called on the GL thread.
     */
    public final void setFaceTexture(Bitmap bmp) {
        faceTextureId = GlUtils.loadTexture(bmp);
    }

    /**
     * The bitmap size is recorded for the second quad's aspect ratio in updateEyeQuads.
     */
    public final void setBrowTexture(Bitmap bmp) {
        browTextureId = GlUtils.loadTexture(bmp);
        browHeight = bmp.getHeight();
        browWidth = bmp.getWidth();
    }

    /**
     * The bitmap size is recorded for the first quad's aspect ratio in updateEyeQuads.
     */
    public final void setEyeTexture(Bitmap bmp) {
        eyeTextureId = GlUtils.loadTexture(bmp);
        eyeHeight = bmp.getHeight();
        eyeWidth = bmp.getWidth();
    }

    static {
        // Runs when the class is initialized, so the native shader getters are bound before
        // initPrograms can call them.
        System.loadLibrary("VisageWrapper");
    }
}
