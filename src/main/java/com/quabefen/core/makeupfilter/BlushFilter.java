/*
 * Tints the face with two blush textures in one pass over the source frame. onFaceUpdate stores
 * the latest cheek and ear points. Each onDraw binds the blush textures to units 3 and 4 and the
 * source to unit 0. It then calls updateBlushGeometry, which scales the points to the output size
 * and, per cheek, fits an affine map that sends three face points onto fixed points in
 * blush-texture space. That map, evaluated at (±1, ±1), gives the cheek's texture coordinates, and
 * an angle between the same points sets its strength. A face update must come before the first
 * draw.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.quabefen.core.matrix.Matrix;
import com.quabefen.core.matrix.MatrixMath;
import com.quabefen.core.matrix.SingularMatrixException;
import com.quabefen.core.opengl.GeometryUtil;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BlushFilter extends BaseFilter {

	private static native String getVertexShader();

	private static native String getFragmentShader();

	protected int leftTexCoordLocation, rightTexCoordLocation;
	
	protected int dimLeftLocation, dimRightLocation, duoBlushLocation;

	private int blushTexture1Location, blushTexture2Location;
	private int blushColor1Location, blushColor2Location;

	private float[] cheekPoints, earPoints;

	/**
	 * Sent to the dimLeft and dimRight uniforms on every draw.
	 */
	private float leftStrength, rightStrength;

	private FloatBuffer leftTexCoordBuffer;

	/**
	 * Both default to red. A null blushColor2 switches the shader to single-color mode through
	 * duoBlush = 0.
	 */
	private float[] blushColor1 = new float[] { 1f, 0f, 0f },
			blushColor2 = new float[] { 1f, 0f, 0f };

	private float[] leftTexCoords = new float[8], rightTexCoords = new float[8];

	/**
	 * Targets of the per-cheek fit: pointN, pointF and pointC map onto these three points in
	 * blush-texture coordinates.
	 */
	private static final PointF REF_POINT_1 = new PointF(0.185f, 0.327f),
			REF_POINT_2 = new PointF(0.590f, 0.215f),
			REF_POINT_3 = new PointF(0.605f, 0.625f);

	/**
	 * Zero means no texture has been loaded, and the setters then skip deletion.
	 */
	private int blushTexture1, blushTexture2;

	static {
		System.loadLibrary("VisageWrapper");
	}

	private FloatBuffer rightTexCoordBuffer;

	public BlushFilter() {
		super(getVertexShader(), getFragmentShader());
	}

	@Override
	public final void onInitialize() {
		super.onInitialize();
		leftTexCoordLocation = GLES20.glGetAttribLocation(programHandle,
				"vTexCoordLeft");
		rightTexCoordLocation = GLES20.glGetAttribLocation(programHandle,
				"vTexCoordRight");
		blushTexture1Location = GLES20.glGetUniformLocation(programHandle,
				"sBlushTexture1");
		blushTexture2Location = GLES20.glGetUniformLocation(programHandle,
				"sBlushTexture2");
		blushColor1Location = GLES20.glGetUniformLocation(programHandle,
				"blushColor1");
		blushColor2Location = GLES20.glGetUniformLocation(programHandle,
				"blushColor2");
		dimLeftLocation = GLES20.glGetUniformLocation(programHandle, "dimLeft");
		dimRightLocation = GLES20.glGetUniformLocation(programHandle, "dimRight");
		duoBlushLocation = GLES20.glGetUniformLocation(programHandle, "duoBlush");

		// Each buffer holds 8 floats: four vertices of two texture coordinates.
		leftTexCoordBuffer = ByteBuffer.allocateDirect(4 * 8)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		rightTexCoordBuffer = ByteBuffer.allocateDirect(4 * 8)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	@Override
	public final void onDraw(int sourceTextureId,
			FloatBuffer vertexPositions, FloatBuffer textureCoordinates) {
		GLES20.glUseProgram(programHandle);
		bindBlushTextures();
		// bindBlushTextures leaves unit 4 active, so unit 0 must be reselected before binding the
		// source texture.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTextureId);
		GLES20.glUniform1i(textureUniform, 0);

		updateBlushGeometry();

		GLES20.glUniform1f(dimLeftLocation, leftStrength);
		GLES20.glUniform1f(dimRightLocation, rightStrength);

		GLES20.glUniform3f(blushColor1Location, blushColor1[0],
				blushColor1[1], blushColor1[2]);
		if (blushColor2 != null) {
			GLES20.glUniform1i(duoBlushLocation, 1);
			GLES20.glUniform3f(blushColor2Location, blushColor2[0],
					blushColor2[1], blushColor2[2]);
		} else {
			GLES20.glUniform1i(duoBlushLocation, 0);
		}

		// The buffers are reused, so each is rewritten and rewound to position 0 before the GL
		// reads it.
		leftTexCoordBuffer.clear();
		leftTexCoordBuffer.put(leftTexCoords);
		leftTexCoordBuffer.position(0);

		rightTexCoordBuffer.clear();
		rightTexCoordBuffer.put(rightTexCoords);
		rightTexCoordBuffer.position(0);

		// A stride of 8 bytes is two floats per vertex, matching the two-component attributes.
		GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT, false,
				8, vertexPositions);
		GLES20.glVertexAttribPointer(textureCoordinateAttribute, 2, GLES20.GL_FLOAT, false,
				8, textureCoordinates);
		GLES20.glVertexAttribPointer(leftTexCoordLocation, 2,
				GLES20.GL_FLOAT, false, 8, leftTexCoordBuffer);
		GLES20.glVertexAttribPointer(rightTexCoordLocation, 2,
				GLES20.GL_FLOAT, false, 8, rightTexCoordBuffer);

		GLES20.glEnableVertexAttribArray(positionAttribute);
		GLES20.glEnableVertexAttribArray(textureCoordinateAttribute);
		GLES20.glEnableVertexAttribArray(leftTexCoordLocation);
		GLES20.glEnableVertexAttribArray(rightTexCoordLocation);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		// Disabling the arrays after the draw keeps them from leaking into the next program that
		// uses these attribute slots.
		GLES20.glDisableVertexAttribArray(positionAttribute);
		GLES20.glDisableVertexAttribArray(textureCoordinateAttribute);
		GLES20.glDisableVertexAttribArray(leftTexCoordLocation);
		GLES20.glDisableVertexAttribArray(rightTexCoordLocation);
	}

	@Override
	public final void onFaceUpdate(FaceData faceData) {
		this.cheekPoints = faceData.cheekPoints;
		this.earPoints = faceData.earPoints;
	}

	private void updateCheekGeometry(PointF pointN, PointF pointF, PointF pointC,
			boolean left) {
		// The angle is divided by 0.1 and passed to GlUtils.limit with bound 1. The left side
		// negates it, so the cheeks respond to opposite signs. For example, an angle of −0.05
		// gives the left side limit(0.5, 1).
		float pt = GeometryUtil.angle(new float[] { pointF.x, pointF.y },
				new float[] { pointC.x, pointC.y }, new float[] { pointN.x,
						pointN.y });
		if (left) {
			leftStrength = GlUtils.limit(-pt / 0.1f, 1.0f);
		} else {
			rightStrength = GlUtils.limit(pt / 0.1f, 1.0f);
		}

		// Solving A·u = reference x and A·v = reference y gives u0 + u1·x + u2·y, mapping the
		// three points onto REF_POINT_1 to 3. If the points equal those reference points, u = (0,
		// 1, 0) and v = (0, 0, 1).
		Matrix A = new Matrix(new float[][] { { 1, pointN.x, pointN.y },
				{ 1, pointF.x, pointF.y }, { 1, pointC.x, pointC.y } });
		Matrix inverse;
		try {
			inverse = MatrixMath.inverse(A);
		} catch (SingularMatrixException e) {
			// Points on one line make A singular. The cheek then keeps its previous texture
			// coordinates, though its strength was already updated.
			return;
		}

		float[] pointsX = new float[] { REF_POINT_1.x, REF_POINT_2.x,
				REF_POINT_3.x };
		float[] pointsY = new float[] { REF_POINT_1.y, REF_POINT_2.y,
				REF_POINT_3.y };

		float[] uVector = MatrixMath.multiply(inverse, pointsX);
		float[] vVector = MatrixMath.multiply(inverse, pointsY);
		// Each k is (1, x, y) for one corner, in the order (−1, 1), (1, 1), (−1, −1), (1, −1).
		// Dotting it with u and v evaluates the fitted map there for the four-vertex strip.
		float[] kVector0 = new float[] { 1f, -1f, 1f };
		float[] kVector1 = new float[] { 1f, 1f, 1f };
		float[] kVector2 = new float[] { 1f, -1f, -1f };
		float[] kVector3 = new float[] { 1f, 1f, -1f };
		float texCoord00 = MatrixMath.dot(uVector, kVector0), texCoord01 = MatrixMath
				.dot(vVector, kVector0);
		float texCoord10 = MatrixMath.dot(uVector, kVector1), texCoord11 = MatrixMath
				.dot(vVector, kVector1);
		float texCoord20 = MatrixMath.dot(uVector, kVector2), texCoord21 = MatrixMath
				.dot(vVector, kVector2);
		float texCoord30 = MatrixMath.dot(uVector, kVector3), texCoord31 = MatrixMath
				.dot(vVector, kVector3);

		if (left) {
			leftTexCoords = new float[] { texCoord00, texCoord01, texCoord10,
					texCoord11, texCoord20, texCoord21, texCoord30, texCoord31 };
		} else {
			rightTexCoords = new float[] { texCoord00, texCoord01, texCoord10,
					texCoord11, texCoord20, texCoord21, texCoord30, texCoord31 };
		}
	}

	/**
	 * One side uses ear point 7 with cheek points 3 and 1, the other ear point 6 with cheek points
	 * 2 and 0.
	 */
	private void updateBlushGeometry() {
		float[] eP = GlUtils.scalePoints(earPoints, outputWidth, outputHeight);
		float[] cP = GlUtils.scalePoints(cheekPoints, outputWidth, outputHeight);
		
		PointF pointF = GlUtils.getPoint(eP, 9);
		PointF pointN = GlUtils.getPoint(eP, 7);
		PointF pointC1 = GlUtils.getPoint(cP, 3);
		PointF pointC2 = GlUtils.getPoint(cP, 1);
		
		updateCheekGeometry(pointN, pointC1, pointC2, true);
		
		pointF = GlUtils.getPoint(eP, 8);
		pointN = GlUtils.getPoint(eP, 6);
		pointC1 = GlUtils.getPoint(cP, 2);
		pointC2 = GlUtils.getPoint(cP, 0);
		
		updateCheekGeometry(pointN, pointC1, pointC2, false);
	}

	private void bindBlushTextures() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blushTexture1);
		GLES20.glUniform1i(blushTexture1Location, 3);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blushTexture2);
		GLES20.glUniform1i(blushTexture2Location, 4);
	}

	/**
	 * Any previous texture is deleted first, so each setter holds one GL texture. Both setters
	 * make GL calls and need a current context.
	 */
	public final void setBlushTexture1(Bitmap blushTexture1) {
		if (this.blushTexture1 != 0) {
			GLES20.glDeleteTextures(1, new int[] { this.blushTexture1 }, 0);
		}
		this.blushTexture1 = GlUtils.loadTexture(blushTexture1);
	}

	public final void setBlushTexture2(Bitmap blushTexture2) {
		if (this.blushTexture2 != 0) {
			GLES20.glDeleteTextures(1, new int[] { this.blushTexture2 }, 0);
		}
		this.blushTexture2 = GlUtils.loadTexture(blushTexture2);
	}

	/**
	 * Stores the given arrays themselves. color1 must hold three values, since onDraw reads it
	 * every frame.
	 */
	public final void setBlushColors(float[] color1, float[] color2) {
		this.blushColor1 = color1;
		this.blushColor2 = color2;
	}
}
