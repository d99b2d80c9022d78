/*
 * Renders a face-makeup overlay with animated eyelids on top of a face image, driven by tracked
 * face data. onFaceData takes each tracked frame, picks the current and reference faces, and calls
 * warpFacePoints, which moves a template point model by how far the live face has shifted from the
 * reference. That sets warpedPoints and transform for drawing. drawFrame then layers the following
 * with alpha blending: a full-screen face texture, two eye patches, an offscreen pass (tint plus
 * mouth and brow quads), a shadow pass, a textured mask mesh and curved eyelid-corner triangles.
 * initPrograms must run before drawing, and onSizeChanged must create the framebuffer before any
 * frame with a face. Texture setters supply the images and their pixel sizes.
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

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseFilter.drawFrame as a generic textured-quad drawer: every call to super.drawFrame
 * here passes its own texture, vertex buffer and texture-coordinate buffer.
 */
public class BlinkFilter extends BaseFilter {

    private static boolean libraryLoaded = false;

    static {
        // Runs once when the class is initialized, so the native shader-source methods below can
        // resolve. If the library cannot be loaded, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("VisageWrapper");
    }

    /**
     * Each pair returns vertex and fragment shader source; initPrograms links pairs 1, 2 and 3
     * into the mask, corner and color programs.
     */
    private native static String getVertexShader1();
    private native static String getFragmentShader1();
    private native static String getVertexShader2();
    private native static String getFragmentShader2();
    private native static String getVertexShader3();
    private native static String getFragmentShader3();
    private native static String getVertexShaderTeeth();
    private native static String getFragmentShaderTeeth();

    /**
     * GL texture names, each replaced by its setter after the previous name is deleted. Deleting
     * name 0 is ignored by GL, so the first set call needs no special case.
     */
    private int faceTexture;
    private int maskTexture;
    private int eyeTexture;
    private int teethTexture;
    private int browTexture;
    private int mouthTexture;

    /**
     * When false, onFaceData ignores incoming frames and renders the stored reference face
     * instead.
     */
    boolean isTracking;
    /**
     * When set, the next valid tracked frame becomes the new reference and the flag clears.
     */
    boolean needsReset = false;
    FaceTrackingListener listener;

    /**
     * Face compared against referenceFace in adjustPoints; while it is null, drawFrame draws only
     * the background quad.
     */
    private FaceData currentFace;
    /**
     * Baseline face: displacements are current minus reference, so while currentFace ==
     * referenceFace every displacement is zero.
     */
    private FaceData referenceFace;

    /**
     * Rebuilt from the warped model in drawMaskLayer. Its shadow triangles, line lists, eye
     * outline and lid points feed the other draw passes.
     */
    private FaceMaskLayout layerA;
    /**
     * Supplies the mask mesh's texture coordinates and the template eye outline and lid points
     * that drawEyeBlink maps into.
     */
    private FaceMaskLayout templateLayout;

    /**
     * Attribute and uniform locations for the mask program, filled in initPrograms.
     */
    private int maskProgram;
    private int maskPositionLoc;
    private int maskTexCoordLoc;
    private int maskTextureLoc;
    /**
     * Corner program locations: k is set per corner from computeOuterCoef or computeInnerCoef, and
     * the three corner points come from the template eye outline.
     */
    private int cornerProgram;
    private int cornerPositionLoc;
    private int cornerTexCoordLoc;
    private int cornerTextureLoc;
    private int curvatureLoc;
    private int innerCornerLoc;
    private int outerCornerLoc;
    private int socketLoc;
    /**
     * Flat-color program used for tint, shadow and wireframe passes.
     */
    private int colorProgram;
    private int colorUniformLoc;
    private int colorPositionLoc;
    private int colorTextureLoc;

    /**
     * Pixel sizes of the loaded bitmaps, used as quad extents that drawEyeRegions and
     * drawFeatureQuads divide by the output size.
     */
    private int browHeight;
    private int browWidth;
    private int mouthHeight;
    private int mouthWidth;
    private int eyeHeight;
    private int teethHeight;

    /**
     * Affine coefficients (constant, x factor, y factor) from the latest successful
     * computeBlinkMatrix call. A singular fit leaves the previous values in place.
     */
    private float[] coeffX;
    private float[] coeffY;

    /**
     * Raw Float lists for one eyelid corner: two triangles of three vertices, each vertex two
     * floats, so 12 floats per draw.
     */
    private List positionList;
    private List texCoordList;

    /**
     * One framebuffer with renderTextures[0] as its color attachment, both recreated in
     * onSizeChanged at output size.
     */
    private int[] framebuffers;
    private int[] renderTextures;

    /**
     * Reallocated to 48 bytes (12 floats) in drawEyeBlink, which is exactly one corner's vertex
     * data; drawCornerQuads overflows if the lists hold more.
     */
    private FloatBuffer positionBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Direct buffer holding unitQuad, built in initPrograms and used as texture coordinates for
     * the mouth and brow quads.
     */
    private FloatBuffer unitQuadBuffer;
    /**
     * Texture corners in the same vertex order as the quads built in drawFeatureQuads: top-left,
     * top-right, bottom-left, bottom-right of the vertex list.
     */
    private float[] unitQuad = {0.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};

    /**
     * Template points read per category with two floats per point; warpFacePoints reads them but
     * never writes them.
     */
    private FaceModel facePoints;
    /**
     * Result of warpFacePoints; drawFrame and getWarpedFace read it.
     */
    private FaceModel warpedPoints;
    /**
     * Rotation part returned by computeWarpMatrices; drawFeatureQuads rotates the mouth and brow
     * offsets with it.
     */
    private Matrix transform;

