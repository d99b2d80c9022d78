/*
 * Holds one tracked face as a serializable record of public fields: pose values, camera focus,
 * landmark coordinate arrays, a face mesh, and per-frame metadata. Two checks read those arrays
 * through GlUtils. isTooDifferent compares eye landmarks between two records. isValid compares a
 * hair-to-chin span against eye width.
 */
package com.elmera.trycore.opengl.model;

import app.gl2.GlUtils;

import android.graphics.PointF;

import java.io.Serializable;

public class FaceData  implements Serializable {

    public float trackingQuality;
    public float[] faceRotation;
    public float[] faceTranslation;
    public float cameraFocus;
    public float[] faceAreaPoints;
    public float[] faceBounds;
    public float[] chinPoints;
    public float[] innerLipPoints;
    public float[] outerLipPoints;
    public float[] outerLipDown;
    public float[] outerLipUp1;
    public float[] outerLipUp2;
    public float[] outerLipUp3;
    public float[] innerLipDown;
    public float[] innerLipUp;
    public float[] eyesPoints;
    public float[] eyebrowPoints;
    public float[] hairPoints;
    public float[] contourRight;
    public float[] contourLeft;
    public float[] nosePoints;
	public float[] chinPointsRelative;
	public float[] innerLipPointsRelative;
	public float[] outerLipPointsRelative;
	public float[] eyesPointsRelative;
	public float[] eyebrowPointsRelative;
	public float[] hairPointsRelative;
	public float[] contourRightRelative;
	public float[] contourLeftRelative;
	public float[] nosePointsRelative;
	public float[] hairLinesPoints;
	public float[] chinLinesPoints;
	public float[] noseLinesPoints1;
	public float[] noseLinesPoints2;
	public float[] noseLinesPoints3;
	public float[] cheekPoints;
	public float[] earPoints;
	public float[] earPointsRelative;
    public float[] cheekPointsRelative;
	public float[] earcheekLinesPoints1;
	public float[] earcheekLinesPoints2;
	public float[] irisPoints;
    public float[] faceModelVertices;
    public float[] faceModelVerticesProjected;
    public int[] faceModelTriangles;

    public float trackingQualityBdts;
    public float frameRate;
    public long timeStamp;
    public int gender;
    public float age;
    public int emotion;

    /**
     * The no-argument constructor leaves every field at its Java default, so all arrays stay null
     * until something assigns them.
     */
    public FaceData() {
    }

    /**
     * Returns true for null. Otherwise it takes eyesPointsRelative vertices 10 and 7 from both
     * records, and the threshold is a tenth of the span between those two vertices in data2, so
     * the limit scales with face size. Example: if data2's vertices are 0.2 apart, the threshold
     * is 0.02, and either vertex moving 0.03 between records gives true.
     */
    public boolean isTooDifferent(FaceData data2) {
        if (data2 == null) {
            return true;
        }
        float[] eye1 = GlUtils.getVertex3(eyesPointsRelative, 10);
        float[] eye2 = GlUtils.getVertex3(data2.eyesPointsRelative, 10);
        float[] eye3 = GlUtils.getVertex3(eyesPointsRelative, 7);
        float[] eye4 = GlUtils.getVertex3(data2.eyesPointsRelative, 7);
        float distance = GlUtils.distance3d(eye2, eye4);
        float difference_eye0 = GlUtils.distance3d(eye1, eye2);
        float difference_eye1 = GlUtils.distance3d(eye3, eye4);
        double threshold = distance * 0.1;
        return difference_eye0 > threshold || difference_eye1 > threshold;
    }

    /**
     * A zero first hair value skips the test and returns false. Otherwise hair point 0, chin point
     * 2 and eye points 6 and 11 pass through GlUtils.toNdc, and the face counts as valid when
     * hair-to-chin is strictly under 2.5 eye widths. For example, an eye width of 0.2 requires a
     * span below 0.5.
     */
    public boolean isValid() {
        if (hairPoints[0] != 0) {
            PointF hairPoint = GlUtils.toNdc(hairPoints, 0);
            PointF chinPoint = GlUtils.toNdc(chinPoints, 2);
            PointF leftEye = GlUtils.toNdc(eyesPoints, 6);
            PointF rightEye = GlUtils.toNdc(eyesPoints, 11);
            float distanceFromChinToHair = GlUtils.distance(hairPoint, chinPoint);
            float eyeWidth = GlUtils.distance(rightEye, leftEye);
            if(distanceFromChinToHair < (2.5 * eyeWidth)) return true;
        }
        return false;
    }
}
