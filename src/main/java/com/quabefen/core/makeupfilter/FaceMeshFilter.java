/*
 * Draws a white wireframe over the face. On each frame, draw scales the landmark groups from the
 * FaceData given to setFaceData and derives sixteen extra points from them. It then lists 192 line
 * segments as pairs of endpoints in linePoints. After the inherited draw runs, those pairs go into
 * a direct float buffer and are drawn with the program built in initialize, optionally followed by
 * a rectangular frame. initialize must run before draw because it builds the program, looks up its
 * handles and creates linePoints, and setFaceData must run first because draw reads faceData
 * without a check.
 */
package com.quabefen.core.makeupfilter;

import android.opengl.GLES20;

import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceMeshFilter extends BaseFilter {

    /**
     * Static, so one setting is shared by every instance; while true, draw adds the frame after
     * the mesh.
     */
    private static boolean drawOutline = true;
    private int programId;
    /**
     * Replaced with a new direct buffer on every draw, first for the mesh and then for the frame;
     * it only needs to hold data until the glDrawArrays call that reads it.
     */
    private FloatBuffer vertexBuffer;
    private FaceData faceData;
    /**
     * Raw list of boxed Float coordinates, x then y per vertex. It is reused across frames and
     * emptied at the start of each rebuild, so it must exist before draw, which means initialize
     * must have run.
     */
    private List linePoints;
    private int colorLocation;
    private int vertexPositionLocation;

    @Override
    public final void setFaceData(FaceData faceData) {
        this.faceData = faceData;
    }

    @Override
    public final void initialize() {
        super.initialize();
        programId = GlUtils.createProgram(getVertexShader1(), getFragmentShader1());
        colorLocation = GLES20.glGetUniformLocation(programId, "color");
        vertexPositionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
        linePoints = new ArrayList();
    }

    /**
     * Appends one vertex: index 9 reads points[18] and points[19]. Two calls make one segment, and
     * an index at or past points.length/2 throws ArrayIndexOutOfBoundsException.
     */
    private void addPoint(float[] points, int index) {
        linePoints.add(Float.valueOf(points[index * 2]));
        linePoints.add(Float.valueOf(points[index * 2 + 1]));
    }

    /**
     * Works in three phases: build points and segments on the CPU, run the inherited draw, then
     * upload and issue the lines with this filter's program.
     */
    @Override
    public final void draw(int textureId, FloatBuffer positionBuffer, FloatBuffer textureBuffer) {
        // Every scaled array is read by fixed index below, so each must be long enough for its
        // highest point; for example, nosePoints is read up to point 14 and so needs 30 floats.
        float[] hairPoints = GlUtils.scalePoints(faceData.hairPoints, x, y);
        float[] chinPoints = GlUtils.scalePoints(faceData.chinPoints, x, y);
        float[] earPoints = GlUtils.scalePoints(faceData.earPoints, x, y);
        float[] eyesPoints = GlUtils.scalePoints(faceData.eyesPoints, x, y);
        float[] eyebrowPoints = GlUtils.scalePoints(faceData.eyebrowPoints, x, y);
        float[] innerLipPoints = GlUtils.scalePoints(faceData.innerLipPoints, x, y);
        float[] outerLipPoints = GlUtils.scalePoints(faceData.outerLipPoints, x, y);
        float[] nosePoints = GlUtils.scalePoints(faceData.nosePoints, x, y);
        float[] cheekPoints = GlUtils.scalePoints(faceData.cheekPoints, x, y);

        // derived points between the tracked landmarks
        float[] outlinePoints = new float[32];
        // outlinePoints holds sixteen points, with point k at entries 2k and 2k+1. All sixteen are
        // written below before addPoint reads any of them.
        GlUtils.setMidpoint(outlinePoints, 0, hairPoints, 0, hairPoints, 1);
        // blend returns a two-float point that is copied into slots by hand: entries 6 and 7 are
        // point 3, 18 and 19 are point 9, 28 and 29 are point 14, and 30 and 31 are point 15. The
        // weight is 0.8 for points 3 and 9 and 0.3 for points 14 and 15.
        float[] blendPoint = GlUtils.blend(hairPoints, 0, hairPoints, 1, earPoints, 7, earPoints, 9, 0.8f);
        outlinePoints[6] = blendPoint[0];
        outlinePoints[7] = blendPoint[1];
        float[] blendPoint2 = GlUtils.blend(hairPoints, 0, hairPoints, 2, earPoints, 6, earPoints, 8, 0.8f);
        outlinePoints[18] = blendPoint2[0];
        outlinePoints[19] = blendPoint2[1];
        float[] blendPoint3 = GlUtils.blend(earPoints, 9, earPoints, 7, chinPoints, 1, chinPoints, 0, 0.3f);
        outlinePoints[28] = blendPoint3[0];
        outlinePoints[29] = blendPoint3[1];
        float[] blendPoint4 = GlUtils.blend(earPoints, 8, earPoints, 6, chinPoints, 3, chinPoints, 4, 0.3f);
        outlinePoints[30] = blendPoint4[0];
        outlinePoints[31] = blendPoint4[1];
        // As the call reading outlinePoints point 6 shows, setMidpoint takes point indices rather
        // than float offsets; index 1 lands in entries 2 and 3.
        GlUtils.setMidpoint(outlinePoints, 1, hairPoints, 2, hairPoints, 0);
        // Points 4, 5, 11 and 10 sit between consecutive eye landmarks in the cycle 11, 1, 7, 3,
        // 11. Points 7, 8, 13 and 12 do the same for the cycle 10, 0, 6, 2, 10.
        GlUtils.setMidpoint(outlinePoints, 4, eyesPoints, 11, eyesPoints, 1);
        GlUtils.setMidpoint(outlinePoints, 5, eyesPoints, 1, eyesPoints, 7);
        GlUtils.setMidpoint(outlinePoints, 11, eyesPoints, 7, eyesPoints, 3);
        GlUtils.setMidpoint(outlinePoints, 10, eyesPoints, 3, eyesPoints, 11);
        GlUtils.setMidpoint(outlinePoints, 7, eyesPoints, 10, eyesPoints, 0);
        GlUtils.setMidpoint(outlinePoints, 8, eyesPoints, 0, eyesPoints, 6);
        GlUtils.setMidpoint(outlinePoints, 13, eyesPoints, 6, eyesPoints, 2);
        GlUtils.setMidpoint(outlinePoints, 12, eyesPoints, 2, eyesPoints, 10);
        // Point 6 is the average of eyebrow points 0 and 1, written inline; eyebrows at (0.1, 0.2)
        // and (0.3, 0.4) give (0.2, 0.3).
        outlinePoints[12] = (eyebrowPoints[0] + eyebrowPoints[2]) / 2.0f;
        outlinePoints[13] = (eyebrowPoints[1] + eyebrowPoints[3]) / 2.0f;
        // Must stay after the two lines above, because point 2 is built from point 6; run earlier,
        // it would read the zeros the new array starts with.
        GlUtils.setMidpoint(outlinePoints, 2, outlinePoints, 6, hairPoints, 0);
        // each consecutive pair of points is one line segment of the mesh
        linePoints.clear();
        // Calls are read in pairs, so adding or removing a single call shifts every later pair and
        // scrambles all following segments. These first 36 calls walk the contour as a closed loop
        // of 18 segments: hair 0, outline 0, hair 1, outline 3, ear 9 and 7, outline 14, chin 0 to
        // 4, outline 15, ear 6 and 8, outline 9, hair 2, outline 1 and back to hair 0.
        addPoint(hairPoints, 0);
        addPoint(outlinePoints, 0);
        addPoint(outlinePoints, 0);
        addPoint(hairPoints, 1);
        addPoint(hairPoints, 1);
        addPoint(outlinePoints, 3);
        addPoint(outlinePoints, 3);
        addPoint(earPoints, 9);
        addPoint(earPoints, 9);
        addPoint(earPoints, 7);
        addPoint(earPoints, 7);
        addPoint(outlinePoints, 14);
        addPoint(outlinePoints, 14);
        addPoint(chinPoints, 0);
        addPoint(chinPoints, 0);
        addPoint(chinPoints, 1);
        addPoint(chinPoints, 1);
        addPoint(chinPoints, 2);
        addPoint(chinPoints, 2);
        addPoint(chinPoints, 3);
        addPoint(chinPoints, 3);
        addPoint(chinPoints, 4);
        addPoint(chinPoints, 4);
        addPoint(outlinePoints, 15);
        addPoint(outlinePoints, 15);
        addPoint(earPoints, 6);
        addPoint(earPoints, 6);
        addPoint(earPoints, 8);
        addPoint(earPoints, 8);
        addPoint(outlinePoints, 9);
        addPoint(outlinePoints, 9);
        addPoint(hairPoints, 2);
        addPoint(hairPoints, 2);
        addPoint(outlinePoints, 1);
        addPoint(outlinePoints, 1);
        addPoint(hairPoints, 0);
        // Outline point 2 is the hub of a fan, with segments to hair 0, 1 and 2, to outline 0 and
        // 1, and to eyebrow points 3, 1, 0 and 2.
        addPoint(hairPoints, 0);
        addPoint(outlinePoints, 2);
        addPoint(outlinePoints, 0);
        addPoint(outlinePoints, 2);
        addPoint(outlinePoints, 1);
        addPoint(outlinePoints, 2);
        addPoint(hairPoints, 1);
        addPoint(outlinePoints, 2);
        addPoint(hairPoints, 2);
        addPoint(outlinePoints, 2);
        addPoint(eyebrowPoints, 3);
        addPoint(outlinePoints, 2);
        addPoint(eyebrowPoints, 1);
        addPoint(outlinePoints, 2);
        addPoint(eyebrowPoints, 0);
        addPoint(outlinePoints, 2);
        addPoint(eyebrowPoints, 2);
        addPoint(outlinePoints, 2);
        addPoint(hairPoints, 1);
        addPoint(eyebrowPoints, 3);
        addPoint(hairPoints, 1);
        addPoint(eyebrowPoints, 5);
        addPoint(eyebrowPoints, 5);
        addPoint(outlinePoints, 3);
        addPoint(eyebrowPoints, 5);
        addPoint(eyesPoints, 11);
        addPoint(eyebrowPoints, 5);
        addPoint(eyesPoints, 1);
        addPoint(eyebrowPoints, 5);
        addPoint(eyebrowPoints, 3);
        addPoint(eyebrowPoints, 5);
        addPoint(outlinePoints, 4);
        addPoint(hairPoints, 2);
        addPoint(eyebrowPoints, 2);
        addPoint(eyebrowPoints, 2);
        addPoint(eyebrowPoints, 0);
        addPoint(eyebrowPoints, 2);
        addPoint(eyebrowPoints, 4);
        addPoint(hairPoints, 2);
        addPoint(eyebrowPoints, 4);
        addPoint(eyebrowPoints, 4);
        addPoint(outlinePoints, 9);
        addPoint(eyebrowPoints, 4);
        addPoint(outlinePoints, 8);
        addPoint(eyebrowPoints, 4);
        addPoint(eyesPoints, 6);
        addPoint(eyesPoints, 1);
        addPoint(outlinePoints, 4);
        addPoint(eyesPoints, 1);
        addPoint(eyebrowPoints, 3);
        addPoint(eyesPoints, 1);
        addPoint(eyebrowPoints, 1);
        addPoint(eyesPoints, 1);
        addPoint(outlinePoints, 5);
        addPoint(outlinePoints, 5);
        addPoint(eyebrowPoints, 1);
        addPoint(outlinePoints, 5);
        addPoint(eyesPoints, 7);
        addPoint(eyesPoints, 0);
        addPoint(outlinePoints, 8);
        addPoint(eyesPoints, 0);
        addPoint(eyebrowPoints, 2);
        addPoint(eyesPoints, 0);
        addPoint(eyebrowPoints, 0);
        addPoint(eyesPoints, 0);
        addPoint(outlinePoints, 7);
        addPoint(outlinePoints, 7);
        addPoint(eyebrowPoints, 0);
        addPoint(outlinePoints, 7);
        addPoint(eyesPoints, 10);
        addPoint(outlinePoints, 8);
        addPoint(eyesPoints, 6);
        addPoint(eyesPoints, 6);
        addPoint(outlinePoints, 9);
        addPoint(outlinePoints, 4);
        addPoint(eyesPoints, 11);
        addPoint(eyesPoints, 11);
        addPoint(outlinePoints, 3);
        addPoint(eyesPoints, 11);
        addPoint(outlinePoints, 10);
        addPoint(outlinePoints, 10);
        addPoint(eyesPoints, 3);
        addPoint(eyesPoints, 3);
        addPoint(outlinePoints, 11);
        addPoint(outlinePoints, 11);
        addPoint(eyesPoints, 7);
        addPoint(eyesPoints, 6);
        addPoint(outlinePoints, 13);
        addPoint(outlinePoints, 13);
        addPoint(eyesPoints, 2);
        addPoint(eyesPoints, 2);
        addPoint(outlinePoints, 12);
        addPoint(outlinePoints, 12);
        addPoint(eyesPoints, 10);
        addPoint(eyebrowPoints, 3);
        addPoint(eyebrowPoints, 1);
        addPoint(eyebrowPoints, 4);
        addPoint(eyesPoints, 0);
        addPoint(outlinePoints, 6);
        addPoint(eyebrowPoints, 1);
        addPoint(outlinePoints, 6);
        addPoint(eyebrowPoints, 0);
        addPoint(outlinePoints, 6);
        addPoint(nosePoints, 5);
        addPoint(outlinePoints, 6);
        addPoint(nosePoints, 6);
        addPoint(eyebrowPoints, 1);
        addPoint(eyesPoints, 7);
        addPoint(eyebrowPoints, 1);
        addPoint(nosePoints, 5);
        addPoint(eyebrowPoints, 0);
        addPoint(eyesPoints, 10);
        addPoint(eyebrowPoints, 0);
        addPoint(nosePoints, 6);
        addPoint(eyesPoints, 7);
        addPoint(nosePoints, 5);
        addPoint(nosePoints, 5);
        addPoint(nosePoints, 6);
        addPoint(nosePoints, 6);
        addPoint(eyesPoints, 10);
        // Nose point 11 fans out to nose points 5, 6, 13, 12, 0, 1 and 2.
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 5);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 6);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 13);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 12);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 0);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 1);
        addPoint(nosePoints, 11);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 13);
        addPoint(nosePoints, 5);
        addPoint(nosePoints, 13);
        addPoint(eyesPoints, 7);
        addPoint(nosePoints, 13);
        addPoint(outlinePoints, 11);
        addPoint(nosePoints, 13);
        addPoint(eyesPoints, 3);
        addPoint(nosePoints, 13);
        addPoint(nosePoints, 1);
        addPoint(nosePoints, 12);
        addPoint(nosePoints, 6);
        addPoint(nosePoints, 12);
        addPoint(eyesPoints, 10);
        addPoint(nosePoints, 12);
        addPoint(outlinePoints, 12);
        addPoint(nosePoints, 12);
        addPoint(eyesPoints, 2);
        addPoint(nosePoints, 12);
        addPoint(nosePoints, 0);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 1);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 3);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 14);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 4);
        addPoint(nosePoints, 2);
        addPoint(nosePoints, 0);
        // Cheek point 3 links to nose 1, eyes 3 and 11, outline 10 and 14, ears 9 and 7, and cheek
        // 1; cheek point 2 does the same for the other side starting at the next pair.
        addPoint(cheekPoints, 3);
        addPoint(nosePoints, 1);
        addPoint(cheekPoints, 3);
        addPoint(eyesPoints, 3);
        addPoint(cheekPoints, 3);
        addPoint(outlinePoints, 10);
        addPoint(cheekPoints, 3);
        addPoint(outlinePoints, 14);
        addPoint(cheekPoints, 3);
        addPoint(eyesPoints, 11);
        addPoint(cheekPoints, 3);
        addPoint(earPoints, 9);
        addPoint(cheekPoints, 3);
        addPoint(earPoints, 7);
        addPoint(cheekPoints, 3);
        addPoint(cheekPoints, 1);
        addPoint(cheekPoints, 2);
        addPoint(nosePoints, 0);
        addPoint(cheekPoints, 2);
        addPoint(eyesPoints, 2);
        addPoint(cheekPoints, 2);
        addPoint(outlinePoints, 13);
        addPoint(cheekPoints, 2);
        addPoint(eyesPoints, 6);
        addPoint(cheekPoints, 2);
        addPoint(eyesPoints, 2);
        addPoint(cheekPoints, 2);
        addPoint(earPoints, 8);
        addPoint(cheekPoints, 2);
        addPoint(earPoints, 6);
        addPoint(cheekPoints, 2);
        addPoint(outlinePoints, 15);
        addPoint(cheekPoints, 2);
        addPoint(cheekPoints, 0);
        addPoint(eyesPoints, 11);
        addPoint(earPoints, 9);
        addPoint(eyesPoints, 3);
        addPoint(nosePoints, 1);
        addPoint(eyesPoints, 6);
        addPoint(earPoints, 8);
        addPoint(eyesPoints, 2);
        addPoint(nosePoints, 0);
        addPoint(cheekPoints, 1);
        addPoint(nosePoints, 1);
        addPoint(cheekPoints, 1);
        addPoint(outlinePoints, 14);
        addPoint(cheekPoints, 1);
        addPoint(chinPoints, 0);
        addPoint(cheekPoints, 1);
        addPoint(chinPoints, 1);
        addPoint(cheekPoints, 0);
        addPoint(chinPoints, 3);
        addPoint(cheekPoints, 0);
        addPoint(chinPoints, 4);
        addPoint(cheekPoints, 0);
        addPoint(outlinePoints, 15);
        addPoint(cheekPoints, 0);
        addPoint(nosePoints, 0);
        addPoint(cheekPoints, 0);
        addPoint(outerLipPoints, 6);
        addPoint(cheekPoints, 1);
        addPoint(outerLipPoints, 0);
        // Ten segments close the outer lip ring, 0 through 9 and back to 0.
        addPoint(outerLipPoints, 0);
        addPoint(outerLipPoints, 1);
        addPoint(outerLipPoints, 1);
        addPoint(outerLipPoints, 2);
        addPoint(outerLipPoints, 2);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 4);
        addPoint(outerLipPoints, 4);
        addPoint(outerLipPoints, 5);
        addPoint(outerLipPoints, 5);
        addPoint(outerLipPoints, 6);
        addPoint(outerLipPoints, 6);
        addPoint(outerLipPoints, 7);
        addPoint(outerLipPoints, 7);
        addPoint(outerLipPoints, 8);
        addPoint(outerLipPoints, 8);
        addPoint(outerLipPoints, 9);
        addPoint(outerLipPoints, 9);
        addPoint(outerLipPoints, 0);
        addPoint(nosePoints, 1);
        addPoint(nosePoints, 3);
        addPoint(nosePoints, 1);
        addPoint(outerLipPoints, 0);
        addPoint(nosePoints, 1);
        addPoint(outerLipPoints, 1);
        addPoint(nosePoints, 1);
        addPoint(outerLipPoints, 2);
        addPoint(nosePoints, 0);
        addPoint(nosePoints, 4);
        addPoint(nosePoints, 0);
        addPoint(outerLipPoints, 4);
        addPoint(nosePoints, 0);
        addPoint(outerLipPoints, 5);
        addPoint(nosePoints, 0);
        addPoint(outerLipPoints, 6);
        addPoint(nosePoints, 14);
        addPoint(nosePoints, 3);
        addPoint(nosePoints, 14);
        addPoint(nosePoints, 4);
        addPoint(nosePoints, 14);
        addPoint(outerLipPoints, 2);
        addPoint(nosePoints, 14);
        addPoint(outerLipPoints, 3);
        addPoint(nosePoints, 14);
        addPoint(outerLipPoints, 4);
        addPoint(nosePoints, 3);
        addPoint(outerLipPoints, 2);
        addPoint(nosePoints, 4);
        addPoint(outerLipPoints, 4);
        addPoint(chinPoints, 1);
        addPoint(outerLipPoints, 0);
        addPoint(chinPoints, 1);
        addPoint(outerLipPoints, 9);
        addPoint(chinPoints, 1);
        addPoint(outerLipPoints, 8);
        addPoint(chinPoints, 1);
        addPoint(chinPoints, 5);
        addPoint(chinPoints, 3);
        addPoint(outerLipPoints, 6);
        addPoint(chinPoints, 3);
        addPoint(outerLipPoints, 7);
        addPoint(chinPoints, 3);
        addPoint(outerLipPoints, 8);
        addPoint(chinPoints, 3);
        addPoint(chinPoints, 5);
        addPoint(chinPoints, 5);
        addPoint(chinPoints, 2);
        addPoint(chinPoints, 5);
        addPoint(outerLipPoints, 8);
        // Eight segments close the inner lip ring, 0 through 7 and back to 0. The pairs after this
        // join the inner and outer rings.
        addPoint(innerLipPoints, 0);
        addPoint(innerLipPoints, 1);
        addPoint(innerLipPoints, 1);
        addPoint(innerLipPoints, 2);
        addPoint(innerLipPoints, 2);
        addPoint(innerLipPoints, 3);
        addPoint(innerLipPoints, 3);
        addPoint(innerLipPoints, 4);
        addPoint(innerLipPoints, 4);
        addPoint(innerLipPoints, 5);
        addPoint(innerLipPoints, 5);
        addPoint(innerLipPoints, 6);
        addPoint(innerLipPoints, 6);
        addPoint(innerLipPoints, 7);
        addPoint(innerLipPoints, 7);
        addPoint(innerLipPoints, 0);
        addPoint(outerLipPoints, 0);
        addPoint(innerLipPoints, 6);
        addPoint(innerLipPoints, 6);
        addPoint(outerLipPoints, 1);
        addPoint(outerLipPoints, 1);
        addPoint(innerLipPoints, 7);
        addPoint(innerLipPoints, 7);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 1);
        addPoint(outerLipPoints, 6);
        addPoint(innerLipPoints, 2);
        addPoint(innerLipPoints, 2);
        addPoint(outerLipPoints, 5);
        addPoint(outerLipPoints, 5);
        addPoint(innerLipPoints, 1);
        addPoint(innerLipPoints, 1);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 3);
        addPoint(outerLipPoints, 5);
        addPoint(outerLipPoints, 3);
        addPoint(innerLipPoints, 0);
        addPoint(innerLipPoints, 6);
        addPoint(outerLipPoints, 9);
        addPoint(outerLipPoints, 9);
        addPoint(innerLipPoints, 5);
        addPoint(innerLipPoints, 5);
        addPoint(outerLipPoints, 8);
        addPoint(outerLipPoints, 8);
        addPoint(innerLipPoints, 4);
        addPoint(outerLipPoints, 8);
        addPoint(innerLipPoints, 3);
        addPoint(innerLipPoints, 3);
        addPoint(outerLipPoints, 7);
        addPoint(outerLipPoints, 7);
        addPoint(innerLipPoints, 2);
        // Receives the caller's texture and buffers unchanged; the mesh is issued only after it
        // returns.
        super.draw(textureId, positionBuffer, textureBuffer);
        // The color uniform is set to white on every frame because it belongs to this program,
        // which is made current just before.
        GLES20.glUseProgram(programId);
        GLES20.glUniform3f(colorLocation, 1.0f, 1.0f, 1.0f);
        GLES20.glLineWidth(1.0f);
        // The capability enabled here is disabled again on the last line of draw, so it does not
        // carry over into whatever draws next on this context.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        // GlUtils.toArray turns the 384 vertices into 768 floats, which need 3072 bytes at 4 bytes
        // each. Native byte order is needed because GL reads the raw memory.
        float[] lineArray = GlUtils.toArray(linePoints);
        vertexBuffer = ByteBuffer.allocateDirect(lineArray.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(lineArray);
        ((Buffer) vertexBuffer).position(0);
        // The put above leaves the position at the end, so the rewind makes GL start at the first
        // vertex. A stride of 8 is two floats of 4 bytes per vertex.
        GLES20.glVertexAttribPointer(vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vertexPositionLocation);
        // The count is floats divided by two: 768/2 gives 384 vertices, drawn as consecutive pairs
        // for 192 segments.
        GLES20.glDrawArrays(1, 0, lineArray.length / 2);
        GLES20.glDisableVertexAttribArray(vertexPositionLocation);
        if (drawOutline) {
            // square frame corrected for the aspect ratio
            float ratio = y / x;
            ByteBuffer bb;
            // Eight vertices form four segments: left edge upward, top edge rightward, right edge
            // downward, bottom edge leftward. The width is fixed at ±0.5 and the height is
            // ±0.5·ratio, so a ratio of 2 gives ±0.5 by ±1.0.
            float[] outlineBox = new float[]{
                -0.5f, -0.5f * ratio, -0.5f, 0.5f * ratio,
                -0.5f, 0.5f * ratio, 0.5f, 0.5f * ratio,
                0.5f, 0.5f * ratio, 0.5f, -0.5f * ratio,
                0.5f, -0.5f * ratio, -0.5f, -0.5f * ratio,
            };
            // The 16 floats take 64 bytes.
            bb = ByteBuffer.allocateDirect(outlineBox.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
            vertexBuffer.put(outlineBox);
            ((Buffer) vertexBuffer).position(0);
            GLES20.glVertexAttribPointer(vertexPositionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
            GLES20.glEnableVertexAttribArray(vertexPositionLocation);
            // 16/2 gives 8 vertices, which make the four edges.
            GLES20.glDrawArrays(1, 0, outlineBox.length / 2);
            GLES20.glDisableVertexAttribArray(vertexPositionLocation);
        }
        GLES20.glDisable(3042);
    }

    /**
     * Both shader sources come from the native library, which the static block loads when the
     * class initializes, before initialize can call these.
     */
    private static native String getVertexShader1();

    private static native String getFragmentShader1();

    @Override
    public final void resize(int x, int y) {
        super.resize(x, y);
    }

    static {
        // If the library cannot load, class initialization fails with UnsatisfiedLinkError before
        // any instance exists.
        System.loadLibrary("VisageWrapper");
    }
}
