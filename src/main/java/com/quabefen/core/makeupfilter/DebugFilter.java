/*
 * Draws the base filter's output, then overlays the latest eye landmarks as alpha-blended GL
 * points with a separate program. onFaceUpdate stores the face, and onDraw scales its eye points
 * to the output size and draws them. With no face yet, zero points are drawn.
 */
package com.quabefen.core.makeupfilter;

import android.opengl.GLES20;

import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class DebugFilter extends BaseFilter {

	@Override
	public final void onFaceUpdate(FaceData data) {
		this.face = data;
	}

	private static native String getVertexShader1();

	private static native String getFragmentShader1();

	static {
		System.loadLibrary("VisageWrapper");
	}

	private int programId;
	private int positionLocation;

	private FloatBuffer vertexBuffer;

	private List pointList;

	private FaceData face;

	@Override
	public final void onInitialize() {
		super.onInitialize();
		programId = GlUtils.createProgram(getVertexShader1(),
				getFragmentShader1());
		positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
		pointList = new ArrayList();
	}

	/**
	 * Copies whole x, y pairs only: a length-5 array gives two pairs, and the trailing value is
	 * dropped.
	 */
	private void addPoints(float[] points) {
		for (int i = 0; i < points.length / 2; i++) {
			pointList.add(Float.valueOf(points[2 * i]));
			pointList.add(Float.valueOf(points[2 * i + 1]));
		}
	}

	@Override
	public final void onDraw(int sourceTextureId, FloatBuffer vertexPositions,
			FloatBuffer textureCoordinates) {
		super.onDraw(sourceTextureId, vertexPositions, textureCoordinates);
		GLES20.glUseProgram(programId);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
				GLES20.GL_ONE_MINUS_SRC_ALPHA);

		pointList.clear();
		// Reading the field once makes the null check and the use see the same object.
		FaceData currentFace = face;
		if (currentFace != null) {
			addPoints(GlUtils.scalePoints(currentFace.eyesPoints, outputWidth, outputHeight));
		}

		float[] vertices = GlUtils.toFloatArray(pointList);

		// A new buffer sized to this frame's vertices is made on every draw, because the point
		// count can change.
		vertexBuffer = ByteBuffer.allocateDirect(4 * vertices.length)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(positionLocation, 2,
				GLES20.GL_FLOAT, false, 8, vertexBuffer);

		GLES20.glEnableVertexAttribArray(positionLocation);

		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertices.length / 2);

		GLES20.glDisableVertexAttribArray(positionLocation);

		GLES20.glDisable(GLES20.GL_BLEND);
	}

	@Override
	public final void onSizeChanged(int i, int i0) {
		super.onSizeChanged(i, i0);
	}
}