    /**
     * Enables the white line overlay of the eye and brow line lists.
     */
    private boolean drawLines;
    /**
     * RGBA: the first three entries color the offscreen tint, and entry 3 is the shadow alpha, so
     * it needs at least four entries.
     */
    float[] tint;

    /**
     * Builds two 2x2 matrices from two point pairs in the image and the same pairs in the
     * reference. Index [1] is a rotation R whose angle is that of a→b, with y taken downward.
     * Index [0] is R with its first row scaled by distDst/refDist2 and its second row by
     * distRef/refDist1, so relative displacements are rotated into image orientation and rescaled
     * per axis.
     */
    private static Matrix[] computeWarpMatrices(float[] data, int p1, float[] data2, int p2, float[] data3, int p3, float[] data4, int p4, float[] data5, int p5, float[] data6, int p6, float[] data7, int p7, float[] data8, int p8) {
        PointF a = GlUtils.toPoint(data, p1);
        PointF b = GlUtils.toPoint(data2, p2);
        PointF c = GlUtils.toPoint(data4, p4);
        PointF d = GlUtils.toPoint(data3, p3);
        PointF refA = pointAt(data5, p5);
        PointF refB = pointAt(data6, p6);
        PointF refC = pointAt(data8, p8);
        PointF refD = pointAt(data7, p7);
        float refDist1 = GlUtils.distance(refA, refB);
        float refDist2 = GlUtils.distance(refC, refD);
        float distRef = GlUtils.distance(a, b);
        float distDst = GlUtils.distance(d, c);
        // A zero a–b distance gives 0/0, so the cosine, the sine and both matrices become NaN in
        // float arithmetic.
        float angleCos = (-a.x + b.x) / distRef;
        float angleSin = (a.y - b.y) / distRef;
        // Example: a=(0,0), b=(0,-2) gives cos 0 and sin 1, so R is the identity. With refDist1=4,
        // distDst=3 and refDist2=3, e11 is diag(1, 0.5).
        float[][] e11 = {{distDst / refDist2 * angleSin, -distDst / refDist2 * angleCos}, {(distRef / refDist1) * angleCos, (distRef / refDist1) * angleSin}};
        return new Matrix[]{new Matrix(e11), new Matrix(new float[][]{{angleSin, -angleCos}, {angleCos, angleSin}})};
    }

