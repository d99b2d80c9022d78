/*
 * Keeps an adjusted copy of a face model whose points follow how the tracked face has moved since
 * a reference frame. While blinking is on, onFaceUpdate stores the first valid frame as the
 * reference. It then calls updateEyePoints for each later frame that isEyeClosed accepts.
 * updateEyePoints copies faceModelFactory and adds the current-minus-reference displacement of
 * chosen face points, mapped into model space by matrices from computeTransforms. getAdjustedFace
 * turns the result into FaceData. referenceFace and currentFace must both be set before
 * updateEyePoints runs.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.PointF;

import com.quabefen.core.matrix.Matrix;
import com.quabefen.core.matrix.MatrixMath;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;
import com.quabefen.core.util.FaceModel;

public class BaseBlinkFilter extends BaseFilter {

	private static native String getVertexShader1();

	private static native String getFragmentShader1();

	private static native String getVertexShader2();

	private static native String getFragmentShader2();

	private static native String getVertexShader3();

	private static native String getFragmentShader3();

	private static native String getVertexShaderTeeth();

	private static native String getFragmentShaderTeeth();

	private static boolean loaded = false;
	static {
		System.loadLibrary("VisageWrapper");
	}

	protected boolean blinking;
	/**
	 * Cleared on the first valid frame and never set again here, so the reference stays that first
	 * frame.
	 */
	private boolean firstFrame = true;
	private FaceData referenceFace, currentFace;
	private float[] defaultPoints = new float[] { 0, 1, 1, 1, 0, 0, 1, 0 };
	private FaceModel faceModelFactory, adjustedModel;
	private Matrix blinkMatrix;

	// Builds the scaled transform between model and face frames and the
	// plain rotation derived from the model's reference direction.
	private static Matrix[] computeTransforms(float[] aPoints, int index1,
			float[] ePoints, int index5, float[] jPoints, int index7,
			float[] cPoints, int index9, float[] gPoints, int index14,
			float[] hPoints, int index16, float[] hPoints1, int index18,
			float[] hPoints2, int index20) {
		PointF A0 = GlUtils.getPoint(aPoints, index1);
		PointF A1 = GlUtils.getPoint(ePoints, index5);
		PointF F0 = GlUtils.getPoint(cPoints, index9);
		PointF F1 = GlUtils.getPoint(jPoints, index7);
		PointF relNose0 = toPointF(gPoints, index14);
		PointF relNose1 = toPointF(hPoints, index16);
		float aLength0 = GlUtils.distance(relNose0, relNose1);
		PointF relForehead0 = toPointF(hPoints2, index20);
		PointF relForehead1 = toPointF(hPoints1, index18);
		float fLength0 = GlUtils.distance(relForehead0, relForehead1);
		float alpha0 = GlUtils.distance(A0, A1);
		float f2 = GlUtils.distance(F1, F0);
		// This is the unit vector from A0 to A1 with the y difference negated. For example, A0 =
		// (0, 1) and A1 = (0, 0) give cy0 = 1 and cx0 = 0, so blink is the identity and A is
		// diag(f2 / fLength0, alpha0 / aLength0).
		float cy0 = (A0.y - A1.y) / alpha0;
		float cx0 = (A1.x - A0.x) / alpha0;
		// Each row of the rotation is scaled on its own, the first by the model-to-face ratio of
		// the F distances and the second by that of the A distances. alpha0 and the face distances
		// must be nonzero for finite entries.
		Matrix A = new Matrix(new float[][] { { (f2 / fLength0) * cy0,
				-(f2 / fLength0) * cx0 },
				{ (alpha0 / aLength0) * cx0, (alpha0 / aLength0) * cy0 } });
		Matrix blink = new Matrix(new float[][] { { cy0, -cx0 }, { cx0, cy0 } });
		return new Matrix[] { A, blink };
	}

	public final void setBlinking(boolean blinking) {
		this.blinking = blinking;
	}

	private void updateEyePoints() {
		float[] gPointsAbsolute = GlUtils.copyPoints(referenceFace.hairPointsRelative);
		float[] hPointsAbsolute = GlUtils.copyPoints(referenceFace.chinPointsRelative);
		float[] iPointsAbsolute = GlUtils.copyPoints(referenceFace.eyesPointsRelative);

		float[] aPoints = faceModelFactory.getPoints(FaceModel.PART_A);
		float[] ePoints = faceModelFactory.getPoints(FaceModel.PART_E);
		float[] bPoints = faceModelFactory.getPoints(FaceModel.PART_B);

		// Model A/E points and model B points 11 and 6 are set against face hair point 0, chin
		// point 2 and eye points 6 and 11. Element [0] is the scaled matrix and [1] the plain
		// rotation.
		Matrix A = computeTransforms(aPoints, 0, ePoints, 2, bPoints, 11,
				bPoints, 6, gPointsAbsolute, 0, hPointsAbsolute, 2,
				iPointsAbsolute, 6, iPointsAbsolute, 11)[0];
		blinkMatrix = computeTransforms(aPoints, 0, ePoints, 2, bPoints, 11,
				bPoints, 6, gPointsAbsolute, 0, hPointsAbsolute, 2,
				iPointsAbsolute, 6, iPointsAbsolute, 11)[1];

		// Every later step adds offsets to this model's points, so the copy is taken before any of
		// them run.
		adjustedModel = faceModelFactory.copy();
		transformPoints(adjustedModel, new String[] { FaceModel.PART_G,
				FaceModel.PART_H, FaceModel.PART_D, FaceModel.PART_E,
				FaceModel.PART_J, FaceModel.PART_C, FaceModel.PART_B },
				new int[][] { new int[] { 0, 1, 2, 3, 4, 5, 6, 7 },
						new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 },
						new int[] { 0, 1, 2, 3 }, new int[] { 5 },
						new int[] { 0, 1, 2, 3, 4, 14 },
						new int[] { 0, 1, 2, 3, 4, 5 },
						new int[] { 6, 7, 8, 9, 10, 11, 12, 13 } }, A);

		adjustEyeOffset(adjustedModel, A);

		// PART_B points 0 to 3 are left out of the list above. Instead they get transforms fitted
		// per side, from model B points 0, 2, 10, 6 and 1, 3, 11, 7 against the same face eye
		// points.
		transformPoints(adjustedModel, new String[] { FaceModel.PART_B },
				new int[][] { new int[] { 0, 2 } },
				computeTransforms(bPoints, 0, bPoints, 2, bPoints, 10, bPoints,
						6, iPointsAbsolute, 0, iPointsAbsolute, 2,
						iPointsAbsolute, 10, iPointsAbsolute, 6)[0]);
		transformPoints(adjustedModel, new String[] { FaceModel.PART_B },
				new int[][] { new int[] { 1, 3 } },
				computeTransforms(bPoints, 1, bPoints, 3, bPoints, 11, bPoints,
						7, iPointsAbsolute, 1, iPointsAbsolute, 3,
						iPointsAbsolute, 11, iPointsAbsolute, 7)[0]);
	}

	/**
	 * Accepts a frame only when eye points 10 and 7 each stay within a tenth of their reference
	 * spacing of their reference spot. For example, a spacing of 0.2 gives a 0.02 limit, so a 0.03
	 * shift of either point returns false.
	 */
	private boolean isEyeClosed(FaceData data) {
		float[] eye0 = GlUtils.pointAt(data.eyesPointsRelative, 10);
		float[] eye1 = GlUtils.pointAt(referenceFace.eyesPointsRelative, 10);

		float[] eye0b = GlUtils.pointAt(data.eyesPointsRelative, 7);
		float[] eye1b = GlUtils.pointAt(referenceFace.eyesPointsRelative, 7);

		double distThreshold = GlUtils.distance(eye1, eye1b) * 0.1;

		if (GlUtils.distance(eye0, eye1) > distThreshold
				|| GlUtils.distance(eye0b, eye1b) > distThreshold) {
			return false;
		}

		return true;
	}

	/**
	 * Null or invalid data is ignored while blinking. With blinking off, currentFace is set to the
	 * reference, so every displacement is zero and the points keep faceModelFactory's values.
	 */
	@Override
	public void onFaceUpdate(FaceData data) {
		if (blinking) {
			if (data != null && data.isValid()) {
				if (firstFrame) {
					referenceFace = data;
					firstFrame = false;
				}
				if (isEyeClosed(data)) {
					currentFace = data;
					updateEyePoints();
				}
			}
		} else {
			if ((currentFace = referenceFace) != null) {
				updateEyePoints();
			}
		}
	}

	public FaceData getAdjustedFace() {
		return adjustedModel == null ? faceModelFactory.toFaceData(outputWidth, outputHeight)
				: adjustedModel.toFaceData(outputWidth, outputHeight);
	}

	/**
	 * Moves PART_E points 0 to 4 by their vertical displacement only, clamped to at most 0 and
	 * then mapped by A. For example, a base y of 0.40 with current 0.37 adds A × (0, −0.03), while
	 * current 0.45 clamps to 0 and leaves the point unchanged.
	 */
	private void adjustEyeOffset(FaceModel adjusted, Matrix A) {
		for (String part : new String[] { FaceModel.PART_E }) {
			for (int i : new int[] { 0, 1, 2, 3, 4 }) {
				referenceFace.getRelativePoints(part);
				float baseY = referenceFace.getRelativePoints(part)[3 * i + 1];
				float xb = adjusted.getPoints(part)[2 * i],
						yb = adjusted.getPoints(part)[2 * i + 1];

				currentFace.getRelativePoints(part);
				float deltaY = currentFace.getRelativePoints(part)[3 * i + 1] - baseY;
				if (deltaY > 0) {
					deltaY = 0;
				}

				float[] delta = MatrixMath
						.multiply(A, new float[] { 0, deltaY });
				adjusted.getPoints(part)[2 * i] = xb + delta[0];
				adjusted.getPoints(part)[2 * i + 1] = yb + delta[1];
			}
		}
	}

	/**
	 * indices[i] lists the points of part names[i]. Each gets A × (current − reference) added,
	 * with relative arrays read three floats per point and model arrays two. For example,
	 * reference (0.5, 0.4), current (0.5, 0.43) and an identity A raise the model y by 0.03.
	 */
	private void transformPoints(FaceModel adjusted, String[] names,
			int[][] indices, Matrix A) {
		for (int i = 0; i < names.length; i++) {
			String part = names[i];
			for (int iPart : indices[i]) {
				float a0 = referenceFace.getRelativePoints(part)[3 * iPart], a1 = referenceFace
						.getRelativePoints(part)[3 * iPart + 1], b0 = adjusted
						.getPoints(part)[2 * iPart], b1 = adjusted
						.getPoints(part)[2 * iPart + 1];
				float[] u = MatrixMath.multiply(A, new float[] {
						currentFace.getRelativePoints(part)[3 * iPart] - a0,
						currentFace.getRelativePoints(part)[3 * iPart + 1] - a1 });
				adjusted.getPoints(part)[2 * iPart] = b0 + u[0];
				adjusted.getPoints(part)[2 * iPart + 1] = b1 + u[1];
			}
		}
	}

	private static PointF toPointF(float[] a, int index) {
		// Relative points are packed as three floats per point, x and y first.
		return new PointF(a[3 * index], a[3 * index + 1]);
	}

	@Override
	public void onSizeChanged(int i, int i0) {
		super.onSizeChanged(i, i0);
	}

}
