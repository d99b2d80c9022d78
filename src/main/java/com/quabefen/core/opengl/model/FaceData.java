/*
 * Holds one frame's tracking results as public arrays of packed landmark coordinates plus scalar
 * tracking values, and runs checks on them. getRelativePoints picks a relative point array by
 * group name. isValid rejects a frame whose hair-to-chin span is not under 2.5 times an eye span.
 * isTooDifferent compares two frames' eye points against a tenth of the newer frame's eye
 * distance.
 */
package com.quabefen.core.opengl.model;

import android.graphics.PointF;

import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.util.FaceModel;

import java.io.Serializable;

public class FaceData implements Serializable {
    public float[]
    nosePoints, eyebrowPoints, eyesPoints, innerLipPoints, outerLipPoints,
            faceAreaPoints, faceModelVertices, faceModelVerticesProjected, noseLinesPoints1, noseLinesPoints2,
            noseLinesPoints3, irisPoints, outerLipUp1, outerLipUp2, outerLipUp3, outerLipDown,
            innerLipUp, innerLipDown, chinLinesPoints, earcheekLinesPoints1, earcheekLinesPoints2,
            hairLinesPoints, faceRotation, faceTranslation, hairPoints, cheekPoints, chinPoints, earPoints,
            nosePointsRelative, eyebrowPointsRelative, eyesPointsRelative, innerLipPointsRelative, outerLipPointsRelative,
            cheekPointsRelative, chinPointsRelative, earPointsRelative, hairPointsRelative;

    public int[] faceModelTriangles;
    public float trackingQuality, trackingQualityBdts, cameraFocus, frameRate, age;
    public int gender, emotion;

    /**
     * Returns null for any name other than the nine listed groups; group must not be null, since
     * equals is called on it.
     */
    public float[] getRelativePoints(String group) {
        if (group.equals(FaceModel.CHEEK))
            return cheekPointsRelative;

        if (group.equals(FaceModel.CHIN))
            return chinPointsRelative;

        if (group.equals(FaceModel.EAR))
            return earPointsRelative;

        if (group.equals(FaceModel.HAIR))
            return hairPointsRelative;

        if (group.equals(FaceModel.EYEBROW))
            return eyebrowPointsRelative;

        if (group.equals(FaceModel.EYES))
            return eyesPointsRelative;

        if (group.equals(FaceModel.NOSE))
            return nosePointsRelative;

        if (group.equals(FaceModel.INNER_LIP))
            return innerLipPointsRelative;

        if (group.equals(FaceModel.OUTER_LIP))
            return outerLipPointsRelative;

        return null;
    }

    public long timeStamp;

    /**
     * Checks if face is tracked correctly and detects super wrong tracking results
     *
     * @return true if everything ok, false otherwise
     */
    public boolean isValid() {
        boolean flag = false;
        // A zero first hair coordinate counts as no tracking, so the result stays false.
        if (hairPoints[0] != 0) {
            PointF p1 = GlUtils.getPoint(hairPoints, 0);

            PointF p2 = GlUtils.getPoint(chinPoints, 2);

            PointF p3 = GlUtils.getPoint(eyesPoints, 6);
            PointF p4 = GlUtils.getPoint(eyesPoints, 11);

            // Eye distance runs from eye point 6 to eye point 11, and face height from hair point
            // 0 to chin point 2.
            double distBetweenEyes = GlUtils.distance(p4, p3);
            double distFaceHeight = GlUtils.distance(p1, p2);

            // Example: an eye distance of 40 allows a face height under 100, so 90 passes and 110
            // fails.
            if (distFaceHeight < distBetweenEyes * 2.5)
                flag = true;
        }
        return flag;
    }


    /**
     * Compares two face data objects and returns true if they are too much different
     *
     * @param d next face data
     * @return true if different
     */
    public boolean isTooDifferent(FaceData d) {
        // A null d counts as too different.
        boolean flag = true;
        if (d != null) {
            float[] ppoint1 = GlUtils.getPointArray(eyesPointsRelative, 10);
            float[] nextppoint1 = GlUtils.getPointArray(d.eyesPointsRelative, 10);

            float[] ppoint2 = GlUtils.getPointArray(eyesPointsRelative, 7);
            float[] nextppoint2 = GlUtils.getPointArray(d.eyesPointsRelative, 7);

            // The threshold comes from the next frame's distance between eye points 10 and 7.
            float distBetweenEyes = GlUtils.pointDistance(nextppoint1, nextppoint2);

            double dist1 = GlUtils.pointDistance(ppoint1, nextppoint1);
            double dist2 = GlUtils.pointDistance(ppoint2, nextppoint2);

            // Example: if that distance is 50, either point moving more than 5 makes the frames
            // too different.
            if ((dist1 > distBetweenEyes * 0.1) || (dist2 > distBetweenEyes * 0.1))
                flag = true;
            else
                flag = false;
        }
        return flag;
    }
}