    /**
     * Recomputes warpedPoints from facePoints and the difference between currentFace and
     * referenceFace. Both faces must be non-null, which onFaceData ensures before calling.
     */
    private void warpFacePoints() {
        float[] relHair = GlUtils.toFloatArray(referenceFace.hairPointsRelative);
        float[] relChin = GlUtils.toFloatArray(referenceFace.chinPointsRelative);
        float[] relEyes = GlUtils.toFloatArray(referenceFace.eyesPointsRelative);
        float[] imgHair = facePoints.getPoints(FaceModel.HAIR);
        float[] imgChin = facePoints.getPoints(FaceModel.CHIN);
        float[] imgEyes = facePoints.getPoints(FaceModel.EYES);

        // Hair point 0 to chin point 2 sets the second-row scale. Eye points 11 and 6 set the
        // first-row scale, and the hair–chin direction sets the rotation kept in transform.
        Matrix[] warpMatrices = computeWarpMatrices(imgHair, 0, imgChin, 2, imgEyes, 11, imgEyes, 6, relHair, 0, relChin, 2, relEyes, 6, relEyes, 11);
        Matrix warpMat = warpMatrices[0];
        transform = warpMatrices[1];
        // The copy must be independent of facePoints, or each frame's displacements would pile up
        // in the template.
        warpedPoints = facePoints.copy();

        String[] categories = {FaceModel.BROWS, FaceModel.MOUTH, FaceModel.NOSE, FaceModel.CHIN, FaceModel.CONTOUR, FaceModel.CHEEKS, FaceModel.EYES};
        // Each row lists the point indices moved in the matching category, e.g. only point 5 of
        // CHIN and points 6–13 of EYES.
        int[][] indices = {{0, 1, 2, 3, 4, 5, 6, 7}, {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, {0, 1, 2, 3}, {5}, {0, 1, 2, 3, 4, 14}, {0, 1, 2, 3, 4, 5}, {6, 7, 8, 9, 10, 11, 12, 13}};
        adjustPoints(warpedPoints, categories, indices, warpMat);

        // Chin points 0–4 get only a vertical, one-directional shift after the general pass.
        adjustLowerPoints(warpedPoints, warpMat);

        String[] eyeCat = {FaceModel.EYES};
        int[][] eyeIdx = {{0, 2}};
        // Eye points 0 and 2, then 1 and 3, are moved with scale matrices measured across each
        // eye's own points rather than the whole face. Only index [0] of each result is used.
        Matrix[] eyeMatrices = computeWarpMatrices(imgEyes, 0, imgEyes, 2, imgEyes, 10, imgEyes, 6, relEyes, 0, relEyes, 2, relEyes, 10, relEyes, 6);
        adjustPoints(warpedPoints, eyeCat, eyeIdx, eyeMatrices[0]);

        String[] eyeCat2 = {FaceModel.EYES};
        int[][] eyeIdx2 = {{1, 3}};
        eyeMatrices = computeWarpMatrices(imgEyes, 1, imgEyes, 3, imgEyes, 11, imgEyes, 7, relEyes, 1, relEyes, 3, relEyes, 11, relEyes, 7);
        adjustPoints(warpedPoints, eyeCat2, eyeIdx2, eyeMatrices[0]);
    }

    /**
     * Chooses which faces drive the warp. A frame that is null, invalid or too different from the
     * reference changes nothing, so the last warped points keep being drawn.
     */
    @Override
    public final void onFaceData(FaceData faceData) {
        // Without tracking the reference face stands in as current, so every displacement is zero
        // and the warped points equal the template points.
        if (!isTracking) {
            currentFace = referenceFace;
            if (currentFace != null) {
                warpFacePoints();
            }
        } else {
            if (faceData != null && faceData.isValid()) {
                // Adopting this frame as reference happens before the comparison, so the frame is
                // compared with itself.
                if (needsReset) {
                    referenceFace = faceData;
                    needsReset = false;
                }
                if (!faceData.isTooDifferent(referenceFace)) {
                    currentFace = faceData;
                    warpFacePoints();
                    if (listener != null) {
                    }
                } else {
                    if (listener != null) {
                    }
                }
            }
        }
    }

    /**
     * Before the first warp, falls back to the unwarped template, converted at the current output
     * size.
     */
    public final FaceData getWarpedFace() {
        return warpedPoints == null ? facePoints.toFaceData(outputWidth, outputHeight) : warpedPoints.toFaceData(outputWidth, outputHeight);
    }

    /**
     * Needs a current GL context; the base class programs are set up first, then the three
     * programs here.
     */
    @Override
    public final void initPrograms() {
        super.initPrograms();
        String vertexShader1 = getVertexShader1();
        String fragmentShader1 = getFragmentShader1();
        maskProgram = GlUtils.createProgram(vertexShader1, fragmentShader1);
        // GL returns -1 for any name the linked shader does not contain.
        maskPositionLoc = GLES20.glGetAttribLocation(maskProgram, "vPosition");
        maskTexCoordLoc = GLES20.glGetAttribLocation(maskProgram, "vTexCoord");
        maskTextureLoc = GLES20.glGetUniformLocation(maskProgram, "sMaskTexture");

        String vertexShader2 = getVertexShader2();
        String fragmentShader2 = getFragmentShader2();
        cornerProgram = GlUtils.createProgram(vertexShader2, fragmentShader2);
        cornerPositionLoc = GLES20.glGetAttribLocation(cornerProgram, "vPosition");
        cornerTexCoordLoc = GLES20.glGetAttribLocation(cornerProgram, "vTexCoord");
        cornerTextureLoc = GLES20.glGetUniformLocation(cornerProgram, "sMaskTexture");
        curvatureLoc = GLES20.glGetUniformLocation(cornerProgram, "k");
        innerCornerLoc = GLES20.glGetUniformLocation(cornerProgram, "innerCorner");
        outerCornerLoc = GLES20.glGetUniformLocation(cornerProgram, "outerCorner");
        socketLoc = GLES20.glGetUniformLocation(cornerProgram, "socket");

        String vertexShader3 = getVertexShader3();
        String fragmentShader3 = getFragmentShader3();
        colorProgram = GlUtils.createProgram(vertexShader3, fragmentShader3);
        colorUniformLoc = GLES20.glGetUniformLocation(colorProgram, "color");
        colorPositionLoc = GLES20.glGetAttribLocation(colorProgram, "vPosition");
        colorTextureLoc = GLES20.glGetUniformLocation(colorProgram, "sTexture");

        layerA = new FaceMaskLayout();
        templateLayout = new FaceMaskLayout();

        positionList = new ArrayList();
        texCoordList = new ArrayList();

        // 32 bytes hold the 8 floats of unitQuad.
        unitQuadBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        unitQuadBuffer.put(unitQuad);
        unitQuadBuffer.position(0);
    }

    /**
     * Appends one triangle: index p selects floats 2p and 2p+1 of its array. Values are boxed into
     * the raw list for GlUtils.toFloatArray.
     */
    private void addPositions(float[] data1, int p1, float[] data2, int p2, float[] data3, int p3) {
        positionList.add(data1[p1 * 2]);
        positionList.add(data1[p1 * 2 + 1]);
        positionList.add(data2[p2 * 2]);
        positionList.add(data2[p2 * 2 + 1]);
        positionList.add(data3[p3 * 2]);
        positionList.add(data3[p3 * 2 + 1]);
    }

    /**
     * Same layout as addPositions; called in step with it so each position vertex has its texture
     * coordinate at the same list position.
     */
    private void addTexCoords(float[] data1, int p1, float[] data2, int p2, float[] data3, int p3) {
        texCoordList.add(data1[p1 * 2]);
        texCoordList.add(data1[p1 * 2 + 1]);
        texCoordList.add(data2[p2 * 2]);
        texCoordList.add(data2[p2 * 2 + 1]);
        texCoordList.add(data3[p3 * 2]);
        texCoordList.add(data3[p3 * 2 + 1]);
    }

    /**
     * Frees and nulls the offscreen texture and framebuffer; arrays that are already null are
     * skipped, so the first resize just creates new ones.
     */
    private void releaseTargets() {
        if (renderTextures != null) {
            GLES20.glDeleteTextures(renderTextures.length, renderTextures, 0);
            renderTextures = null;
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebuffers = null;
        }
    }

    /**
     * Full-screen quad buffers, rebuilt on every drawFrame call.
     */
    FloatBuffer quadVertices;
    FloatBuffer quadTexCoords;

    /**
     * Draws the whole effect for one frame. framebuffers and renderTextures must exist from
     * onSizeChanged, and tint must be set, before a face is present.
     */
    @Override
    public final void drawFrame(int texture, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        float[] quadArray = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
        quadVertices = (FloatBuffer) ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(quadArray);
        quadVertices.position(0);
        // Clip-space corner (-1,-1) pairs with texture (0,1) and (1,1) with (1,0), so the
        // texture's v axis runs opposite to clip-space y.
        float[] texArray = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        quadTexCoords = (FloatBuffer) ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(texArray);
        quadTexCoords.position(0);
        super.drawFrame(faceTexture, quadVertices, quadTexCoords);
        // Until a face has been accepted, only the background is drawn.
        if (currentFace != null) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Eye patches go to the caller's current target before the offscreen switch.
            drawEyeRegions(eyeTexture, warpedPoints, quadTexCoords);
            // Saves the caller's framebuffer and viewport so that the draws after the offscreen
            // pass land back in the caller's target at its original viewport.
            int[] prevFb = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prevFb, 0);
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            // Offscreen pass into the render texture, later sampled by the shadow quad
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            // Clearing to all-zero RGBA leaves untouched texels fully transparent.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Reads layerA before drawMaskLayer rebuilds it below, so these offscreen triangles
            // and the shadow pass use the layout from the previous drawMaskLayer call.
            drawTintQuad(layerA);
            drawFeatureQuads(warpedPoints, transform);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prevFb[0]);
            GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            drawShadowQuad(warpedPoints, layerA);
            // Rebuilds layerA from the warped model; drawEyeBlink and the wireframe then read the
            // fresh layout.
            drawMaskLayer(templateLayout, warpedPoints, layerA);
            drawEyeBlink(layerA, templateLayout);
            if (drawLines) {
                drawWireframe(layerA);
            }
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    /**
     * Draws the mask texture over the rebuilt mesh of outLayer. Vertex positions come from
     * outLayer and texture coordinates from srcLayer, matched point for point.
     */
    private void drawMaskLayer(FaceMaskLayout srcLayer, FaceModel refModel, FaceMaskLayout outLayer) {
        float[] texCoords = GlUtils.toFloatArray(srcLayer.meshPoints);
        outLayer.build(refModel, false);
        outLayer.triangulate();
        float[] positions = GlUtils.toFloatArray(outLayer.meshPoints);
        FloatBuffer posBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        posBuffer.put(positions);
        posBuffer.position(0);
        // Sized from positions, so the source mesh must have no more floats than the rebuilt one,
        // or put throws BufferOverflowException.
        FloatBuffer texBuffer = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBuffer.put(texCoords);
        texBuffer.position(0);
        GLES20.glUseProgram(maskProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskTextureLoc, 6);
        GLES20.glVertexAttribPointer(maskPositionLoc, 2, GLES20.GL_FLOAT, false, 8, posBuffer);
        GLES20.glVertexAttribPointer(maskTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texBuffer);
        GLES20.glEnableVertexAttribArray(maskPositionLoc);
        GLES20.glEnableVertexAttribArray(maskTexCoordLoc);
        // Two floats per vertex, so the vertex count is half the array length.
        GLES20.glDrawArrays(4, 0, positions.length / 2);
        GLES20.glDisableVertexAttribArray(maskPositionLoc);
        GLES20.glDisableVertexAttribArray(maskTexCoordLoc);
    }

