/*
 * Builds and draws a textured triangle mesh over a detected face with OpenGL ES 2.0. Each frame,
 * onDraw normalizes the landmark arrays stored by setFaceData, derives extra points from them
 * (contour slots, eye points pushed along the eye axes, and blended points), and applies the same
 * construction to the model landmarks from landmarkProvider. Every screen triangle in meshVertices
 * is paired with a model triangle in maskVertices. The first program draws the whole mesh,
 * sampling the frame texture and a mask texture. Four small eye meshes then go through a second
 * program with corner and socket uniforms, and a third program can draw every triangle edge as
 * white lines.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.PointF;
import android.opengl.GLES20;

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

/**
 * Instance state is rebuilt on every onDraw. The exceptions are outlineEnabled and blendWeight,
 * which are static and so shared by every instance of this filter.
 */
public class FlagFilter1 extends BaseFilter {

    static {
        // Runs once when the class is initialized, before any of the native shader getters can be
        // called. If the library cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("VisageWrapper");
    }

    /**
     * Handles for the main mesh program, filled by initPrograms. vPosition takes screen positions,
     * and vTexCoord takes the paired model coordinates.
     */
    private int programId;
    private int vPositionLoc;
    private int vTexCoordLoc;
    private int maskTextureLoc;
    private int textureLoc;
    /**
     * Source text for the main mesh program comes from native code and is compiled in
     * initPrograms.
     */
    private native static String getFragmentShader1();
    private native static String getVertexShader1();
    /**
     * Handles for the program that draws the four eye-region meshes, also filled by initPrograms.
     */
    private int contourProgram;
    private int contourPositionLoc;
    private int contourTexCoordLoc;
    private int contourMaskTexLoc;
    private int contourTextureLoc;
    /**
     * Uniform handles for k and the three model eye points. They are set again before each of the
     * four eye draws in onDraw.
     */
    private int kLoc;
    private int innerCornerLoc;
    private int outerCornerLoc;
    private int socketLoc;
    private native static String getFragmentShader2();
    private native static String getVertexShader2();
    /**
     * Program for the wireframe pass, drawn with GL_LINES in a single uniform colour.
     */
    private int lineProgram;
    /**
     * Static, so switching it affects every instance. It is read once per frame at the end of
     * onDraw.
     */
    private static boolean outlineEnabled = true;
    private int colorLoc;
    private int linePositionLoc;
    /**
     * Texture bound as sMaskTexture in both the main pass (unit 3) and the eye passes (unit 5).
     */
    private int maskTextureId;

    /**
     * Direct native-order buffers for the main draw, reallocated every frame to match the current
     * vertex lists.
     */
    private FloatBuffer texCoordBuffer;
    private FloatBuffer positionBuffer;

    /**
     * Three coefficients each, written by solveAffine. If the last solve met a singular matrix,
     * they keep their earlier values.
     */
    private float[] transformY;
    private float[] transformX;
    /**
     * Reallocated on every drawMeshBuffers call, one per eye pass.
     */
    private FloatBuffer contourTexCoordBuffer;
    private FloatBuffer contourPositionBuffer;
    /**
     * Holds the wireframe vertices and is reallocated each frame when outlineEnabled is set.
     */
    private FloatBuffer linePositionBuffer;
    /**
     * Weight used by blendPoint for its correction terms. At 0 every blended point is simply the
     * average of its first two sources.
     */
    private static float blendWeight = 0.0f;

    /**
     * Flat landmark arrays in the layout x0, y0, x1, y1, and so on. Point i sits at indices 2i and
     * 2i+1, which is how every helper in this class indexes them.
     */
    private float[] hairPoints;
    private float[] cheekPoints;
    private float[] eyebrowPoints;
    private float[] chinPoints;
    private float[] earPoints;
    private float[] nosePoints;
    private float[] innerLipPoints;
    private float[] outerLipPoints;
    private float[] eyePoints;

    /**
     * Source of the model landmarks read on every onDraw. It must be set before the first draw, or
     * the getPoints calls fail with a NullPointerException.
     */
    FaceModel landmarkProvider;

    /**
     * Source text for the wireframe program.
     */
    private native static String getVertexShader3();
    private native static String getFragmentShader3();

    // Screen positions, model texture coordinates and wireframe line vertices of the mesh
    private List meshVertices;
    /**
     * Must grow in step with meshVertices. Every addTriangleVertices call in onDraw is followed by
     * a matching addMaskTriangle call, so vertex i of the mesh has model coordinate i.
     */
    private List maskVertices;
    /**
     * Grows by 12 floats per triangle, three line segments of two points each. It is cleared only
     * at the start of the mesh build, so it also collects the eye-pass triangles.
     */
    private List outlineVertices;

    /**
     * Keeps references to the caller's arrays, not copies. Changes the caller makes to those
     * arrays after this call show up in the next onDraw.
     */
    @Override
    public final void setFaceData(FaceData faceData) {
        this.eyePoints = faceData.eyesPoints;
        this.hairPoints = faceData.hairPoints;
        this.eyebrowPoints = faceData.eyebrowPoints;
        this.cheekPoints = faceData.cheekPoints;
        this.chinPoints = faceData.chinPoints;
        this.innerLipPoints = faceData.innerLipPoints;
        this.outerLipPoints = faceData.outerLipPoints;
        this.earPoints = faceData.earPoints;
        this.nosePoints = faceData.nosePoints;
    }

    // Always returns 0; the coordinates read here are unused.
    private static float computeWeight(PointF p1, PointF p2, PointF p3, PointF p4, PointF p5) {
        float[] vec = {1.0f, p1.x, p1.y};
        float y = p2.y;
        float y1 = p2.y;
        float y2 = p3.y;
        float x = p4.x;
        float x1 = p5.x;
        float x2 = p4.x;
        float x3 = p5.x;
        return 0.0f;
    }

    // Always returns 0; the coordinates read here are unused.
    private static float computeSideWeight(PointF p1, PointF p2, PointF p3, PointF p4, PointF p5) {
        float[] vec = {1.0f, p1.x, p1.y};
        float y = p2.y;
        float y1 = p2.y;
        float y2 = p3.y;
        float x = p4.x;
        float x1 = p5.x;
        float x2 = p4.x;
        float x3 = p5.x;
        return 0.0f;
    }

    /**
     * Needs a current GL context. It must run before onDraw, because the three vertex lists are
     * created here and onDraw clears them first thing.
     */
    @Override
    public final void initPrograms() {
        // The base class sets up its own state first. Its onDraw is called later from this class's
        // onDraw.
        super.initPrograms();
        // glGetAttribLocation and glGetUniformLocation return -1 for names the linked program
        // lacks, and GL ignores later calls made with a -1 location.
        this.programId = GlUtils.createProgram(getVertexShader1(), getFragmentShader1());
        this.vPositionLoc = GLES20.glGetAttribLocation(this.programId, "vPosition");
        this.vTexCoordLoc = GLES20.glGetAttribLocation(this.programId, "vTexCoord");
        this.maskTextureLoc = GLES20.glGetUniformLocation(this.programId, "sMaskTexture");
        this.textureLoc = GLES20.glGetUniformLocation(this.programId, "sTexture");
        // The eye program uses the same attribute and sampler names as the main program, plus k,
        // innerCorner, outerCorner and socket.
        this.contourProgram = GlUtils.createProgram(getVertexShader2(), getFragmentShader2());
        this.contourPositionLoc = GLES20.glGetAttribLocation(this.contourProgram, "vPosition");
        this.contourTexCoordLoc = GLES20.glGetAttribLocation(this.contourProgram, "vTexCoord");
        this.contourMaskTexLoc = GLES20.glGetUniformLocation(this.contourProgram, "sMaskTexture");
        this.contourTextureLoc = GLES20.glGetUniformLocation(this.contourProgram, "sTexture");
        this.kLoc = GLES20.glGetUniformLocation(this.contourProgram, "k");
        this.innerCornerLoc = GLES20.glGetUniformLocation(this.contourProgram, "innerCorner");
        this.outerCornerLoc = GLES20.glGetUniformLocation(this.contourProgram, "outerCorner");
        this.socketLoc = GLES20.glGetUniformLocation(this.contourProgram, "socket");
        // The wireframe program needs only a position attribute and a colour uniform.
        this.lineProgram = GlUtils.createProgram(getVertexShader3(), getFragmentShader3());
        this.colorLoc = GLES20.glGetUniformLocation(this.lineProgram, "color");
        this.linePositionLoc = GLES20.glGetAttribLocation(this.lineProgram, "vPosition");

        // Raw lists holding boxed Float values. Their contents are copied into float arrays before
        // each draw.
        this.meshVertices = new ArrayList();
        this.maskVertices = new ArrayList();
        this.outlineVertices = new ArrayList();
    }