    /**
     * Draws the eye and brow line lists of the layer in opaque white, one draw per list, each with
     * its own buffer.
     */
    private void drawWireframe(FaceMaskLayout layer) {
        float[] eyePoints = GlUtils.toFloatArray(layer.eyeLines);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, 1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glLineWidth(1.0f);
        FloatBuffer eyeBuffer = ByteBuffer.allocateDirect(eyePoints.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        eyeBuffer.put(eyePoints);
        eyeBuffer.position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, GLES20.GL_FLOAT, false, 8, eyeBuffer);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(1, 0, eyePoints.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
        float[] browPoints = GlUtils.toFloatArray(layer.browLines);
        FloatBuffer browBuffer = ByteBuffer.allocateDirect(browPoints.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        browBuffer.put(browPoints);
        browBuffer.position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, GLES20.GL_FLOAT, false, 8, browBuffer);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(1, 0, browPoints.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Fills the layer's shadow triangles with the opaque tint color; it is called while the
     * offscreen framebuffer is bound.
     */
    private void drawTintQuad(FaceMaskLayout layer) {
        float[] tintData = GlUtils.toFloatArray(layer.shadowTriangles);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, tint[0], tint[1], tint[2], 1.0f);
        FloatBuffer tintBuffer = ByteBuffer.allocateDirect(tintData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        tintBuffer.put(tintData);
        tintBuffer.position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, GLES20.GL_FLOAT, false, 8, tintBuffer);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(4, 0, tintData.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Draws the same shadow triangles on screen with a fixed dark color at the tint's alpha, with
     * the offscreen render texture bound on unit 7.
     */
    private void drawShadowQuad(FaceModel faceModel, FaceMaskLayout layer) {
        float[] browPoints = faceModel.getPoints(FaceModel.BROWS);
        // Distances are computed but not used
        GlUtils.distance(pointAt(browPoints, 1), pointAt(browPoints, 3));
        GlUtils.distance(pointAt(browPoints, 0), pointAt(browPoints, 4));
        GlUtils.distance(pointAt(browPoints, 5), pointAt(browPoints, 7));
        float[] eyePoints = faceModel.getPoints(FaceModel.EYES);
        GlUtils.distance(pointAt(eyePoints, 7), pointAt(eyePoints, 10));
        float alpha = tint[3];
        float[] shadowData = GlUtils.toFloatArray(layer.shadowTriangles);
        GLES20.glUseProgram(colorProgram);
        GLES20.glUniform4f(colorUniformLoc, 0.07f, 0.04f, 0.03f, alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTextures[0]);
        GLES20.glUniform1i(colorTextureLoc, 7);
        FloatBuffer shadowBuffer = ByteBuffer.allocateDirect(shadowData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        shadowBuffer.put(shadowData);
        shadowBuffer.position(0);
        GLES20.glVertexAttribPointer(colorPositionLoc, 2, GLES20.GL_FLOAT, false, 8, shadowBuffer);
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        GLES20.glDrawArrays(4, 0, shadowData.length / 2);
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
    }

    /**
     * Animates the four eyelid corners. For each corner it fits an affine map from three points of
     * the current eye outline to the template outline, and turns the lid-point offset into the
     * curvature k. It then draws two triangles whose positions come from the current outline and
     * texture coordinates from the template.
     */
    private void drawEyeBlink(FaceMaskLayout eyeLayer, FaceMaskLayout maskLayout) {
        float[] eyeA = eyeLayer.eyeOutline;
        float[] eyeB = maskLayout.eyeOutline;
        float[] eyeTriangles = eyeLayer.lidPoints;
        float[] maskTriangles = maskLayout.lidPoints;
        // The fit from outline points 13, 8 and 9 sets coeffY for the next coefficient, so each
        // computeBlinkMatrix call must stay directly before its coef call.
        computeBlinkMatrix(pointAt(eyeA, 13), pointAt(eyeA, 8), pointAt(eyeA, 9), pointAt(eyeB, 13), pointAt(eyeB, 8), pointAt(eyeB, 9));
        float outerLeft = computeOuterCoef(pointAt(eyeTriangles, 1), pointAt(maskTriangles, 1), pointAt(eyeB, 13), pointAt(eyeB, 8), pointAt(eyeB, 9));
        computeBlinkMatrix(pointAt(eyeA, 15), pointAt(eyeA, 8), pointAt(eyeA, 9), pointAt(eyeB, 15), pointAt(eyeB, 8), pointAt(eyeB, 9));
        float innerLeft = computeInnerCoef(pointAt(eyeTriangles, 3), pointAt(maskTriangles, 3), pointAt(eyeB, 15), pointAt(eyeB, 8), pointAt(eyeB, 9));
        computeBlinkMatrix(pointAt(eyeA, 12), pointAt(eyeA, 10), pointAt(eyeA, 11), pointAt(eyeB, 12), pointAt(eyeB, 10), pointAt(eyeB, 11));
        float outerRight = computeOuterCoef(pointAt(eyeTriangles, 0), pointAt(maskTriangles, 0), pointAt(eyeB, 12), pointAt(eyeB, 11), pointAt(eyeB, 10));
        computeBlinkMatrix(pointAt(eyeA, 14), pointAt(eyeA, 10), pointAt(eyeA, 11), pointAt(eyeB, 14), pointAt(eyeB, 10), pointAt(eyeB, 11));
        float innerRight = computeInnerCoef(pointAt(eyeTriangles, 2), pointAt(maskTriangles, 2), pointAt(eyeB, 14), pointAt(eyeB, 11), pointAt(eyeB, 10));
        GLES20.glUseProgram(cornerProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(cornerTextureLoc, 5);
        // 48 bytes equal the 12 floats of one corner; the buffers are reused across all four
        // corners.
        texCoordBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
        GLES20.glEnableVertexAttribArray(cornerPositionLoc);
        GLES20.glEnableVertexAttribArray(cornerTexCoordLoc);
        positionList.clear();
        texCoordList.clear();
        // Triangles (0,9,1) and (0,9,8) of the outline, drawn with the outerLeft curvature.
        addPositions(eyeA, 0, eyeA, 9, eyeA, 1);
        addTexCoords(eyeB, 0, eyeB, 9, eyeB, 1);
        addPositions(eyeA, 0, eyeA, 9, eyeA, 8);
        addTexCoords(eyeB, 0, eyeB, 9, eyeB, 8);
        GLES20.glUniform1f(curvatureLoc, outerLeft);
        // Floats 18–19 and 16–17 are template points 9 and 8. The socket is point 13, the same
        // point the matching fit used as its first point. The other corners follow the same
        // pattern with points 15, 14 and 12.
        GLES20.glUniform2f(innerCornerLoc, eyeB[18], eyeB[19]);
        GLES20.glUniform2f(outerCornerLoc, eyeB[16], eyeB[17]);
        GLES20.glUniform2f(socketLoc, eyeB[26], eyeB[27]);
        drawCornerQuads();
        positionList.clear();
        texCoordList.clear();
        addPositions(eyeA, 4, eyeA, 9, eyeA, 5);
        addTexCoords(eyeB, 4, eyeB, 9, eyeB, 5);
        addPositions(eyeA, 4, eyeA, 9, eyeA, 8);
        addTexCoords(eyeB, 4, eyeB, 9, eyeB, 8);
        GLES20.glUniform1f(curvatureLoc, innerLeft);
        GLES20.glUniform2f(innerCornerLoc, eyeB[18], eyeB[19]);
        GLES20.glUniform2f(outerCornerLoc, eyeB[16], eyeB[17]);
        GLES20.glUniform2f(socketLoc, eyeB[30], eyeB[31]);
        drawCornerQuads();
        positionList.clear();
        texCoordList.clear();
        // The right-eye corners use template points 10 and 11 as inner and outer corner.
        addPositions(eyeA, 6, eyeA, 7, eyeA, 10);
        addTexCoords(eyeB, 6, eyeB, 7, eyeB, 10);
        addPositions(eyeA, 7, eyeA, 10, eyeA, 11);
        addTexCoords(eyeB, 7, eyeB, 10, eyeB, 11);
        GLES20.glUniform1f(curvatureLoc, innerRight);
        GLES20.glUniform2f(innerCornerLoc, eyeB[20], eyeB[21]);
        GLES20.glUniform2f(outerCornerLoc, eyeB[22], eyeB[23]);
        GLES20.glUniform2f(socketLoc, eyeB[28], eyeB[29]);
        drawCornerQuads();
        positionList.clear();
        texCoordList.clear();
        addPositions(eyeA, 2, eyeA, 3, eyeA, 10);
        addTexCoords(eyeB, 2, eyeB, 3, eyeB, 10);
        addPositions(eyeA, 3, eyeA, 11, eyeA, 10);
        addTexCoords(eyeB, 3, eyeB, 11, eyeB, 10);
        GLES20.glUniform1f(curvatureLoc, outerRight);
        GLES20.glUniform2f(innerCornerLoc, eyeB[20], eyeB[21]);
        GLES20.glUniform2f(outerCornerLoc, eyeB[22], eyeB[23]);
        GLES20.glUniform2f(socketLoc, eyeB[24], eyeB[25]);
        drawCornerQuads();
        GLES20.glDisableVertexAttribArray(cornerPositionLoc);
        GLES20.glDisableVertexAttribArray(cornerTexCoordLoc);
    }

    /**
     * Draws the eye texture twice, as squares centered on eye points 5 and 4 (floats 10–11 and
     * 8–9). The half-size is eyeHeight divided by each output dimension; e.g. 32/640 gives 0.05
     * horizontally in the face points' units.
     */
    private void drawEyeRegions(int texTarget, FaceModel faceModel, FloatBuffer texCoords) {
        float eyeLeftX = faceModel.getPoints(FaceModel.EYES)[10];
        float eyeLeftY = faceModel.getPoints(FaceModel.EYES)[11];
        float size = eyeHeight;
        float leftTop = eyeLeftX - size / outputWidth;
        float leftBottom = eyeLeftY - size / outputHeight;
        float rightTop = eyeLeftX + size / outputWidth;
        float rightBottom = eyeLeftY + size / outputHeight;
        // Order: (x−, y−), (x+, y−), (x−, y+), (x+, y+), matching the full-screen texture
        // coordinates passed in.
        float[] leftVerts = new float[]{leftTop, leftBottom, rightTop, leftBottom, leftTop, rightBottom, rightTop, rightBottom};
        FloatBuffer leftBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        leftBuffer.put(leftVerts);
        leftBuffer.position(0);
        super.drawFrame(texTarget, leftBuffer, texCoords);
        float eyeRightX = faceModel.getPoints(FaceModel.EYES)[8];
        float eyeRightY = faceModel.getPoints(FaceModel.EYES)[9];
        size = eyeHeight;
        float rightLeftTop = eyeRightX - size / outputWidth;
        float rightLeftBottom = eyeRightY - size / outputHeight;
        float rightRightTop = eyeRightX + size / outputWidth;
        float rightRightBottom = eyeRightY + size / outputHeight;
        float[] rightVerts = new float[]{rightLeftTop, rightLeftBottom, rightRightTop, rightLeftBottom, rightLeftTop, rightRightBottom, rightRightTop, rightRightBottom};
        FloatBuffer rightBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rightBuffer.put(rightVerts);
        rightBuffer.position(0);
        super.drawFrame(texTarget, rightBuffer, texCoords);
    }

    /**
     * Draws two quads into the offscreen target. The mouth quad is anchored at chin point 2 and
     * the brow quad at contour point 14. Pixel offsets are rotated by transformMatrix before being
     * divided by the output size, so the quads follow head tilt.
     */
    private void drawFeatureQuads(FaceModel faceModel, Matrix transformMatrix) {
        float chinX = faceModel.getPoints(FaceModel.CHIN)[4];
        float chinY = faceModel.getPoints(FaceModel.CHIN)[5];
        float mouthWidthF = mouthWidth;
        float mouthHeightF = mouthHeight;
        // Example: with an identity transform, mouthWidth 100 and outputWidth 1000, the top
        // corners sit 0.1 left and right of the chin point. The bottom edge lies 2*mouthHeight
        // pixels further along y.
        float[] topLeft = MatrixMath.multiply(transformMatrix, new float[]{-mouthWidthF, 0.0f});
        float topLeftX = chinX + topLeft[0] / outputWidth;
        float topLeftY = chinY + topLeft[1] / outputHeight;
        float[] topRight = MatrixMath.multiply(transformMatrix, new float[]{mouthWidthF, 0.0f});
        float topRightX = chinX + topRight[0] / outputWidth;
        float topRightY = chinY + topRight[1] / outputHeight;
        float[] bottomLeft = MatrixMath.multiply(transformMatrix, new float[]{-mouthWidthF, mouthHeightF * 2.0f});
        float bottomLeftX = chinX + bottomLeft[0] / outputWidth;
        float bottomLeftY = chinY + bottomLeft[1] / outputHeight;
        float[] bottomRight = MatrixMath.multiply(transformMatrix, new float[]{mouthWidthF, mouthHeightF * 2.0f});
        float bottomRightX = chinX + bottomRight[0] / outputWidth;
        float bottomRightY = chinY + bottomRight[1] / outputHeight;
        float[] vertices = new float[]{topLeftX, topLeftY, topRightX, topRightY, bottomLeftX, bottomLeftY, bottomRightX, bottomRightY};
        FloatBuffer vertBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertBuffer.put(vertices);
        vertBuffer.position(0);
        super.drawFrame(mouthTexture, vertBuffer, unitQuadBuffer);
        // The brow quad spans from 2*browHeight pixels before the contour point along y up to the
        // point itself, with browWidth on each side.
        float contourX = faceModel.getPoints(FaceModel.CONTOUR)[28];
        float contourY = faceModel.getPoints(FaceModel.CONTOUR)[29];
        float faceWidthF = browWidth;
        float faceHeightF = browHeight;
        float[] faceTopLeft = MatrixMath.multiply(transformMatrix, new float[]{-faceWidthF, -faceHeightF * 2.0f});
        float faceTopLeftX = contourX + faceTopLeft[0] / outputWidth;
        float faceTopLeftY = contourY + faceTopLeft[1] / outputHeight;
        float[] faceTopRight = MatrixMath.multiply(transformMatrix, new float[]{faceWidthF, -faceHeightF * 2.0f});
        float faceTopRightX = contourX + faceTopRight[0] / outputWidth;
        float faceTopRightY = contourY + faceTopRight[1] / outputHeight;
        float[] faceBottomLeft = MatrixMath.multiply(transformMatrix, new float[]{-faceWidthF, 0.0f});
        float faceBottomLeftX = contourX + faceBottomLeft[0] / outputWidth;
        float faceBottomLeftY = contourY + faceBottomLeft[1] / outputHeight;
        float[] faceBottomRight = MatrixMath.multiply(transformMatrix, new float[]{faceWidthF, 0.0f});
        float faceBottomRightX = contourX + faceBottomRight[0] / outputWidth;
        float faceBottomRightY = contourY + faceBottomRight[1] / outputHeight;
        float[] faceVertices = new float[]{faceTopLeftX, faceTopLeftY, faceTopRightX, faceTopRightY, faceBottomLeftX, faceBottomLeftY, faceBottomRightX, faceBottomRightY};
        FloatBuffer faceVertBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        faceVertBuffer.put(faceVertices);
        faceVertBuffer.position(0);
        super.drawFrame(browTexture, faceVertBuffer, unitQuadBuffer);
    }

    /**
     * Solves for coefficients c so that c0 + c1*x + c2*y reproduces each target coordinate at the
     * three source points. Example: sources (0,0), (1,0), (0,1) with target y values 2, 3, 5 give
     * coeffY = (2, 1, 3).
     */
    private void computeBlinkMatrix(PointF p0, PointF p1, PointF p2, PointF p7, PointF p8, PointF p9) {
        float[][] A = {{1.0f, p0.x, p0.y}, {1.0f, p1.x, p1.y}, {1.0f, p2.x, p2.y}};
        Matrix src = new Matrix(A);
        Matrix inv;
        try {
            // Collinear or repeated source points make the matrix singular. The method then
            // returns without touching coeffX or coeffY, so the previous fit is reused.
            inv = MatrixMath.invert(src);
        } catch (SingularMatrixException e) {
            return;
        }
        float[] p7x = {p7.x, p8.x, p9.x};
        float[] p7y = {p7.y, p8.y, p9.y};
        coeffX = MatrixMath.multiply(inv, p7x);
        coeffY = MatrixMath.multiply(inv, p7y);
    }

    /**
     * Moves chin points 0–4 only along the rotated y axis, by the current-minus-reference relative
     * y.
     */
    private void adjustLowerPoints(FaceModel faceModel, Matrix transform) {
        String[] categories = {FaceModel.CHIN};
        int[][] offsetIndices = {{0, 1, 2, 3, 4}};
        // The loop runs once, for the single CHIN category.
        for (int i = 0; i <= 0; i++) {
            String category = categories[i];
            for (int idx : offsetIndices[i]) {
                referenceFace.getRelativePoints(category);
                float refY = referenceFace.getRelativePoints(category)[idx * 3 + 1];
                float origX = faceModel.getPoints(category)[idx * 2];
                float origY = faceModel.getPoints(category)[idx * 2 + 1];
                currentFace.getRelativePoints(category);
                float currentY = currentFace.getRelativePoints(category)[idx * 3 + 1];
                float dy = currentY - refY;
                // Only upward offsets are applied
                if (dy > 0.0f) {
                    dy = 0.0f;
                }
                // Example: a relative dy of 0.05 is clamped to 0, so the point stays put. A dy of
                // -0.03 becomes the vector (0, -0.03) before rotation by transform.
                float[] vec = MatrixMath.multiply(transform, new float[]{0.0f, dy});
                faceModel.getPoints(category)[idx * 2] = origX + vec[0];
                faceModel.getPoints(category)[idx * 2 + 1] = origY + vec[1];
            }
        }
    }

    /**
     * For each listed point, takes the relative displacement of currentFace from referenceFace,
     * maps it through transform and adds it to the model point in place.
     */
    private void adjustPoints(FaceModel faceModel, String[] categories, int[][] offsetsIdx, Matrix transform) {
        for (int i = 0; i < categories.length; i++) {
            String category = categories[i];
            for (int idx : offsetsIdx[i]) {
                float refX = referenceFace.getRelativePoints(category)[idx * 3];
                float refY = referenceFace.getRelativePoints(category)[idx * 3 + 1];
                float origX = faceModel.getPoints(category)[idx * 2];
                float origY = faceModel.getPoints(category)[idx * 2 + 1];
                // Relative points use three floats per point and model points two, hence idx*3
                // versus idx*2.
                float diffX = currentFace.getRelativePoints(category)[idx * 3] - refX;
                float diffY = currentFace.getRelativePoints(category)[idx * 3 + 1] - refY;
                float[] vec = MatrixMath.multiply(transform, new float[]{diffX, diffY});
                // The write only takes effect if getPoints returns the model's own array rather
                // than a copy.
                faceModel.getPoints(category)[idx * 2] = origX + vec[0];
                faceModel.getPoints(category)[idx * 2 + 1] = origY + vec[1];
            }
        }
    }

    /**
     * Uploads the current list contents into the shared corner buffers and draws six vertices with
     * the corner program state set by drawEyeBlink.
     */
    private void drawCornerQuads() {
        float[] pos = GlUtils.toFloatArray(positionList);
        float[] tex = GlUtils.toFloatArray(texCoordList);
        // clear resets position and limit, so each corner overwrites the previous corner's data
        // from the start.
        positionBuffer.clear();
        positionBuffer.put(pos);
        positionBuffer.position(0);
        texCoordBuffer.clear();
        texCoordBuffer.put(tex);
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(cornerPositionLoc, 2, GLES20.GL_FLOAT, false, 8, positionBuffer);
        GLES20.glVertexAttribPointer(cornerTexCoordLoc, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(4, 0, 6);
    }

    /**
     * Reads point idx from an interleaved x,y array; idx beyond the data throws
     * ArrayIndexOutOfBoundsException.
     */
    private static PointF pointAt(float[] data, int idx) {
        return new PointF(data[idx * 2], data[idx * 2 + 1]);
    }

    /**
     * val is the lid point a mapped by the latest affine fit into template y. The coefficient is
     * 4*(val-b.y)/(b.y-c.y)/(d.x-e.x)^2, scaled by 0.4 and passed to GlUtils.limit with
     * 300/|d.x-e.x|.
     */
    private float computeOuterCoef(PointF a, PointF b, PointF c, PointF d, PointF e) {
        float val = MatrixMath.dot(coeffY, new float[]{1.0f, a.x, a.y});
        // Example: val 0.52, b.y 0.50, c.y 0.40 and d.x-e.x 0.2 give 4*0.02/0.1/0.04 = 20. That
        // yields limit(8, 1500). Equal b.y and c.y, or equal d.x and e.x, divide by zero.
        float num = 4.0f * (val - b.y) / (b.y - c.y) / (d.x - e.x) / (d.x - e.x);
        float range = d.x - e.x;
        if (range < 0.0f) {
            range = -range;
        }
        float bias = 300.0f / range;
        return GlUtils.limit(num * 0.4f, bias);
    }

    /**
     * Same formula as computeOuterCoef, but with factor 0.6 and bound numerator 1200; the example
     * values from there give limit(12, 6000).
     */
    private float computeInnerCoef(PointF a, PointF b, PointF c, PointF d, PointF e) {
        float val = MatrixMath.dot(coeffY, new float[]{1.0f, a.x, a.y});
        float num = 4.0f * (val - b.y) / (b.y - c.y) / (d.x - e.x) / (d.x - e.x);
        float range = d.x - e.x;
        if (range < 0.0f) {
            range = -range;
        }
        float bias = 1200.0f / range;
        return GlUtils.limit(num * 0.6f, bias);
    }

    /**
     * Recreates the offscreen color texture and framebuffer at the output size. Old targets are
     * released first, so a resize never keeps two sets alive.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        releaseTargets();
        framebuffers = new int[1];
        renderTextures = new int[1];
        GLES20.glGenFramebuffers(1, framebuffers, 0);
        GLES20.glGenTextures(1, renderTextures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, renderTextures[0]);
        // A null data pointer allocates RGBA storage without uploading pixels; the offscreen pass
        // clears it before drawing.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, 9729.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, 9729.0f);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, renderTextures[0], 0);
        // Unbinding both leaves the default framebuffer bound, so later draws do not land in the
        // offscreen target by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Each setter deletes the old texture and loads the new bitmap, so it must run on the thread
     * that owns the GL context.
     */
    public final void setFaceTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{faceTexture}, 0);
        faceTexture = GlUtils.loadTexture(bitmap);
    }

    /**
     * The mask texture is sampled both by the mask mesh (unit 6) and by the eyelid corners (unit
     * 5).
     */
    public final void setMaskTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
        maskTexture = GlUtils.loadTexture(bitmap);
    }

    /**
     * Only the height is stored; drawEyeRegions uses it for both half-extents of the square.
     */
    public final void setEyeTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{eyeTexture}, 0);
        eyeTexture = GlUtils.loadTexture(bitmap);
        eyeHeight = bitmap.getHeight();
    }

    /**
     * A null bitmap leaves the current teeth texture and height unchanged.
     */
    public final void setTeethTexture(Bitmap bitmap) {
        if (bitmap != null) {
            GLES20.glDeleteTextures(1, new int[]{teethTexture}, 0);
            teethTexture = GlUtils.loadTexture(bitmap);
            teethHeight = bitmap.getHeight();
        }
    }

    /**
     * Width and height set the brow quad's half-width and its 2*height extent in drawFeatureQuads.
     */
    public final void setBrowTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{browTexture}, 0);
        browTexture = GlUtils.loadTexture(bitmap);
        browHeight = bitmap.getHeight();
        browWidth = bitmap.getWidth();
    }

    /**
     * Width and height set the mouth quad's half-width and its 2*height extent in
     * drawFeatureQuads.
     */
    public final void setMouthTexture(Bitmap bitmap) {
        GLES20.glDeleteTextures(1, new int[]{mouthTexture}, 0);
        mouthTexture = GlUtils.loadTexture(bitmap);
        mouthHeight = bitmap.getHeight();
        mouthWidth = bitmap.getWidth();
    }
}