    /**
     * Writes the point at targetIdx as the average of s1 and s2. It adds blendWeight times half
     * the sum of the two even points and subtracts blendWeight times half the sum of the four odd
     * points. For example, with blendWeight 0, s1 = (0.2, 0.4) and s2 = (0.6, 0.0) give (0.4,
     * 0.2), whatever the other six points are.
     */
    private static void blendPoint(float[] target, int targetIdx,
                                   float[] s1, int s1Idx,
                                   float[] s2, int s2Idx,
                                   float[] even1, int even1Idx,
                                   float[] even2, int even2Idx,
                                   float[] odd1, int odd1Idx,
                                   float[] odd2, int odd2Idx,
                                   float[] odd3, int odd3Idx,
                                   float[] odd4, int odd4Idx) {
        // The x component uses index 2i of every source array.
        target[targetIdx * 2] = (s1[s1Idx * 2] + s2[s2Idx * 2]) / 2.0f
                + blendWeight * ((even1[even1Idx * 2] + even2[even2Idx * 2]) / 2.0f)
                - blendWeight * ((odd1[odd1Idx * 2] + odd2[odd2Idx * 2]
                        + odd3[odd3Idx * 2] + odd4[odd4Idx * 2]) / 2.0f);

        // The y component repeats the same formula at index 2i+1.
        target[targetIdx * 2 + 1] = (s1[s1Idx * 2 + 1] + s2[s2Idx * 2 + 1]) / 2.0f
                + blendWeight * ((even1[even1Idx * 2 + 1] + even2[even2Idx * 2 + 1]) / 2.0f)
                - blendWeight * ((odd1[odd1Idx * 2 + 1] + odd2[odd2Idx * 2 + 1]
                        + odd3[odd3Idx * 2 + 1] + odd4[odd4Idx * 2 + 1]) / 2.0f);
    }

    /**
     * Draws the current eye-region triangles with whichever program and uniforms the caller has
     * already set. The caller also enables the attributes, so this method only fills buffers,
     * points the attributes at them and issues the draw.
     */
    private void drawMeshBuffers() {
        // Vertex count is floats divided by two. For example, two triangles give 12 floats and 6
        // vertices.
        int count = this.meshVertices.size() / 2;
        float[] pos = new float[this.meshVertices.size()];
        int offset = 0;

        for (Object obj : this.meshVertices) {
            float value = obj != null ? ((Float) obj).floatValue() : Float.NaN;
            pos[offset++] = value;
        }

        // Sized from meshVertices but filled from maskVertices. This relies on the paired add
        // calls keeping both lists the same length, because a longer mask list would overrun the
        // array.
        float[] tex = new float[this.meshVertices.size()];
        offset = 0;

        for (Object obj : this.maskVertices) {
            float value = obj != null ? ((Float) obj).floatValue() : Float.NaN;
            tex[offset++] = value;
        }

        // Allocates 4 bytes per float and 2 floats per vertex, so 6 vertices need 48 bytes. The
        // direct buffer in native order is what GLES20 reads client-side vertex data from.
        this.contourPositionBuffer = ByteBuffer.allocateDirect(count * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.contourPositionBuffer.put(pos);
        ((Buffer) this.contourPositionBuffer).position(0);

        this.contourTexCoordBuffer = ByteBuffer.allocateDirect(count * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.contourTexCoordBuffer.put(tex);
        ((Buffer) this.contourTexCoordBuffer).position(0);

        // A stride of 8 bytes is one tightly packed x, y pair.
        GLES20.glVertexAttribPointer(this.contourPositionLoc, 2, GLES20.GL_FLOAT, false, 8, this.contourPositionBuffer);
        GLES20.glVertexAttribPointer(this.contourTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, this.contourTexCoordBuffer);
        // GL reads the client buffers at this call, so they must still hold this pass's data. Each
        // pass allocates fresh buffers before it draws.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
    }

    /**
     * Runs the whole per-frame sequence. It builds the screen and model meshes, lets the base
     * class draw, draws the main mesh, solves the eye transforms, draws four eye passes, and then
     * draws the optional wireframe. setFaceData must have supplied all nine arrays first.
     */
    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Each landmark group is converted using the width and height held by the base class. The
        // derived points below are all computed from these converted arrays.
        float[] hair = GlUtils.normalizePoints(this.hairPoints, width, height);
        float[] chin = GlUtils.normalizePoints(this.chinPoints, width, height);
        float[] ear = GlUtils.normalizePoints(this.earPoints, width, height);
        float[] eyes = GlUtils.normalizePoints(this.eyePoints, width, height);
        float[] eyebrow = GlUtils.normalizePoints(this.eyebrowPoints, width, height);
        float[] innerLip = GlUtils.normalizePoints(this.innerLipPoints, width, height);
        float[] outerLip = GlUtils.normalizePoints(this.outerLipPoints, width, height);
        float[] nose = GlUtils.normalizePoints(this.nosePoints, width, height);
        float[] cheek = GlUtils.normalizePoints(this.cheekPoints, width, height);

        // Sixteen contour points. Every slot from 0 to 15 is written below before any mesh
        // triangle reads it.
        float[] contour = new float[32];

        // Contour point 0 is built from hair points 0 and 1.
        GlUtils.setMidpoint(contour, 0, hair, 0, hair, 1);

        // GlUtils.extrapolate returns an x, y pair, which is copied into contour point 3 (floats 6
        // and 7). Contour point 9 (floats 18 and 19) is filled the same way from the other hair
        // and ear points.
        float[] projected = GlUtils.extrapolate(hair, 0, hair, 1, ear, 7, ear, 9, 0.8f);
        contour[6] = projected[0];
        contour[7] = projected[1];

        projected = GlUtils.extrapolate(hair, 0, hair, 2, ear, 6, ear, 8, 0.8f);
        contour[18] = projected[0];
        contour[19] = projected[1];

        // Contour points 14 and 15 (floats 28 to 31) come from ear and chin points with factor 0.3
        // instead of 0.8.
        projected = GlUtils.extrapolate(ear, 9, ear, 7, chin, 1, chin, 0, 0.3F);
        contour[28] = projected[0];
        contour[29] = projected[1];

        projected = GlUtils.extrapolate(ear, 8, ear, 6, chin, 3, chin, 4, 0.3F);
        contour[30] = projected[0];
        contour[31] = projected[1];

        // Eight contour points are formed from pairs of eye points, each pair sharing a point with
        // the next, for example 11 with 1, then 1 with 7.
        GlUtils.setMidpoint(contour, 1, hair, 2, hair, 0);
        GlUtils.setMidpoint(contour, 4, eyes, 11, eyes, 1);
        GlUtils.setMidpoint(contour, 5, eyes, 1, eyes, 7);
        GlUtils.setMidpoint(contour, 11, eyes, 7, eyes, 3);
        GlUtils.setMidpoint(contour, 10, eyes, 3, eyes, 11);
        GlUtils.setMidpoint(contour, 7, eyes, 10, eyes, 0);
        GlUtils.setMidpoint(contour, 8, eyes, 0, eyes, 6);
        GlUtils.setMidpoint(contour, 13, eyes, 6, eyes, 2);
        GlUtils.setMidpoint(contour, 12, eyes, 2, eyes, 10);

        // Contour point 6 is the average of eyebrow points 0 and 1. For example, x values 0.30 and
        // 0.50 give 0.40.
        contour[12] = (eyebrow[0] + eyebrow[2]) / 2;
        contour[13] = (eyebrow[1] + eyebrow[3]) / 2;

        // This must come after contour point 6 is written above, because contour point 2 is
        // derived from it and hair point 0.
        GlUtils.setMidpoint(contour, 2, contour, 6, hair, 0);

        // Eye points pushed outwards along the eye axes
        float[] eyeCorners = new float[16];
        // Eye points 0 and 1 sit on either side of eye point 13, offset by 0.6 times (eye point 7
        // minus eye point 11). For example, points 7 = (0.5, 0.3) and 11 = (0.3, 0.3) give dx =
        // 0.12 and dy = 0. With point 13 at (0.4, 0.25), that places (0.28, 0.25) and (0.52,
        // 0.25). Points 4 and 5 reuse the same offset around eye point 9.
        float dx = 0.6F * (eyes[14] - eyes[22]);
        float dy = 0.6F * (eyes[15] - eyes[23]);
        float cx = eyes[26];
        float cy = eyes[27];
        eyeCorners[0] = cx - dx;
        eyeCorners[1] = cy - dy;
        eyeCorners[2] = cx + dx;
        eyeCorners[3] = cy + dy;

        cx = eyes[18];
        cy = eyes[19];
        eyeCorners[8] = cx - dx;
        eyeCorners[9] = cy - dy;
        eyeCorners[10] = cx + dx;
        eyeCorners[11] = cy + dy;

        // The other eye uses the axis from eye point 10 to eye point 6. Points 2 and 3 are placed
        // around eye point 12, and points 6 and 7 around eye point 8.
        dx = 0.6F * (eyes[12] - eyes[20]);
        dy = 0.6F * (eyes[13] - eyes[21]);
        cx = eyes[24];
        cy = eyes[25];
        eyeCorners[4] = cx - dx;
        eyeCorners[5] = cy - dy;
        eyeCorners[6] = cx + dx;
        eyeCorners[7] = cy + dy;

        cx = eyes[16];
        cy = eyes[17];
        eyeCorners[12] = cx - dx;
        eyeCorners[13] = cy - dy;
        eyeCorners[14] = cx + dx;
        eyeCorners[15] = cy + dy;
        // All three lists start empty each frame. The outline list is not cleared again later, so
        // it ends up with every triangle added this frame.
        this.meshVertices.clear();
        this.maskVertices.clear();
        this.outlineVertices.clear();

        // Model landmarks in the same flat x, y layout. The mesh below indexes them with the same
        // point numbers as the screen arrays.
        float[] modelHair = this.landmarkProvider.getPoints(FaceModel.HAIR);
        float[] modelContour = this.landmarkProvider.getPoints(FaceModel.CONTOUR);
        float[] modelEyebrow = this.landmarkProvider.getPoints(FaceModel.EYEBROW);
        float[] modelEyes = this.landmarkProvider.getPoints(FaceModel.EYES);
        float[] modelEar = this.landmarkProvider.getPoints(FaceModel.EAR);
        float[] modelCheek = this.landmarkProvider.getPoints(FaceModel.CHEEK);
        float[] modelChin = this.landmarkProvider.getPoints(FaceModel.CHIN);
        float[] modelNose = this.landmarkProvider.getPoints(FaceModel.NOSE);
        float[] modelOuterLip = this.landmarkProvider.getPoints(FaceModel.OUTER_LIP);
        float[] modelInnerLip = this.landmarkProvider.getPoints(FaceModel.INNER_LIP);

        // Contour point 6 of the model is recomputed the same way as on screen, and then contour
        // point 2 is derived from it. This writes into the array returned by getPoints.
        modelContour[12] = (modelEyebrow[0] + modelEyebrow[2]) / 2;
        modelContour[13] = (modelEyebrow[1] + modelEyebrow[3]) / 2;

        GlUtils.setMidpoint(modelContour, 2, modelContour, 6, modelHair, 0);

        // Same construction as eyeCorners, applied to the model eye points, so slot i here matches
        // slot i on screen.
        float[] modelEyeCorners = new float[16];

        dx = 0.6F * (modelEyes[14] - modelEyes[22]);
        dy = 0.6F * (modelEyes[15] - modelEyes[23]);
        cx = modelEyes[26];
        cy = modelEyes[27];
        modelEyeCorners[0] = cx - dx;
        modelEyeCorners[1] = cy - dy;
        modelEyeCorners[2] = cx + dx;
        modelEyeCorners[3] = cy + dy;

        cx = modelEyes[18];
        cy = modelEyes[19];
        modelEyeCorners[8] = cx - dx;
        modelEyeCorners[9] = cy - dy;
        modelEyeCorners[10] = cx + dx;
        modelEyeCorners[11] = cy + dy;

        dx = 0.6F * (modelEyes[12] - modelEyes[20]);
        dy = 0.6F * (modelEyes[13] - modelEyes[21]);
        cx = modelEyes[24];
        cy = modelEyes[25];
        modelEyeCorners[4] = cx - dx;
        modelEyeCorners[5] = cy - dy;
        modelEyeCorners[6] = cx + dx;
        modelEyeCorners[7] = cy + dy;

        cx = modelEyes[16];
        cy = modelEyes[17];
        modelEyeCorners[12] = cx - dx;
        modelEyeCorners[13] = cy - dy;
        modelEyeCorners[14] = cx + dx;
        modelEyeCorners[15] = cy + dy;

        // Room for 20 points, of which slots 0 to 8 are filled. Each screen call is mirrored by a
        // model call with the same indices, so the two arrays stay point-for-point aligned.
        float[] blended = new float[40];
        float[] modelBlended = new float[40];

        // Blended point 0 averages eye points 4 and 5. With a nonzero blendWeight it is then
        // shifted by the listed eye, cheek, nose and ear points.
        blendPoint(blended, 0, eyeCorners, 4, eyeCorners, 5, eyes, 7, cheek, 3, nose, 5, eyes, 11, ear, 9, nose, 13);
        blendPoint(modelBlended, 0, modelEyeCorners, 4, modelEyeCorners, 5, modelEyes, 7, modelCheek, 3, modelNose, 5, modelEyes, 11, modelEar, 9, modelNose, 13);

        blendPoint(blended, 1, cheek, 3, eyeCorners, 5, eyeCorners, 4, nose, 13, ear, 9, eyes, 7, nose, 5, nose, 1);
        blendPoint(modelBlended, 1, modelCheek, 3, modelEyeCorners, 5, modelEyeCorners, 4, modelNose, 13, modelEar, 9, modelEyes, 7, modelNose, 5, modelNose, 1);

        blendPoint(blended, 2, cheek, 3, eyeCorners, 4, ear, 9, eyeCorners, 5, eyes, 11, ear, 7, eyes, 7, nose, 13);
        blendPoint(modelBlended, 2, modelCheek, 3, modelEyeCorners, 4, modelEar, 9, modelEyeCorners, 5, modelEyes, 11, modelEar, 7, modelEyes, 7, modelNose, 13);

        blendPoint(blended, 3, eyeCorners, 5, nose, 13, cheek, 3, nose, 5, eyeCorners, 4, nose, 1, eyes, 7, nose, 11);
        blendPoint(modelBlended, 3, modelEyeCorners, 5, modelNose, 13, modelCheek, 3, modelNose, 5, modelEyeCorners, 4, modelNose, 1, modelEyes, 7, modelNose, 11);

        blendPoint(blended, 4, cheek, 3, nose, 13, eyeCorners, 5, nose, 1, cheek, 1, nose, 11, eyeCorners, 4, nose, 5);
        blendPoint(modelBlended, 4, modelCheek, 3, modelNose, 13, modelEyeCorners, 5, modelNose, 1, modelCheek, 1, modelNose, 11, modelEyeCorners, 4, modelNose, 5);

        blendPoint(blended, 5, nose, 13, nose, 1, nose, 11, cheek, 3, nose, 5, nose, 2, eyeCorners, 5, cheek, 1);
        blendPoint(modelBlended, 5, modelNose, 13, modelNose, 1, modelNose, 11, modelCheek, 3, modelNose, 5, modelNose, 2, modelEyeCorners, 5, modelCheek, 1);

        blendPoint(blended, 6, nose, 1, cheek, 3, nose, 13, cheek, 1, nose, 11, eyeCorners, 5, contour, 14, outerLip, 0);
        blendPoint(modelBlended, 6, modelNose, 1, modelCheek, 3, modelNose, 13, modelCheek, 1, modelNose, 11, modelEyeCorners, 5, modelContour, 14, modelOuterLip, 0);

        blendPoint(blended, 7, cheek, 1, nose, 1, cheek, 3, outerLip, 0, contour, 14, nose, 13, chin, 0, outerLip, 1);
        blendPoint(modelBlended, 7, modelCheek, 1, modelNose, 1, modelCheek, 3, modelOuterLip, 0, modelContour, 14, modelNose, 13, modelChin, 0, modelOuterLip, 1);

        blendPoint(blended, 8, cheek, 3, cheek, 1, contour, 14, nose, 1, ear, 7, chin, 0, nose, 13, outerLip, 0);
        blendPoint(modelBlended, 8, modelCheek, 3, modelCheek, 1, modelContour, 14, modelNose, 1, modelEar, 7, modelChin, 0, modelNose, 13, modelOuterLip, 0);

        // Face mesh: each screen triangle paired with its triangle in the model
        this.addTriangleVertices(blended, 0, blended, 1, blended, 2);
        // The model triangle uses the same slots in the model arrays as the screen triangle just
        // added. Keeping every pair matched keeps meshVertices and maskVertices equal in length.
        this.addMaskTriangle(modelBlended, 0, modelBlended, 1, modelBlended, 2);
        this.addTriangleVertices(blended, 0, blended, 1, eyeCorners, 5);
        this.addMaskTriangle(modelBlended, 0, modelBlended, 1, modelEyeCorners, 5);
        this.addTriangleVertices(cheek, 3, blended, 1, blended, 2);
        this.addMaskTriangle(modelCheek, 3, modelBlended, 1, modelBlended, 2);
        this.addTriangleVertices(blended, 0, eyeCorners, 4, blended, 2);
        this.addMaskTriangle(modelBlended, 0, modelEyeCorners, 4, modelBlended, 2);
        this.addTriangleVertices(blended, 2, ear, 9, cheek, 3);
        this.addMaskTriangle(modelBlended, 2, modelEar, 9, modelCheek, 3);
        this.addTriangleVertices(blended, 2, ear, 9, eyeCorners, 4);
        this.addMaskTriangle(modelBlended, 2, modelEar, 9, modelEyeCorners, 4);
        this.addTriangleVertices(blended, 1, blended, 3, blended, 4);
        this.addMaskTriangle(modelBlended, 1, modelBlended, 3, modelBlended, 4);
        this.addTriangleVertices(blended, 1, blended, 3, eyeCorners, 5);
        this.addMaskTriangle(modelBlended, 1, modelBlended, 3, modelEyeCorners, 5);
        this.addTriangleVertices(nose, 13, blended, 3, blended, 4);
        this.addMaskTriangle(modelNose, 13, modelBlended, 3, modelBlended, 4);
        this.addTriangleVertices(blended, 1, cheek, 3, blended, 4);
        this.addMaskTriangle(modelBlended, 1, modelCheek, 3, modelBlended, 4);
        this.addTriangleVertices(blended, 3, nose, 5, eyeCorners, 5);
        this.addMaskTriangle(modelBlended, 3, modelNose, 5, modelEyeCorners, 5);
        this.addTriangleVertices(blended, 3, nose, 5, nose, 13);
        this.addMaskTriangle(modelBlended, 3, modelNose, 5, modelNose, 13);
        this.addTriangleVertices(blended, 4, blended, 5, blended, 6);
        this.addMaskTriangle(modelBlended, 4, modelBlended, 5, modelBlended, 6);
        this.addTriangleVertices(blended, 4, blended, 5, nose, 13);
        this.addMaskTriangle(modelBlended, 4, modelBlended, 5, modelNose, 13);
        this.addTriangleVertices(blended, 4, cheek, 3, blended, 6);
        this.addMaskTriangle(modelBlended, 4, modelCheek, 3, modelBlended, 6);
        this.addTriangleVertices(nose, 1, blended, 5, blended, 6);
        this.addMaskTriangle(modelNose, 1, modelBlended, 5, modelBlended, 6);
        this.addTriangleVertices(blended, 5, nose, 11, nose, 13);
        this.addMaskTriangle(modelBlended, 5, modelNose, 11, modelNose, 13);
        this.addTriangleVertices(blended, 5, nose, 11, nose, 1);
        this.addMaskTriangle(modelBlended, 5, modelNose, 11, modelNose, 1);
        this.addTriangleVertices(blended, 6, blended, 7, blended, 8);
        this.addMaskTriangle(modelBlended, 6, modelBlended, 7, modelBlended, 8);
        this.addTriangleVertices(blended, 6, cheek, 3, blended, 8);
        this.addMaskTriangle(modelBlended, 6, modelCheek, 3, modelBlended, 8);
        this.addTriangleVertices(cheek, 1, blended, 7, blended, 8);
        this.addMaskTriangle(modelCheek, 1, modelBlended, 7, modelBlended, 8);
        this.addTriangleVertices(blended, 6, blended, 7, nose, 1);
        this.addMaskTriangle(modelBlended, 6, modelBlended, 7, modelNose, 1);
        this.addTriangleVertices(blended, 8, contour, 14, cheek, 3);
        this.addMaskTriangle(modelBlended, 8, modelContour, 14, modelCheek, 3);
        this.addTriangleVertices(blended, 8, contour, 14, cheek, 1);
        this.addMaskTriangle(modelBlended, 8, modelContour, 14, modelCheek, 1);
        this.addTriangleVertices(blended, 7, outerLip, 0, cheek, 1);
        this.addMaskTriangle(modelBlended, 7, modelOuterLip, 0, modelCheek, 1);
        this.addTriangleVertices(blended, 7, outerLip, 0, nose, 1);
        this.addMaskTriangle(modelBlended, 7, modelOuterLip, 0, modelNose, 1);
        // These triangles join hair, contour and eyebrow points.
        this.addTriangleVertices(hair, 0, contour, 0, contour, 2);
        this.addMaskTriangle(modelHair, 0, modelContour, 0, modelContour, 2);
        this.addTriangleVertices(contour, 0, contour, 2, hair, 1);
        this.addMaskTriangle(modelContour, 0, modelContour, 2, modelHair, 1);
        this.addTriangleVertices(contour, 2, hair, 1, eyebrow, 3);
        this.addMaskTriangle(modelContour, 2, modelHair, 1, modelEyebrow, 3);
        this.addTriangleVertices(hair, 1, eyebrow, 3, eyebrow, 5);
        this.addMaskTriangle(modelHair, 1, modelEyebrow, 3, modelEyebrow, 5);
        this.addTriangleVertices(hair, 1, eyebrow, 5, contour, 3);
        this.addMaskTriangle(modelHair, 1, modelEyebrow, 5, modelContour, 3);
        this.addTriangleVertices(ear, 9, cheek, 3, ear, 7);
        this.addMaskTriangle(modelEar, 9, modelCheek, 3, modelEar, 7);
        this.addTriangleVertices(cheek, 3, ear, 7, contour, 14);
        this.addMaskTriangle(modelCheek, 3, modelEar, 7, modelContour, 14);
        this.addTriangleVertices(contour, 14, cheek, 1, chin, 0);
        this.addMaskTriangle(modelContour, 14, modelCheek, 1, modelChin, 0);
        this.addTriangleVertices(outerLip, 0, chin, 0, chin, 1);
        this.addMaskTriangle(modelOuterLip, 0, modelChin, 0, modelChin, 1);
        this.addTriangleVertices(hair, 0, contour, 1, contour, 2);
        this.addMaskTriangle(modelHair, 0, modelContour, 1, modelContour, 2);
        this.addTriangleVertices(contour, 1, contour, 2, hair, 2);
        this.addMaskTriangle(modelContour, 1, modelContour, 2, modelHair, 2);
        this.addTriangleVertices(contour, 2, hair, 2, eyebrow, 2);
        this.addMaskTriangle(modelContour, 2, modelHair, 2, modelEyebrow, 2);
        this.addTriangleVertices(hair, 2, eyebrow, 2, eyebrow, 4);
        this.addMaskTriangle(modelHair, 2, modelEyebrow, 2, modelEyebrow, 4);
        this.addTriangleVertices(hair, 2, eyebrow, 4, contour, 9);
        this.addMaskTriangle(modelHair, 2, modelEyebrow, 4, modelContour, 9);
        // These triangles use the points on the other side of the face (cheek 2 and 0, ear 8 and
        // 6, contour 15), laid out like the earlier ones.
        this.addTriangleVertices(cheek, 2, nose, 12, nose, 0);
        this.addMaskTriangle(modelCheek, 2, modelNose, 12, modelNose, 0);
        this.addTriangleVertices(ear, 8, cheek, 2, ear, 6);
        this.addMaskTriangle(modelEar, 8, modelCheek, 2, modelEar, 6);
        this.addTriangleVertices(cheek, 2, ear, 6, contour, 15);
        this.addMaskTriangle(modelCheek, 2, modelEar, 6, modelContour, 15);
        this.addTriangleVertices(cheek, 2, contour, 15, cheek, 0);
        this.addMaskTriangle(modelCheek, 2, modelContour, 15, modelCheek, 0);
        this.addTriangleVertices(contour, 15, cheek, 0, chin, 4);
        this.addMaskTriangle(modelContour, 15, modelCheek, 0, modelChin, 4);
        this.addTriangleVertices(outerLip, 6, chin, 4, chin, 3);
        this.addMaskTriangle(modelOuterLip, 6, modelChin, 4, modelChin, 3);
        this.addTriangleVertices(contour, 2, eyebrow, 3, eyebrow, 1);
        this.addMaskTriangle(modelContour, 2, modelEyebrow, 3, modelEyebrow, 1);
        this.addTriangleVertices(contour, 2, eyebrow, 2, eyebrow, 0);
        this.addMaskTriangle(modelContour, 2, modelEyebrow, 2, modelEyebrow, 0);
        this.addTriangleVertices(contour, 2, contour, 6, eyebrow, 1);
        this.addMaskTriangle(modelContour, 2, modelContour, 6, modelEyebrow, 1);
        this.addTriangleVertices(contour, 2, contour, 6, eyebrow, 0);
        this.addMaskTriangle(modelContour, 2, modelContour, 6, modelEyebrow, 0);
        this.addTriangleVertices(nose, 0, cheek, 2, cheek, 0);
        this.addMaskTriangle(modelNose, 0, modelCheek, 2, modelCheek, 0);
        this.addTriangleVertices(contour, 6, nose, 5, nose, 6);
        this.addMaskTriangle(modelContour, 6, modelNose, 5, modelNose, 6);
        this.addTriangleVertices(nose, 11, nose, 5, nose, 6);
        this.addMaskTriangle(modelNose, 11, modelNose, 5, modelNose, 6);
        this.addTriangleVertices(nose, 11, nose, 5, nose, 13);
        this.addMaskTriangle(modelNose, 11, modelNose, 5, modelNose, 13);
        this.addTriangleVertices(nose, 11, nose, 6, nose, 12);
        this.addMaskTriangle(modelNose, 11, modelNose, 6, modelNose, 12);
        this.addTriangleVertices(nose, 12, nose, 0, nose, 11);
        this.addMaskTriangle(modelNose, 12, modelNose, 0, modelNose, 11);
        this.addTriangleVertices(nose, 1, nose, 2, nose, 11);
        this.addMaskTriangle(modelNose, 1, modelNose, 2, modelNose, 11);
        this.addTriangleVertices(nose, 0, nose, 2, nose, 11);
        this.addMaskTriangle(modelNose, 0, modelNose, 2, modelNose, 11);
        this.addTriangleVertices(nose, 1, nose, 2, nose, 3);
        this.addMaskTriangle(modelNose, 1, modelNose, 2, modelNose, 3);
        this.addTriangleVertices(nose, 14, nose, 2, nose, 4);
        this.addMaskTriangle(modelNose, 14, modelNose, 2, modelNose, 4);
        this.addTriangleVertices(nose, 0, nose, 2, nose, 4);
        this.addMaskTriangle(modelNose, 0, modelNose, 2, modelNose, 4);
        this.addTriangleVertices(nose, 1, outerLip, 0, outerLip, 1);
        this.addMaskTriangle(modelNose, 1, modelOuterLip, 0, modelOuterLip, 1);
        this.addTriangleVertices(nose, 1, outerLip, 1, outerLip, 2);
        this.addMaskTriangle(modelNose, 1, modelOuterLip, 1, modelOuterLip, 2);
        this.addTriangleVertices(nose, 0, cheek, 0, outerLip, 6);
        this.addMaskTriangle(modelNose, 0, modelCheek, 0, modelOuterLip, 6);
        this.addTriangleVertices(nose, 0, outerLip, 6, outerLip, 5);
        this.addMaskTriangle(modelNose, 0, modelOuterLip, 6, modelOuterLip, 5);
        this.addTriangleVertices(nose, 0, outerLip, 4, outerLip, 5);
        this.addMaskTriangle(modelNose, 0, modelOuterLip, 4, modelOuterLip, 5);
        this.addTriangleVertices(nose, 0, outerLip, 4, nose, 4);
        this.addMaskTriangle(modelNose, 0, modelOuterLip, 4, modelNose, 4);
        this.addTriangleVertices(nose, 14, outerLip, 4, nose, 4);
        this.addMaskTriangle(modelNose, 14, modelOuterLip, 4, modelNose, 4);
        this.addTriangleVertices(nose, 14, outerLip, 4, outerLip, 3);
        this.addMaskTriangle(modelNose, 14, modelOuterLip, 4, modelOuterLip, 3);
        this.addTriangleVertices(nose, 14, outerLip, 3, outerLip, 2);
        this.addMaskTriangle(modelNose, 14, modelOuterLip, 3, modelOuterLip, 2);
        this.addTriangleVertices(nose, 14, nose, 2, nose, 3);
        this.addMaskTriangle(modelNose, 14, modelNose, 2, modelNose, 3);
        this.addTriangleVertices(nose, 14, outerLip, 2, nose, 3);
        this.addMaskTriangle(modelNose, 14, modelOuterLip, 2, modelNose, 3);
        this.addTriangleVertices(nose, 1, outerLip, 2, nose, 3);
        this.addMaskTriangle(modelNose, 1, modelOuterLip, 2, modelNose, 3);
        this.addTriangleVertices(cheek, 1, outerLip, 0, chin, 0);
        this.addMaskTriangle(modelCheek, 1, modelOuterLip, 0, modelChin, 0);
        this.addTriangleVertices(outerLip, 0, outerLip, 9, chin, 1);
        this.addMaskTriangle(modelOuterLip, 0, modelOuterLip, 9, modelChin, 1);
        this.addTriangleVertices(outerLip, 9, chin, 1, outerLip, 8);
        this.addMaskTriangle(modelOuterLip, 9, modelChin, 1, modelOuterLip, 8);
        this.addTriangleVertices(outerLip, 8, chin, 1, chin, 5);
        this.addMaskTriangle(modelOuterLip, 8, modelChin, 1, modelChin, 5);
        this.addTriangleVertices(chin, 5, chin, 1, chin, 2);
        this.addMaskTriangle(modelChin, 5, modelChin, 1, modelChin, 2);
        this.addTriangleVertices(chin, 2, chin, 5, chin, 3);
        this.addMaskTriangle(modelChin, 2, modelChin, 5, modelChin, 3);
        this.addTriangleVertices(chin, 3, chin, 5, outerLip, 8);
        this.addMaskTriangle(modelChin, 3, modelChin, 5, modelOuterLip, 8);
        this.addTriangleVertices(outerLip, 8, outerLip, 7, chin, 3);
        this.addMaskTriangle(modelOuterLip, 8, modelOuterLip, 7, modelChin, 3);
        this.addTriangleVertices(outerLip, 7, outerLip, 6, chin, 3);
        this.addMaskTriangle(modelOuterLip, 7, modelOuterLip, 6, modelChin, 3);
        this.addTriangleVertices(outerLip, 6, cheek, 0, chin, 4);
        this.addMaskTriangle(modelOuterLip, 6, modelCheek, 0, modelChin, 4);
        // The ring of triangles from here to the pair for outer point 9 links each outer lip point
        // to the inner lip points.
        this.addTriangleVertices(outerLip, 0, innerLip, 6, outerLip, 1);
        this.addMaskTriangle(modelOuterLip, 0, modelInnerLip, 6, modelOuterLip, 1);
        this.addTriangleVertices(outerLip, 1, innerLip, 6, innerLip, 7);
        this.addMaskTriangle(modelOuterLip, 1, modelInnerLip, 6, modelInnerLip, 7);
        this.addTriangleVertices(outerLip, 1, innerLip, 7, outerLip, 3);
        this.addMaskTriangle(modelOuterLip, 1, modelInnerLip, 7, modelOuterLip, 3);
        this.addTriangleVertices(outerLip, 1, outerLip, 2, outerLip, 3);
        this.addMaskTriangle(modelOuterLip, 1, modelOuterLip, 2, modelOuterLip, 3);
        this.addTriangleVertices(innerLip, 7, outerLip, 3, innerLip, 0);
        this.addMaskTriangle(modelInnerLip, 7, modelOuterLip, 3, modelInnerLip, 0);
        this.addTriangleVertices(outerLip, 3, outerLip, 4, outerLip, 5);
        this.addMaskTriangle(modelOuterLip, 3, modelOuterLip, 4, modelOuterLip, 5);
        this.addTriangleVertices(outerLip, 3, outerLip, 5, innerLip, 1);
        this.addMaskTriangle(modelOuterLip, 3, modelOuterLip, 5, modelInnerLip, 1);
        this.addTriangleVertices(outerLip, 3, innerLip, 0, innerLip, 1);
        this.addMaskTriangle(modelOuterLip, 3, modelInnerLip, 0, modelInnerLip, 1);
        this.addTriangleVertices(outerLip, 5, innerLip, 1, innerLip, 2);
        this.addMaskTriangle(modelOuterLip, 5, modelInnerLip, 1, modelInnerLip, 2);
        this.addTriangleVertices(outerLip, 5, outerLip, 6, innerLip, 2);
        this.addMaskTriangle(modelOuterLip, 5, modelOuterLip, 6, modelInnerLip, 2);
        this.addTriangleVertices(outerLip, 6, outerLip, 7, innerLip, 2);
        this.addMaskTriangle(modelOuterLip, 6, modelOuterLip, 7, modelInnerLip, 2);
        this.addTriangleVertices(outerLip, 7, innerLip, 2, innerLip, 3);
        this.addMaskTriangle(modelOuterLip, 7, modelInnerLip, 2, modelInnerLip, 3);
        this.addTriangleVertices(outerLip, 7, innerLip, 3, outerLip, 8);
        this.addMaskTriangle(modelOuterLip, 7, modelInnerLip, 3, modelOuterLip, 8);
        this.addTriangleVertices(outerLip, 8, innerLip, 3, innerLip, 4);
        this.addMaskTriangle(modelOuterLip, 8, modelInnerLip, 3, modelInnerLip, 4);
        this.addTriangleVertices(outerLip, 8, innerLip, 4, innerLip, 5);
        this.addMaskTriangle(modelOuterLip, 8, modelInnerLip, 4, modelInnerLip, 5);
        this.addTriangleVertices(outerLip, 8, outerLip, 9, innerLip, 5);
        this.addMaskTriangle(modelOuterLip, 8, modelOuterLip, 9, modelInnerLip, 5);
        this.addTriangleVertices(outerLip, 9, innerLip, 5, innerLip, 6);
        this.addMaskTriangle(modelOuterLip, 9, modelInnerLip, 5, modelInnerLip, 6);
        this.addTriangleVertices(outerLip, 9, innerLip, 6, outerLip, 0);
        this.addMaskTriangle(modelOuterLip, 9, modelInnerLip, 6, modelOuterLip, 0);
        // These triangles fan around the pushed eye points and connect them to the eyebrow,
        // contour, ear, nose and cheek points.
        this.addTriangleVertices(eyeCorners, 0, eyes, 11, ear, 9);
        this.addMaskTriangle(modelEyeCorners, 0, modelEyes, 11, modelEar, 9);
        this.addTriangleVertices(eyeCorners, 0, contour, 3, ear, 9);
        this.addMaskTriangle(modelEyeCorners, 0, modelContour, 3, modelEar, 9);
        this.addTriangleVertices(eyeCorners, 0, contour, 3, eyebrow, 5);
        this.addMaskTriangle(modelEyeCorners, 0, modelContour, 3, modelEyebrow, 5);
        this.addTriangleVertices(eyeCorners, 0, eyebrow, 3, eyebrow, 5);
        this.addMaskTriangle(modelEyeCorners, 0, modelEyebrow, 3, modelEyebrow, 5);
        this.addTriangleVertices(eyeCorners, 0, eyebrow, 3, eyeCorners, 1);
        this.addMaskTriangle(modelEyeCorners, 0, modelEyebrow, 3, modelEyeCorners, 1);
        this.addTriangleVertices(eyeCorners, 1, eyebrow, 3, eyebrow, 1);
        this.addMaskTriangle(modelEyeCorners, 1, modelEyebrow, 3, modelEyebrow, 1);
        this.addTriangleVertices(eyeCorners, 1, contour, 6, eyebrow, 1);
        this.addMaskTriangle(modelEyeCorners, 1, modelContour, 6, modelEyebrow, 1);
        this.addTriangleVertices(eyeCorners, 1, contour, 6, nose, 5);
        this.addMaskTriangle(modelEyeCorners, 1, modelContour, 6, modelNose, 5);
        this.addTriangleVertices(eyeCorners, 1, eyeCorners, 5, nose, 5);
        this.addMaskTriangle(modelEyeCorners, 1, modelEyeCorners, 5, modelNose, 5);
        this.addTriangleVertices(eyeCorners, 4, eyes, 11, ear, 9);
        this.addMaskTriangle(modelEyeCorners, 4, modelEyes, 11, modelEar, 9);
        this.addTriangleVertices(eyeCorners, 5, nose, 5, nose, 13);
        this.addMaskTriangle(modelEyeCorners, 5, modelNose, 5, modelNose, 13);
        this.addTriangleVertices(eyeCorners, 2, nose, 6, eyeCorners, 6);
        this.addMaskTriangle(modelEyeCorners, 2, modelNose, 6, modelEyeCorners, 6);
        this.addTriangleVertices(eyeCorners, 2, nose, 6, contour, 6);
        this.addMaskTriangle(modelEyeCorners, 2, modelNose, 6, modelContour, 6);
        this.addTriangleVertices(eyeCorners, 2, eyebrow, 0, contour, 6);
        this.addMaskTriangle(modelEyeCorners, 2, modelEyebrow, 0, modelContour, 6);
        this.addTriangleVertices(eyeCorners, 2, eyebrow, 2, eyebrow, 0);
        this.addMaskTriangle(modelEyeCorners, 2, modelEyebrow, 2, modelEyebrow, 0);
        this.addTriangleVertices(eyeCorners, 2, eyebrow, 2, eyeCorners, 3);
        this.addMaskTriangle(modelEyeCorners, 2, modelEyebrow, 2, modelEyeCorners, 3);
        this.addTriangleVertices(eyeCorners, 3, eyebrow, 2, eyebrow, 4);
        this.addMaskTriangle(modelEyeCorners, 3, modelEyebrow, 2, modelEyebrow, 4);
        this.addTriangleVertices(eyeCorners, 3, contour, 9, eyebrow, 4);
        this.addMaskTriangle(modelEyeCorners, 3, modelContour, 9, modelEyebrow, 4);
        this.addTriangleVertices(eyeCorners, 3, contour, 9, ear, 8);
        this.addMaskTriangle(modelEyeCorners, 3, modelContour, 9, modelEar, 8);
        this.addTriangleVertices(eyeCorners, 3, eyes, 6, ear, 8);
        this.addMaskTriangle(modelEyeCorners, 3, modelEyes, 6, modelEar, 8);
        this.addTriangleVertices(eyeCorners, 6, eyeCorners, 7, cheek, 2);
        this.addMaskTriangle(modelEyeCorners, 6, modelEyeCorners, 7, modelCheek, 2);
        this.addTriangleVertices(eyeCorners, 6, nose, 12, cheek, 2);
        this.addMaskTriangle(modelEyeCorners, 6, modelNose, 12, modelCheek, 2);
        this.addTriangleVertices(eyeCorners, 6, nose, 12, nose, 6);
        this.addMaskTriangle(modelEyeCorners, 6, modelNose, 12, modelNose, 6);
        this.addTriangleVertices(eyeCorners, 7, ear, 8, eyes, 6);
        this.addMaskTriangle(modelEyeCorners, 7, modelEar, 8, modelEyes, 6);
        this.addTriangleVertices(eyeCorners, 7, ear, 8, cheek, 2);
        this.addMaskTriangle(modelEyeCorners, 7, modelEar, 8, modelCheek, 2);
        this.addTriangleVertices(eyeCorners, 5, eyeCorners, 1, eyes, 7);
        this.addMaskTriangle(modelEyeCorners, 5, modelEyeCorners, 1, modelEyes, 7);
        this.addTriangleVertices(eyeCorners, 6, eyeCorners, 2, eyes, 10);
        this.addMaskTriangle(modelEyeCorners, 6, modelEyeCorners, 2, modelEyes, 10);

        // The base class draws first. This filter binds its own programs afterwards, so they are
        // current for the draws below.
        super.onDraw(textureId, vertexBuffer, textureBuffer);

        // The vertex lists are flattened into float arrays for upload. Null entries would become
        // NaN, but the add methods only store boxed floats.
        int count = this.meshVertices.size() / 2;
        float[] pos = new float[this.meshVertices.size()];
        int offset = 0;

        for (Object obj : this.meshVertices) {
            float value = obj != null ? ((Float) obj).floatValue() : Float.NaN;
            pos[offset++] = value;
        }

        // Has the same count as the position list because of the paired add calls.
        int texCount = this.maskVertices.size() / 2;
        float[] tex = new float[this.maskVertices.size()];
        offset = 0;

        for (Object obj : this.maskVertices) {
            float value = obj != null ? ((Float) obj).floatValue() : Float.NaN;
            tex[offset++] = value;
        }

        // Texture bindings and uniforms below apply to this program because it is now current.
        GLES20.glUseProgram(this.programId);

        // Unit 3 carries the mask texture and unit 4 the frame texture. Each sampler uniform is
        // given the index of its unit, not the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextureId);
        GLES20.glUniform1i(this.maskTextureLoc, 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.textureLoc, 4);

        // Buffers are sized for count vertices at 8 bytes each and rewound to position 0 so GL
        // starts reading at the first float.
        this.positionBuffer = ByteBuffer.allocateDirect(count * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.positionBuffer.put(pos);
        ((Buffer) this.positionBuffer).position(0);

        this.texCoordBuffer = ByteBuffer.allocateDirect(texCount * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(tex);
        ((Buffer) this.texCoordBuffer).position(0);

        // Positions and texture coordinates both use two floats per vertex with an 8-byte stride.
        GLES20.glVertexAttribPointer(this.vPositionLoc, 2, GLES20.GL_FLOAT, false, 8, this.positionBuffer);
        GLES20.glVertexAttribPointer(this.vTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        // Enabled only for this draw and disabled straight after, so the attribute state does not
        // leak into the following passes.
        GLES20.glEnableVertexAttribArray(this.vPositionLoc);
        GLES20.glEnableVertexAttribArray(this.vTexCoordLoc);
        // Issues one draw for the whole face mesh, three vertices per triangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, count);
        GLES20.glDisableVertexAttribArray(this.vTexCoordLoc);
        GLES20.glDisableVertexAttribArray(this.vPositionLoc);

        // Solves the map from the screen eye triangle (points 13, 11, 7) to the matching model
        // triangle. The result goes into transformX and transformY. The second solve uses points
        // 9, 11 and 7.
        this.solveAffine(pointAt(eyes, 13), pointAt(eyes, 11), pointAt(eyes, 7),
                pointAt(modelEyes, 13), pointAt(modelEyes, 11), pointAt(modelEyes, 7));
        computeWeight(pointAt(eyes, 1), pointAt(modelEyes, 1), pointAt(modelEyes, 13),
                pointAt(modelEyes, 11), pointAt(modelEyes, 7));
        this.solveAffine(pointAt(eyes, 9), pointAt(eyes, 11), pointAt(eyes, 7),
                pointAt(modelEyes, 9), pointAt(modelEyes, 11), pointAt(modelEyes, 7));
        computeSideWeight(pointAt(eyes, 3), pointAt(modelEyes, 3), pointAt(modelEyes, 9),
                pointAt(modelEyes, 11), pointAt(modelEyes, 7));

        // Switches to the eye program. Its samplers use units 5 and 6, so the main pass bindings
        // on units 3 and 4 stay as they are.
        GLES20.glUseProgram(this.contourProgram);

        // The same mask and frame textures are bound again here for the eye program.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.maskTextureId);

        GLES20.glUniform1i(this.contourMaskTexLoc, 5);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + 6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniform1i(this.contourTextureLoc, 6);
        // Enabled once for all four eye passes, and disabled after the last one.
        GLES20.glEnableVertexAttribArray(this.contourPositionLoc);
        GLES20.glEnableVertexAttribArray(this.contourTexCoordLoc);

        // Only the position and model lists are reset. The outline list keeps the full mesh and
        // also gains the eye triangles added below.
        this.meshVertices.clear();
        this.maskVertices.clear();

        // First eye pass: two triangles around pushed points 0 and 1 and eye points 7 and 11.
        this.addTriangleVertices(eyeCorners, 0, eyes, 7, eyeCorners, 1);
        this.addMaskTriangle(modelEyeCorners, 0, modelEyes, 7, modelEyeCorners, 1);
        this.addTriangleVertices(eyeCorners, 0, eyes, 7, eyes, 11);
        this.addMaskTriangle(modelEyeCorners, 0, modelEyes, 7, modelEyes, 11);

        // The uniforms are model eye points: point 7 as innerCorner, point 11 as outerCorner and
        // point 13 as socket. They must be set while the eye program is current and before the
        // draw.
        GLES20.glUniform1f(this.kLoc, 0.0f);
        GLES20.glUniform2f(this.innerCornerLoc, modelEyes[14], modelEyes[15]);
        GLES20.glUniform2f(this.outerCornerLoc, modelEyes[22], modelEyes[23]);
        GLES20.glUniform2f(this.socketLoc, modelEyes[26], modelEyes[27]);
        // Draws just the triangles queued since the last clear, then clears both lists so the next
        // pass starts empty.
        this.drawMeshBuffers();
        this.meshVertices.clear();
        this.maskVertices.clear();


        // Second pass: three triangles using blended point 0, eye points 7 and 11, and pushed
        // points 4 and 5. Same corners as before, but with model eye point 9 as socket.
        this.addTriangleVertices(blended, 0, eyes, 7, eyeCorners, 4);
        this.addMaskTriangle(modelBlended, 0, modelEyes, 7, modelEyeCorners, 4);
        this.addTriangleVertices(blended, 0, eyes, 7, eyeCorners, 5);
        this.addMaskTriangle(modelBlended, 0, modelEyes, 7, modelEyeCorners, 5);
        this.addTriangleVertices(eyeCorners, 4, eyes, 7, eyes, 11);
        this.addMaskTriangle(modelEyeCorners, 4, modelEyes, 7, modelEyes, 11);

        GLES20.glUniform1f(this.kLoc, 0.0f);
        GLES20.glUniform2f(this.innerCornerLoc, modelEyes[14], modelEyes[15]);
        GLES20.glUniform2f(this.outerCornerLoc, modelEyes[22], modelEyes[23]);
        GLES20.glUniform2f(this.socketLoc, modelEyes[18], modelEyes[19]);
        this.drawMeshBuffers();
        this.meshVertices.clear();
        this.maskVertices.clear();


        // Third pass, on the other eye. The corners are taken from model points 10 and 6 in that
        // order, and model point 8 is the socket.
        this.addTriangleVertices(eyeCorners, 6, eyeCorners, 7, eyes, 10);
        this.addMaskTriangle(modelEyeCorners, 6, modelEyeCorners, 7, modelEyes, 10);
        this.addTriangleVertices(eyeCorners, 7, eyes, 10, eyes, 6);
        this.addMaskTriangle(modelEyeCorners, 7, modelEyes, 10, modelEyes, 6);

        GLES20.glUniform1f(this.kLoc, 0.0f);
        GLES20.glUniform2f(this.innerCornerLoc, modelEyes[20], modelEyes[21]);
        GLES20.glUniform2f(this.outerCornerLoc, modelEyes[12], modelEyes[13]);
        GLES20.glUniform2f(this.socketLoc, modelEyes[16], modelEyes[17]);
        this.drawMeshBuffers();
        this.meshVertices.clear();
        this.maskVertices.clear();


        // Fourth pass: pushed points 2 and 3 with eye points 6 and 10, using model eye point 12 as
        // the socket.
        this.addTriangleVertices(eyeCorners, 2, eyeCorners, 3, eyes, 10);
        this.addMaskTriangle(modelEyeCorners, 2, modelEyeCorners, 3, modelEyes, 10);
        this.addTriangleVertices(eyeCorners, 3, eyes, 6, eyes, 10);
        this.addMaskTriangle(modelEyeCorners, 3, modelEyes, 6, modelEyes, 10);

        GLES20.glUniform1f(this.kLoc, 0.0f);
        GLES20.glUniform2f(this.innerCornerLoc, modelEyes[20], modelEyes[21]);
        GLES20.glUniform2f(this.outerCornerLoc, modelEyes[12], modelEyes[13]);
        GLES20.glUniform2f(this.socketLoc, modelEyes[24], modelEyes[25]);
        this.drawMeshBuffers();

        // Disabled in the reverse order of enabling, after the last eye draw.
        GLES20.glDisableVertexAttribArray(this.contourTexCoordLoc);
        GLES20.glDisableVertexAttribArray(this.contourPositionLoc);

        // Wireframe of all mesh triangles
        if (outlineEnabled) {
            // Each triangle contributed 12 floats, so lineCount is 6 vertices per triangle.
            // GL_LINES turns them into three edges.
            int lineCount = this.outlineVertices.size() / 2;
            float[] linePos = new float[this.outlineVertices.size()];
            offset = 0;

            for (Object obj : this.outlineVertices) {
                float value = obj != null ? ((Float) obj).floatValue() : Float.NaN;
                linePos[offset++] = value;
            }

            GLES20.glUseProgram(this.lineProgram);
            // The colour is white, set after the line program becomes current.
            GLES20.glUniform3f(this.colorLoc, 1.0f, 1.0f, 1.0f);
            GLES20.glLineWidth(1.0f);
            // Uses the same 8-bytes-per-vertex sizing as the other buffers.
            this.linePositionBuffer = ByteBuffer.allocateDirect(lineCount * 4 * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.linePositionBuffer.put(linePos);
            ((Buffer) this.linePositionBuffer).position(0);
            GLES20.glVertexAttribPointer(this.linePositionLoc, 2, GLES20.GL_FLOAT, false, 8, this.linePositionBuffer);
            GLES20.glEnableVertexAttribArray(this.linePositionLoc);
            // Draws every edge of every triangle queued this frame, including the eye-pass
            // triangles.
            GLES20.glDrawArrays(GLES20.GL_LINES, 0, lineCount);
            GLES20.glDisableVertexAttribArray(this.linePositionLoc);
        }
    }

    // Adds a triangle to the position list and its three edges to the outline list
    private void addTriangleVertices(float[] A_V, int aIndex, float[] B_V, int bIndex, float[] C_V, int cIndex) {
        // Vertices are stored in the order A, B, C. That order must match the order used in
        // addMaskTriangle so each position lines up with its model coordinate.
        this.meshVertices.add(A_V[aIndex * 2]);
        this.meshVertices.add(A_V[aIndex * 2 + 1]);
        this.meshVertices.add(B_V[bIndex * 2]);
        this.meshVertices.add(B_V[bIndex * 2 + 1]);
        this.meshVertices.add(C_V[cIndex * 2]);
        this.meshVertices.add(C_V[cIndex * 2 + 1]);

        // The outline gets the edges AB, BC and CA as separate point pairs, because GL_LINES does
        // not share vertices between segments.
        this.outlineVertices.add(A_V[aIndex * 2]);
        this.outlineVertices.add(A_V[aIndex * 2 + 1]);
        this.outlineVertices.add(B_V[bIndex * 2]);
        this.outlineVertices.add(B_V[bIndex * 2 + 1]);
        this.outlineVertices.add(B_V[bIndex * 2]);
        this.outlineVertices.add(B_V[bIndex * 2 + 1]);
        this.outlineVertices.add(C_V[cIndex * 2]);
        this.outlineVertices.add(C_V[cIndex * 2 + 1]);
        this.outlineVertices.add(C_V[cIndex * 2]);
        this.outlineVertices.add(C_V[cIndex * 2 + 1]);
        this.outlineVertices.add(A_V[aIndex * 2]);
        this.outlineVertices.add(A_V[aIndex * 2 + 1]);
    }

    /**
     * Appends the model coordinates of one triangle. It must be called once for each
     * addTriangleVertices call, with points in the same order, to keep both lists aligned.
     */
    private void addMaskTriangle(float[] A_V, int aIndex, float[] B_V, int bIndex, float[] C_V, int cIndex) {
        this.maskVertices.add(A_V[aIndex * 2]);
        this.maskVertices.add(A_V[aIndex * 2 + 1]);
        this.maskVertices.add(B_V[bIndex * 2]);
        this.maskVertices.add(B_V[bIndex * 2 + 1]);
        this.maskVertices.add(C_V[cIndex * 2]);
        this.maskVertices.add(C_V[cIndex * 2 + 1]);
    }

    /**
     * Finds coefficients a, b and c with a + b*x + c*y equal to the target value at each of the
     * three source points, for x and y separately. For example, sources (0,0), (1,0), (0,1) with
     * targets (0.5,0.5), (0.6,0.5), (0.5,0.7) give x coefficients (0.5, 0.1, 0) and y coefficients
     * (0.5, 0, 0.2).
     */
    private void solveAffine(PointF p1, PointF p2, PointF p3, PointF t1, PointF t2, PointF t3) {
        Matrix triangle = new Matrix(new float[][]{
                {1.0f, p1.x, p1.y},
                {1.0f, p2.x, p2.y},
                {1.0f, p3.x, p3.y}
        });

        Matrix inverse;
        try {
            inverse = MatrixMath.invert(triangle);
        } catch (SingularMatrixException e) {
            // Collinear or repeated source points make the matrix singular. In that case the
            // method returns and the earlier transformX and transformY values stay in place.
            return;
        }

        float[] xs = new float[]{t1.x, t2.x, t3.x};
        float[] ys = new float[]{t1.y, t2.y, t3.y};

        // Each product holds the three coefficients for one output axis.
        this.transformX = MatrixMath.multiply(inverse, xs);
        this.transformY = MatrixMath.multiply(inverse, ys);
    }

    /**
     * Only forwards to the base class. The width and height used by onDraw come from there.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    /**
     * Reads point index as the pair at 2*index and 2*index+1. An index past the end of the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private static PointF pointAt(float[] points, int index) {
        return new PointF(points[index * 2], points[index * 2 + 1]);
    }
}
