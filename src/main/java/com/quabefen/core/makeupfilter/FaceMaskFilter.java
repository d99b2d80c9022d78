/*
 * Renders a triangle mesh over each camera frame. Vertex positions come from the tracked landmarks
 * in FaceData, scaled by the frame width and height, and texture coordinates come from the same
 * landmark slots read out of landmarkStore. setFaceData stores the latest landmark arrays,
 * initGlResources builds three GL programs from natively supplied shader sources and creates the
 * shared lists, and drawFrame rebuilds helper points, fills the lists with paired position and
 * texture-coordinate triangles and draws them with program1. drawFrame then redraws eight
 * triangles around the two eyes with program2, passing per-region values that
 * fitPlaneCoefficients, computeBrowLift and computeBrowDrop derive through the planeCoeffsY field.
 * The lists, the float buffers and planeCoeffsY are scratch state overwritten within every
 * drawFrame call, so initGlResources and setFaceData must both run before it.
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

public class FaceMaskFilter extends BaseFilter{

	static{         
		// The static initializer loads the native library before any of the static native shader
		// getters below can be called; without it the first getVertexShader1 call in
		// initGlResources would fail with UnsatisfiedLinkError.
		System.loadLibrary("VisageWrapper");
	}
	/**
	 * Source of the reference landmark groups; drawFrame calls getPoints once per FaceModel group
	 * on every frame and uses the results as texture coordinates, so this must be set before the
	 * first drawFrame.
	 */
	FaceModel landmarkStore;
	

    /**
     * Static, so it switches the wireframe passes for every instance at once; both debug blocks in
     * drawFrame check it, and when set program3 draws the mesh edges in white.
     */
    private static boolean debugDraw = false;

	/**
	 * Multiplier on the vector between two eye points: eye corner slots sit at center ±
	 * scaleFactor·d, spanning 1.2·d, and socket slots move away from the center by scaleFactor·2,
	 * also 1.2×, as the worked numbers in drawFrame show.
	 */
	private static float scaleFactor = 0.6f; // scale factor for the regions around the eyes
	
	/**
	 * expandPoint multiplies the distance from nose point 2 by 1 + expandRatio, so 0.2 moves each
	 * of ear points 6 to 9 to 1.2 times its former distance.
	 */
	private static float expandRatio = 0.2f; // expansion of the outer face points away from the nose
	
	/**
	 * maskTextureId is bound to texture unit 3 for program1 and to unit 5 for program2; program1
	 * draws the full mesh.
	 */
	private int program1, maskTextureId;
	/**
	 * Looked up by name once in initGlResources and reused on every frame.
	 */
	private int positionLoc1, texCoordLoc1, maskLoc1, textureLoc1;
	
	/**
	 * program2 draws only the four two-triangle eye regions; its extra uniforms k, innerCorner,
	 * outerCorner and socket are set again before each region's draw.
	 */
	private int program2;
	private int positionLoc2, texCoordLoc2, maskLoc2, textureLoc2;
	private int curvatureLoc, innerCornerLoc, outerCornerLoc, socketLoc;
	
	/**
	 * program3 takes only positions and a flat color and is used only by the two debug wireframe
	 * passes.
	 */
	private int program3;
	private int colorLoc;
	private int positionLoc3;
	
	// alternate locations in the first program
	private int positionLoc1Alt, texCoordLoc1Alt, maskLoc1Alt;
	
	/**
	 * Reallocated on every debug pass to fit the current line list.
	 */
	private FloatBuffer lineBuffer;
	/**
	 * Reallocated every frame at exactly the size of the mesh lists and kept in fields, because a
	 * client-side buffer given to glVertexAttribPointer is read when glDrawArrays runs, not when
	 * the pointer is set.
	 */
	private FloatBuffer positionBuffer1, texCoordBuffer1;
	/**
	 * Allocated in each drawFrame with room for 12 floats, six 2D vertices, and refilled in place
	 * by drawTriangleList for each eye region.
	 */
	private FloatBuffer positionBuffer2, texCoordBuffer2;
	
	/**
	 * Raw lists of boxed Float values holding flat x,y pairs. Every addTriangleVertices call must
	 * be matched by an addTriangleTexCoords call with the same slot numbers, so that both lists
	 * stay the same length and vertex n of one pairs with vertex n of the other; lineVertices gets
	 * three segments per triangle.
	 */
	private List trianglePositions, triangleTexCoords, lineVertices;
	
	/**
	 * Coefficients [C, A, B] from the most recent fitPlaneCoefficients call; when they are null,
	 * computeBrowLift and computeBrowDrop return 0.
	 */
	private float planeCoeffsX[];
	private float planeCoeffsY[];
	
	/**
	 * Landmark arrays are stored flat, with point i at elements 2i and 2i+1; setFaceData keeps the
	 * FaceData arrays themselves rather than copies.
	 */
	private float[] eyesPoints, hairPoints, chinPoints, earPoints, nosePoints, eyebrowPoints, cheekPoints, innerLipPoints, outerLipPoints;
	
	
	/**
	 * Static native getters returning shader source text; initGlResources pairs the first, second
	 * and third vertex/fragment getters into program1, program2 and program3.
	 */
	private static native String getVertexShader1();

	private static native String getFragmentShader1();

	private static native String getVertexShader2();

	private static native String getFragmentShader2();

	private static native String getVertexShader3();

	private static native String getFragmentShader3();

	private static native String getVertexShader4();

	private static native String getFragmentShader4();
	
	
	@Override
	public final void setFaceData(FaceData facedata)
	{
		eyesPoints = facedata.eyesPoints;
		hairPoints = facedata.hairPoints;
		eyebrowPoints = facedata.eyebrowPoints;
		cheekPoints = facedata.cheekPoints;
		chinPoints = facedata.chinPoints;
		innerLipPoints = facedata.innerLipPoints;
		outerLipPoints = facedata.outerLipPoints;
		earPoints = facedata.earPoints;
		nosePoints = facedata.nosePoints;
	}
	
	@Override
	public final void initGlResources(){

		// Base setup runs first, before the programs of this class are created.
		super.initGlResources();

		// The attribute and uniform lookups below all query the program id that
		// GlUtils.createProgram returns here, so each lookup must follow its program's creation.
		program1 = GlUtils.createProgram(getVertexShader1(), getFragmentShader1());
			
		positionLoc1 = GLES20.glGetAttribLocation(program1, "vPosition");
	
		texCoordLoc1= GLES20.glGetAttribLocation(program1, "vTexCoord");
	
		maskLoc1 = GLES20.glGetUniformLocation(program1, "sMaskTexture");
	
		textureLoc1 = GLES20.glGetUniformLocation(program1, "sTexture");
		
		
		program2 = GlUtils.createProgram(getVertexShader2(), getFragmentShader2());
		
		positionLoc2 = GLES20.glGetAttribLocation(program2, "vPosition");
		
		texCoordLoc2= GLES20.glGetAttribLocation(program2, "vTexCoord");
		
		maskLoc2 = GLES20.glGetUniformLocation(program2, "sMaskTexture");
		
		textureLoc2 = GLES20.glGetUniformLocation(program2, "sTexture");
		
		// The uniform named "k" receives the value drawFrame computes for each eye region just
		// before that region is drawn.
		curvatureLoc = GLES20.glGetUniformLocation(program2, "k");
		
		innerCornerLoc = GLES20.glGetUniformLocation(program2, "innerCorner");
		
		outerCornerLoc = GLES20.glGetUniformLocation(program2, "outerCorner");
		
		socketLoc = GLES20.glGetUniformLocation(program2, "socket");
		
		program3 = GlUtils.createProgram(getVertexShader3(), getFragmentShader3());
		
		// Set to white before each debug draw.
		colorLoc = GLES20.glGetUniformLocation(program3, "color");
		
		positionLoc3 = GLES20.glGetAttribLocation(program3, "vPosition");
		
		// alternate locations in the first program
		
		positionLoc1Alt = GLES20.glGetAttribLocation(program1, "vPosition");
	
		texCoordLoc1Alt= GLES20.glGetAttribLocation(program1, "vTexCoord");
	
		maskLoc1Alt = GLES20.glGetUniformLocation(program1, "sMaskTexture");

		// The lists are created here, so drawFrame, which clears and fills them, depends on this
		// method having run first.
		this.trianglePositions = new ArrayList();
		this.triangleTexCoords = new ArrayList();
		this.lineVertices = new ArrayList();
	}
	
	/**
	 * Appends the three x,y pairs to trianglePositions in the given order, and appends the edges
	 * a-b, b-c and c-a as six points to lineVertices for the wireframe. Point k of an array is
	 * read from elements 2k and 2k+1, so any index past the array's last point throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addTriangleVertices(float points[], int index1, float points2[], int index2,
			float points3[], int index3) {
		
		this.trianglePositions.add(points[index1 * 2]);
		this.trianglePositions.add(points[index1 * 2 + 1]);
		this.trianglePositions.add(points2[index2 * 2]);
		this.trianglePositions.add(points2[index2 * 2 + 1]);
		this.trianglePositions.add(points3[index3 * 2]);
		this.trianglePositions.add(points3[index3 * 2 + 1]);
		this.lineVertices.add(points[index1 * 2]);
		this.lineVertices.add(points[index1 * 2 + 1]);
		this.lineVertices.add(points2[index2 * 2]);
		this.lineVertices.add(points2[index2 * 2 + 1]);
		this.lineVertices.add(points2[index2 * 2]);
		this.lineVertices.add(points2[index2 * 2 + 1]);
		this.lineVertices.add(points3[index3 * 2]);
		this.lineVertices.add(points3[index3 * 2 + 1]);
		this.lineVertices.add(points3[index3 * 2]);
		this.lineVertices.add(points3[index3 * 2 + 1]);
		this.lineVertices.add(points[index1 * 2]);
		this.lineVertices.add(points[index1 * 2 + 1]);
	}
	
	/**
	 * Uses the same indexing as addTriangleVertices but writes only to triangleTexCoords, with no
	 * line output; callers pass the parc arrays with the same slot numbers they just gave
	 * addTriangleVertices.
	 */
	private void addTriangleTexCoords(float points[], int index1, float points2[], int index2,
			float points3[], int index3) {
		this.triangleTexCoords.add(points[index1 * 2]);
		this.triangleTexCoords.add(points[index1 * 2 + 1]);
		this.triangleTexCoords.add(points2[index2 * 2]);
		this.triangleTexCoords.add(points2[index2 * 2 + 1]);
		this.triangleTexCoords.add(points3[index3 * 2]);
		this.triangleTexCoords.add(points3[index3 * 2 + 1]);
	}
	
	/**
	 * Moves point index of points away from point 2 of facePoints (elements 4 and 5) along the
	 * line through both, in place. Example: point 2 at (100, 100), the point at (150, 80), ratio
	 * 0.2 gives x = 100 + 50·1.2 = 160 and y = 100 + (−20)·1.2 = 76. A ratio of 0 leaves the point
	 * where it was.
	 */
	private static void expandPoint(float points[], int index,
			float facePoints[], float expandRatio) {
		
		int xIndex = index * 2;
		int yIndex = index * 2 + 1;
		
		points[xIndex] = facePoints[4] + (points[xIndex] - facePoints[4]) * (1 + expandRatio);
		points[yIndex] = facePoints[5] + (points[yIndex] - facePoints[5]) * (1 + expandRatio);
	}
	
	/**
	 * Wraps point index as a new PointF, so the caller's array is not touched.
	 */
	private static PointF pointAt(float[] points,int index){
		return new PointF(points[index * 2], points[index * 2 + 1]);			
	}
	
	/** Fit plane through three points, yielding coefficients */
	private void fitPlaneCoefficients(PointF p1, PointF p2, PointF p3, PointF value1, PointF value2, PointF value3){
		
		// plane: value1 = C + A*p1.x + B*p1.y, etc.
		
		Matrix coeffs = new Matrix(new float[][]{
				{1, p1.x, p1.y},
				{1, p2.x, p2.y},
				{1, p3.x, p3.y}});
		// Solves the 3x3 system for the affine map that takes the first three points onto the
		// three value points. Collinear first points make the matrix singular. The method then
		// clears planeCoeffsX and planeCoeffsY, so no earlier fit is reused.
		Matrix invCoeffs;
		// MatrixMath.invert reports a singular system by throwing SingularMatrixException, which
		// is caught here so it never reaches drawFrame.
		try {
			invCoeffs = MatrixMath.invert(coeffs);
		} catch (SingularMatrixException ex) {
			this.planeCoeffsX = null;
			this.planeCoeffsY = null;
			return;
		}
		
		// Right-hand sides are the value points' x and y coordinates, in the same order as the
		// matrix rows.
		float[] answersX = {value1.x, value2.x, value3.x};
		float[] answersY = {value1.y, value2.y, value3.y};
		
		// Example: points (0,0), (1,0), (0,1) mapped onto (10,20), (12,20), (10,23) give
		// planeCoeffsX = [10, 2, 0] here and planeCoeffsY = [20, 0, 3] below, both from the same
		// inverse.
		this.planeCoeffsX = MatrixMath.multiply(invCoeffs, answersX);
		
		this.planeCoeffsY = MatrixMath.multiply(invCoeffs, answersY);
	}
	
	/**
	 * Predicts through the map from the most recent fitPlaneCoefficients call where eye lands in
	 * y, subtracts eyebrow.y, divides by eyebrow's height above parc1 and by the squared x spread
	 * of parc2 and parc3, scales by 0.8 and passes the result to GlUtils.clamp with bound 250.
	 * Callers must fit immediately before calling, since only planeCoeffsY from the latest fit is
	 * read.
	 */
	private float computeBrowLift(PointF eye, PointF eyebrow, PointF parc1, PointF parc2, PointF parc3){
		
		// With no map from the last fit, the region gets the neutral value 0.
		if (this.planeCoeffsY == null) {
			return 0f;
		}
		// The row [1, x, y] dotted with [C, A, B] evaluates C + A·x + B·y, the mapped y of eye.
		float[] faceParams = new float[]{1, eye.x, eye.y};
		float eyeValue = MatrixMath.dot(this.planeCoeffsY, faceParams);
		
		// Example: mapped y 52, eyebrow.y 50, parc1.y 40 and parc2.x − parc3.x = 20 give 2·4 = 8,
		// /10 = 0.8, /20 = 0.04, /20 = 0.002, ·0.8 = 0.0016. Dividing twice by the same difference
		// squares it, so swapping parc2 and parc3 gives the same result.
		float browLift = (eyeValue - eyebrow.y) * 4 / (eyebrow.y - parc1.y) / (parc2.x - parc3.x) / (parc2.x - parc3.x) * 0.8f;
		browLift = GlUtils.clamp(browLift, 250f);
		
		return browLift;
	}
	
	
	/**
	 * Uses the same prediction and normalisation as computeBrowLift, but with factor 0.35 and
	 * clamp bound 200; the worked inputs from computeBrowLift give 0.002·0.35 = 0.0007.
	 */
	private float computeBrowDrop(PointF eye, PointF eyebrow, PointF parc1, PointF parc2, PointF parc3){
		
		if (this.planeCoeffsY == null) {
			return 0f;
		}
		float[] faceParams = new float[]{1, eye.x, eye.y};
		float eyeValue = MatrixMath.dot(this.planeCoeffsY, faceParams);
		
		float browDrop = (eyeValue - eyebrow.y) * 4 / (eyebrow.y - parc1.y) / (parc2.x - parc3.x) / (parc2.x - parc3.x) * 0.35f;
		browDrop = GlUtils.clamp(browDrop, 200f);
		
		return browDrop;
	}
	
	
	/**
	 * On each frame, converts the FaceData landmarks to frame coordinates and builds the same
	 * helper points twice, once from those and once from the landmarkStore points. It then fills
	 * the mesh lists, calls BaseFilter.drawFrame, draws the mesh with program1, fits the eye maps
	 * and draws four eye regions with program2. Each block reads values the one before it wrote,
	 * so the blocks must stay in this order.
	 */
	@Override
	public final void drawFrame(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer){

		// GlUtils.scalePoints applies this.width and this.height, fields inherited from
		// BaseFilter, to each group; on the video side the rest of the method reads only these
		// scaled arrays.
		float[] hairVideoPoints = GlUtils.scalePoints(this.hairPoints, this.width, this.height);
		float[] chinVideoPoints = GlUtils.scalePoints(this.chinPoints, this.width, this.height);
		float[] earVideoPoints = GlUtils.scalePoints(this.earPoints, this.width, this.height);
		float[] eyesVideoPoints = GlUtils.scalePoints(this.eyesPoints, this.width, this.height);
		float[] eyebrowVideoPoints = GlUtils.scalePoints(this.eyebrowPoints, this.width, this.height);
		float[] innerLipVideoPoints = GlUtils.scalePoints(this.innerLipPoints, this.width, this.height);
		float[] outerLipVideoPoints = GlUtils.scalePoints(this.outerLipPoints, this.width, this.height);
		float[] noseVideoPoints = GlUtils.scalePoints(this.nosePoints, this.width, this.height);
		float[] cheekVideoPoints = GlUtils.scalePoints(this.cheekPoints, this.width, this.height);
		
		// Only ear points 6 to 9 are pushed out. Each call reads nose point 2 and the point
		// itself, so the four calls can run in any order.
		expandPoint(earVideoPoints, 9, noseVideoPoints, expandRatio);
		expandPoint(earVideoPoints, 8, noseVideoPoints, expandRatio);
		expandPoint(earVideoPoints, 7, noseVideoPoints, expandRatio);
		expandPoint(earVideoPoints, 6, noseVideoPoints, expandRatio);
		
		// helper points between hair, ears, eyebrows and chin (video)
		float[] videoMidpoints = new float[32];
		
		// videoMidpoints holds 16 slots, with slot k at elements 2k and 2k+1. storeMidpoint fills
		// slots 0, 1 and 2, interpolatePoint results go to slots 3, 9, 14 and 15, and the eyebrow
		// average goes to slot 6; the triangles below reference only these eight slots.
		GlUtils.storeMidpoint(videoMidpoints, 0, hairVideoPoints, 0, hairVideoPoints, 1);
		
		// Built from hair points 0 and 1 and the already expanded ear points 7 and 9, so the
		// expandPoint calls must come first; the returned x,y pair is copied into slot 3.
		float[] newHairPoint = GlUtils.interpolatePoint(hairVideoPoints, 0, hairVideoPoints, 1, earVideoPoints, 7, earVideoPoints, 9, 0.8f);
		videoMidpoints[6] = newHairPoint[0];
		videoMidpoints[7] = newHairPoint[1];
		
		// Mirror of slot 3 using hair point 2 and ear points 6 and 8, stored in slot 9.
		newHairPoint = GlUtils.interpolatePoint(hairVideoPoints, 0, hairVideoPoints, 2, earVideoPoints, 6, earVideoPoints, 8, 0.8f);
		videoMidpoints[18] = newHairPoint[0];
		videoMidpoints[19] = newHairPoint[1];
		
		// Slot 14 comes from ear points 9 and 7 and chin points 1 and 0 with weight 0.3; slot 15
		// below mirrors it with ear points 8 and 6 and chin points 3 and 4.
		newHairPoint = GlUtils.interpolatePoint(earVideoPoints, 9, earVideoPoints, 7, chinVideoPoints, 1, chinVideoPoints, 0, 0.3f);
		videoMidpoints[28] = newHairPoint[0];
		videoMidpoints[29] = newHairPoint[1];
		
		newHairPoint = GlUtils.interpolatePoint(earVideoPoints, 8, earVideoPoints, 6, chinVideoPoints, 3, chinVideoPoints, 4, 0.3f);
		videoMidpoints[30] = newHairPoint[0];
		videoMidpoints[31] = newHairPoint[1];
		
		// Slot 1 comes from hair points 2 and 0, the mirror of slot 0.
		GlUtils.storeMidpoint(videoMidpoints, 1, hairVideoPoints, 2, hairVideoPoints, 0);
		
		// Slot 6 is the plain average of eyebrow points 0 and 1. It has to be written before the
		// storeMidpoint call for slot 2, which reads slot 6.
		videoMidpoints[12] = (eyebrowVideoPoints[0] + eyebrowVideoPoints[2]) / 2;
		videoMidpoints[13] = (eyebrowVideoPoints[1] + eyebrowVideoPoints[3]) / 2;
		
		// Slot 2, derived from slot 6 and hair point 0, is the shared vertex of the forehead fans
		// below.
		GlUtils.storeMidpoint(videoMidpoints, 2, videoMidpoints, 6, hairVideoPoints, 0);
		
		// regions around the eyes (video)
		float[] videoEyeArray = new float[32];
		
		// Eye geometry from eyes points 7 and 11. Example: (110, 50) and (90, 50) give eyeWidth
		// 12, eyeHeight 0 and center (100, 50), so slot 9 = (112, 50) and slot 8 = (88, 50). They
		// are 24 apart where the two points were 20 apart, the 1.2× stretch of scaleFactor 0.6.
		float eyeWidth = (eyesVideoPoints[14] - eyesVideoPoints[22]) * scaleFactor;
		float eyeHeight = (eyesVideoPoints[15] - eyesVideoPoints[23]) * scaleFactor;
		float eyeCenterX = (eyesVideoPoints[14] + eyesVideoPoints[22]) / 2;
		float eyeCenterY = (eyesVideoPoints[15] + eyesVideoPoints[23]) / 2;
		
		videoEyeArray[18] = eyeCenterX + eyeWidth;
		videoEyeArray[19] = eyeCenterY + eyeHeight;
		videoEyeArray[16] = eyeCenterX - eyeWidth;
		videoEyeArray[17] = eyeCenterY - eyeHeight;
		
		// Slot 13 is eyes point 13 pushed away from the center by 1.2×. With eyes point 13 at
		// (100, 40), it lands at (100, 50 − 12) = (100, 38), and slots 0 and 1 become (88, 38) and
		// (112, 38).
		videoEyeArray[26] = eyeCenterX + (eyesVideoPoints[26] - eyeCenterX) * scaleFactor * 2;
		videoEyeArray[27] = eyeCenterY + (eyesVideoPoints[27] - eyeCenterY) * scaleFactor * 2;
		
		videoEyeArray[0] = videoEyeArray[26] - eyeWidth;
		videoEyeArray[1] = videoEyeArray[27] - eyeHeight;
		videoEyeArray[2] = videoEyeArray[26] + eyeWidth;
		videoEyeArray[3] = videoEyeArray[27] + eyeHeight;
		
		// Slot 15 copies eyes point 9 unscaled. Slots 4 and 5 flank it by the same (eyeWidth,
		// eyeHeight) offset, which gives the quad 4, 9, 5, 8 for the second region of this eye.
		videoEyeArray[30] = eyesVideoPoints[18];
		videoEyeArray[31] = eyesVideoPoints[19];
		
		videoEyeArray[8] = videoEyeArray[30] - eyeWidth;
		videoEyeArray[9] = videoEyeArray[31] - eyeHeight;
		videoEyeArray[10] = eyeWidth + videoEyeArray[30];
		videoEyeArray[11] = eyeHeight + videoEyeArray[31];
		
		// The second eye is built from eyes points 6 and 10 with its own width and center; slot 10
		// is center minus and slot 11 center plus. Slot 12, from eyes point 12, and slot 14, from
		// eyes point 8, are pushed out 1.2× like slot 13, and slots 2, 3 and 6, 7 flank them.
		float eyeWidth2 = (eyesVideoPoints[12] - eyesVideoPoints[20]) * scaleFactor;
		float eyeHeight2 = (eyesVideoPoints[13] - eyesVideoPoints[21]) * scaleFactor;
		float eyeCenterX2 = (eyesVideoPoints[12] + eyesVideoPoints[20]) / 2;
		float eyeCenterY2 = (eyesVideoPoints[13] + eyesVideoPoints[21]) / 2;
		
		videoEyeArray[22] = eyeCenterX2 + eyeWidth2;
		videoEyeArray[23] = eyeCenterY2 + eyeHeight2;
		videoEyeArray[20] = eyeCenterX2 - eyeWidth2;
		videoEyeArray[21] = eyeCenterY2 - eyeHeight2;
		
		videoEyeArray[24] = (eyesVideoPoints[24] - eyeCenterX2) * scaleFactor * 2 + eyeCenterX2;
		videoEyeArray[25] = (eyesVideoPoints[25] - eyeCenterY2) * scaleFactor * 2 + eyeCenterY2;
		
		videoEyeArray[4] = videoEyeArray[24] - eyeWidth2;
		videoEyeArray[5] = videoEyeArray[25] - eyeHeight2;
		videoEyeArray[6] = videoEyeArray[24] + eyeWidth2;
		videoEyeArray[7] = videoEyeArray[25] + eyeHeight2;
		
		videoEyeArray[28] = eyeCenterX2 + (eyesVideoPoints[16] - eyeCenterX2) * scaleFactor * 2;
		videoEyeArray[29] = eyeCenterY2 + (eyesVideoPoints[17] - eyeCenterY2) * scaleFactor * 2;
		
		videoEyeArray[12] = videoEyeArray[28] - eyeWidth2;
		videoEyeArray[13] = videoEyeArray[29] - eyeHeight2;
		videoEyeArray[14] = eyeWidth2 + videoEyeArray[28];
		videoEyeArray[15] = eyeHeight2 + videoEyeArray[29];
		
		// clear previous triangles
		
		this.trianglePositions.clear();
		this.triangleTexCoords.clear();
		
		this.lineVertices.clear();
		
		// Set up parc arrays in analogy with video arrays:
		
		float[] hairParcPoints = this.landmarkStore.getPoints(FaceModel.HAIR).clone();
		float[] eyebrowParcPoints = this.landmarkStore.getPoints(FaceModel.EYEBROW).clone();
		float[] eyesParcPoints = this.landmarkStore.getPoints(FaceModel.EYES).clone();
		float[] earParcPoints = this.landmarkStore.getPoints(FaceModel.EAR).clone();
		float[] cheekParcPoints = this.landmarkStore.getPoints(FaceModel.CHEEK).clone();
		float[] chinParcPoints = this.landmarkStore.getPoints(FaceModel.CHIN).clone();
		float[] noseParcPoints = this.landmarkStore.getPoints(FaceModel.NOSE).clone();
		float[] outerLipParcPoints = this.landmarkStore.getPoints(FaceModel.OUTER_LIP).clone();
		float[] innerLipParcPoints = this.landmarkStore.getPoints(FaceModel.INNER_LIP).clone();
		
		// The same expansion as on the video side, so each parc ear point keeps the same relation
		// to the nose as its video partner.
		expandPoint(earParcPoints, 9, noseParcPoints, expandRatio);
		expandPoint(earParcPoints, 8, noseParcPoints, expandRatio);
		expandPoint(earParcPoints, 7, noseParcPoints, expandRatio);
		expandPoint(earParcPoints, 6, noseParcPoints, expandRatio);
		
		// helper points between hair, ears, eyebrows and chin (parc)
		float[] parcMidpoints = new float[32];
		
		// Each parc helper slot uses the same formula and inputs as its video slot, so slot k here
		// is the texture coordinate for slot k of videoMidpoints.
		GlUtils.storeMidpoint(parcMidpoints, 0, hairParcPoints, 0, hairParcPoints, 1);
		
		newHairPoint = GlUtils.interpolatePoint(hairParcPoints, 0, hairParcPoints, 1, earParcPoints, 7, earParcPoints, 9, 0.8f);
		parcMidpoints[6] = newHairPoint[0];
		parcMidpoints[7] = newHairPoint[1];
		
		newHairPoint = GlUtils.interpolatePoint(hairParcPoints, 0, hairParcPoints, 2, earParcPoints, 6, earParcPoints, 8, 0.8f);
		parcMidpoints[18] = newHairPoint[0];
		parcMidpoints[19] = newHairPoint[1];
		
		newHairPoint = GlUtils.interpolatePoint(earParcPoints, 9, earParcPoints, 7, chinParcPoints, 1, chinParcPoints, 0, 0.3f);
		parcMidpoints[28] = newHairPoint[0];
		parcMidpoints[29] = newHairPoint[1];
		
		newHairPoint = GlUtils.interpolatePoint(earParcPoints, 8, earParcPoints, 6, chinParcPoints, 3, chinParcPoints, 4, 0.3f);
		parcMidpoints[30] = newHairPoint[0];
		parcMidpoints[31] = newHairPoint[1];
		
		GlUtils.storeMidpoint(parcMidpoints, 1, hairParcPoints, 2, hairParcPoints, 0);
		
		parcMidpoints[12] = (eyebrowParcPoints[0] + eyebrowParcPoints[2]) / 2;
		parcMidpoints[13] = (eyebrowParcPoints[1] + eyebrowParcPoints[3]) / 2;
		
		GlUtils.storeMidpoint(parcMidpoints, 2, parcMidpoints, 6, hairParcPoints, 0);
		
		// regions around the eyes (parc)
		float[] parcEyeArray = new float[32];
		
		// The eye width, height and center variables are reused for the parc side; every slot
		// formula matches the video block.
		eyeWidth = (eyesParcPoints[14] - eyesParcPoints[22]) * scaleFactor;
		eyeHeight = (eyesParcPoints[15] - eyesParcPoints[23]) * scaleFactor;
		eyeCenterX = (eyesParcPoints[14] + eyesParcPoints[22]) / 2;
		eyeCenterY = (eyesParcPoints[15] + eyesParcPoints[23]) / 2;
		
		parcEyeArray[18] = eyeCenterX + eyeWidth;
		parcEyeArray[19] = eyeCenterY + eyeHeight;
		parcEyeArray[16] = eyeCenterX - eyeWidth;
		parcEyeArray[17] = eyeCenterY - eyeHeight;
		
		parcEyeArray[26] = eyeCenterX + (eyesParcPoints[26] - eyeCenterX) * scaleFactor * 2;
		parcEyeArray[27] = eyeCenterY + (eyesParcPoints[27] - eyeCenterY) * scaleFactor * 2;
		
		parcEyeArray[0] = parcEyeArray[26] - eyeWidth;
		parcEyeArray[1] = parcEyeArray[27] - eyeHeight;
		parcEyeArray[2] = parcEyeArray[26] + eyeWidth;
		parcEyeArray[3] = parcEyeArray[27] + eyeHeight;
		
		parcEyeArray[30] = eyesParcPoints[18];
		parcEyeArray[31] = eyesParcPoints[19];
		
		parcEyeArray[8] = parcEyeArray[30] - eyeWidth;
		parcEyeArray[9] = parcEyeArray[31] - eyeHeight;
		parcEyeArray[10] = eyeWidth + parcEyeArray[30];
		parcEyeArray[11] = eyeHeight + parcEyeArray[31];
		
		eyeWidth2 = (eyesParcPoints[12] - eyesParcPoints[20]) * scaleFactor;
		eyeHeight2 = (eyesParcPoints[13] - eyesParcPoints[21]) * scaleFactor;
		eyeCenterX2 = (eyesParcPoints[12] + eyesParcPoints[20]) / 2;
		eyeCenterY2 = (eyesParcPoints[13] + eyesParcPoints[21]) / 2;
		
		parcEyeArray[22] = eyeCenterX2 + eyeWidth2;
		parcEyeArray[23] = eyeCenterY2 + eyeHeight2;
		parcEyeArray[20] = eyeCenterX2 - eyeWidth2;
		parcEyeArray[21] = eyeCenterY2 - eyeHeight2;
		
		parcEyeArray[24] = (eyesParcPoints[24] - eyeCenterX2) * scaleFactor * 2 + eyeCenterX2;
		parcEyeArray[25] = (eyesParcPoints[25] - eyeCenterY2) * scaleFactor * 2 + eyeCenterY2;
		
		parcEyeArray[4] = parcEyeArray[24] - eyeWidth2;
		parcEyeArray[5] = parcEyeArray[25] - eyeHeight2;
		parcEyeArray[6] = parcEyeArray[24] + eyeWidth2;
		parcEyeArray[7] = parcEyeArray[25] + eyeHeight2;
		
		parcEyeArray[28] = eyeCenterX2 + (eyesParcPoints[16] - eyeCenterX2) * scaleFactor * 2;
		parcEyeArray[29] = eyeCenterY2 + (eyesParcPoints[17] - eyeCenterY2) * scaleFactor * 2;
		
		parcEyeArray[12] = parcEyeArray[28] - eyeWidth2;
		parcEyeArray[13] = parcEyeArray[29] - eyeHeight2;
		parcEyeArray[14] = eyeWidth2 + parcEyeArray[28];
		parcEyeArray[15] = eyeHeight2 + parcEyeArray[29];
		
		
		// Each pair of calls adds one triangle, with positions from the video arrays and texture
		// coordinates from the parc arrays at the same slots. Triangles may be reordered freely,
		// but within a pair the arrays and slot numbers must correspond.
		addTriangleVertices(hairVideoPoints, 0, videoMidpoints, 0, videoMidpoints, 2);
		addTriangleTexCoords(hairParcPoints, 0, parcMidpoints, 0, parcMidpoints, 2);
		
		addTriangleVertices(videoMidpoints, 0, videoMidpoints, 2, hairVideoPoints, 1);
		addTriangleTexCoords(parcMidpoints, 0, parcMidpoints, 2, hairParcPoints, 1);
		
		addTriangleVertices(videoMidpoints, 2, hairVideoPoints, 1, eyebrowVideoPoints, 3);
		addTriangleTexCoords(parcMidpoints, 2, hairParcPoints, 1, eyebrowParcPoints, 3);
		
		addTriangleVertices(hairVideoPoints, 1, eyebrowVideoPoints, 3, eyebrowVideoPoints, 5);
		addTriangleTexCoords(hairParcPoints, 1, eyebrowParcPoints, 3, eyebrowParcPoints, 5);
		
		addTriangleVertices(hairVideoPoints, 1, eyebrowVideoPoints, 5, videoMidpoints, 3);
		addTriangleTexCoords(hairParcPoints, 1, eyebrowParcPoints, 5, parcMidpoints, 3);
		
		
		// Triangles joining cheek point 3, nose points 13 and 1, ear points 7 and 9, helper slot
		// 14 and chin points 0 and 1; a later band repeats this on the other side with cheek point
		// 2, nose points 12 and 0, ear points 6 and 8, slot 15 and chin points 3 and 4.
		addTriangleVertices(cheekVideoPoints, 3, noseVideoPoints, 13, noseVideoPoints, 1);
		addTriangleTexCoords(cheekParcPoints, 3, noseParcPoints, 13, noseParcPoints, 1);
		
		addTriangleVertices(earVideoPoints, 9, cheekVideoPoints, 3, earVideoPoints, 7);
		addTriangleTexCoords(earParcPoints, 9, cheekParcPoints, 3, earParcPoints, 7);
		
		addTriangleVertices(cheekVideoPoints, 3, earVideoPoints, 7, videoMidpoints, 14);
		addTriangleTexCoords(cheekParcPoints, 3, earParcPoints, 7, parcMidpoints, 14);
		
		addTriangleVertices(cheekVideoPoints, 3, videoMidpoints, 14, cheekVideoPoints, 1);
		addTriangleTexCoords(cheekParcPoints, 3, parcMidpoints, 14, cheekParcPoints, 1);
		
		addTriangleVertices(videoMidpoints, 14, cheekVideoPoints, 1, chinVideoPoints, 0);
		addTriangleTexCoords(parcMidpoints, 14, cheekParcPoints, 1, chinParcPoints, 0);
		
		addTriangleVertices(cheekVideoPoints, 1, chinVideoPoints, 0, chinVideoPoints, 1);
		addTriangleTexCoords(cheekParcPoints, 1, chinParcPoints, 0, chinParcPoints, 1);
		
		
		addTriangleVertices(hairVideoPoints, 0, videoMidpoints, 1, videoMidpoints, 2);
		addTriangleTexCoords(hairParcPoints, 0, parcMidpoints, 1, parcMidpoints, 2);
		
		addTriangleVertices(videoMidpoints, 1, videoMidpoints, 2, hairVideoPoints, 2);
		addTriangleTexCoords(parcMidpoints, 1, parcMidpoints, 2, hairParcPoints, 2);
		
		addTriangleVertices(videoMidpoints, 2, hairVideoPoints, 2, eyebrowVideoPoints, 2);
		addTriangleTexCoords(parcMidpoints, 2, hairParcPoints, 2, eyebrowParcPoints, 2);
		
		addTriangleVertices(hairVideoPoints, 2, eyebrowVideoPoints, 2, eyebrowVideoPoints, 4);
		addTriangleTexCoords(hairParcPoints, 2, eyebrowParcPoints, 2, eyebrowParcPoints, 4);
		
		addTriangleVertices(hairVideoPoints, 2, eyebrowVideoPoints, 4, videoMidpoints, 9);
		addTriangleTexCoords(hairParcPoints, 2, eyebrowParcPoints, 4, parcMidpoints, 9);
		
		
		addTriangleVertices(cheekVideoPoints, 2, noseVideoPoints, 12, noseVideoPoints, 0);
		addTriangleTexCoords(cheekParcPoints, 2, noseParcPoints, 12, noseParcPoints, 0);
		
		addTriangleVertices(earVideoPoints, 8, cheekVideoPoints, 2, earVideoPoints, 6);
		addTriangleTexCoords(earParcPoints, 8, cheekParcPoints, 2, earParcPoints, 6);
		
		addTriangleVertices(cheekVideoPoints, 2, earVideoPoints, 6, videoMidpoints, 15);
		addTriangleTexCoords(cheekParcPoints, 2, earParcPoints, 6, parcMidpoints, 15);
		
		addTriangleVertices(cheekVideoPoints, 2, videoMidpoints, 15, cheekVideoPoints, 0);
		addTriangleTexCoords(cheekParcPoints, 2, parcMidpoints, 15, cheekParcPoints, 0);
		
		addTriangleVertices(videoMidpoints, 15, cheekVideoPoints, 0, chinVideoPoints, 4);
		addTriangleTexCoords(parcMidpoints, 15, cheekParcPoints, 0, chinParcPoints, 4);
		
		addTriangleVertices(cheekVideoPoints, 0, chinVideoPoints, 4, chinVideoPoints, 3);
		addTriangleTexCoords(cheekParcPoints, 0, chinParcPoints, 4, chinParcPoints, 3);
		
		
		// Four triangles fan out from helper slot 2 to eyebrow points 0 to 3 and slot 6.
		addTriangleVertices(videoMidpoints, 2, eyebrowVideoPoints, 3, eyebrowVideoPoints, 1);
		addTriangleTexCoords(parcMidpoints, 2, eyebrowParcPoints, 3, eyebrowParcPoints, 1);
		
		addTriangleVertices(videoMidpoints, 2, eyebrowVideoPoints, 2, eyebrowVideoPoints, 0);
		addTriangleTexCoords(parcMidpoints, 2, eyebrowParcPoints, 2, eyebrowParcPoints, 0);
		
		addTriangleVertices(videoMidpoints, 2, videoMidpoints, 6, eyebrowVideoPoints, 1);
		addTriangleTexCoords(parcMidpoints, 2, parcMidpoints, 6, eyebrowParcPoints, 1);
		
		addTriangleVertices(videoMidpoints, 2, videoMidpoints, 6, eyebrowVideoPoints, 0);
		addTriangleTexCoords(parcMidpoints, 2, parcMidpoints, 6, eyebrowParcPoints, 0);
		
		
		addTriangleVertices(noseVideoPoints, 1, cheekVideoPoints, 1, cheekVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 1, cheekParcPoints, 1, cheekParcPoints, 3);
		
		addTriangleVertices(noseVideoPoints, 0, cheekVideoPoints, 2, cheekVideoPoints, 0);
		addTriangleTexCoords(noseParcPoints, 0, cheekParcPoints, 2, cheekParcPoints, 0);
		
		
		// Eleven triangles over nose points 0 to 6 and 11 to 14; only the first also uses a helper
		// slot, slot 6.
		addTriangleVertices(videoMidpoints, 6, noseVideoPoints, 5, noseVideoPoints, 6);
		addTriangleTexCoords(parcMidpoints, 6, noseParcPoints, 5, noseParcPoints, 6);
		
		addTriangleVertices(noseVideoPoints, 11, noseVideoPoints, 5, noseVideoPoints, 6);
		addTriangleTexCoords(noseParcPoints, 11, noseParcPoints, 5, noseParcPoints, 6);
		
		addTriangleVertices(noseVideoPoints, 11, noseVideoPoints, 5, noseVideoPoints, 13);
		addTriangleTexCoords(noseParcPoints, 11, noseParcPoints, 5, noseParcPoints, 13);
		
		addTriangleVertices(noseVideoPoints, 11, noseVideoPoints, 6, noseVideoPoints, 12);
		addTriangleTexCoords(noseParcPoints, 11, noseParcPoints, 6, noseParcPoints, 12);
		
		addTriangleVertices(noseVideoPoints, 11, noseVideoPoints, 1, noseVideoPoints, 13);
		addTriangleTexCoords(noseParcPoints, 11, noseParcPoints, 1, noseParcPoints, 13);
		
		addTriangleVertices(noseVideoPoints, 12, noseVideoPoints, 0, noseVideoPoints, 11);
		addTriangleTexCoords(noseParcPoints, 12, noseParcPoints, 0, noseParcPoints, 11);
		
		addTriangleVertices(noseVideoPoints, 1, noseVideoPoints, 2, noseVideoPoints, 11);
		addTriangleTexCoords(noseParcPoints, 1, noseParcPoints, 2, noseParcPoints, 11);
		
		addTriangleVertices(noseVideoPoints, 0, noseVideoPoints, 2, noseVideoPoints, 11);
		addTriangleTexCoords(noseParcPoints, 0, noseParcPoints, 2, noseParcPoints, 11);
		
		addTriangleVertices(noseVideoPoints, 1, noseVideoPoints, 2, noseVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 1, noseParcPoints, 2, noseParcPoints, 3);
		
		addTriangleVertices(noseVideoPoints, 14, noseVideoPoints, 2, noseVideoPoints, 4);
		addTriangleTexCoords(noseParcPoints, 14, noseParcPoints, 2, noseParcPoints, 4);
		
		addTriangleVertices(noseVideoPoints, 0, noseVideoPoints, 2, noseVideoPoints, 4);
		addTriangleTexCoords(noseParcPoints, 0, noseParcPoints, 2, noseParcPoints, 4);
		
		
		// Triangles joining nose points 0, 1, 2, 3, 4 and 14 to outer lip points 0 to 6 and cheek
		// points 0 and 1.
		addTriangleVertices(noseVideoPoints, 1, cheekVideoPoints, 1, outerLipVideoPoints, 0);
		addTriangleTexCoords(noseParcPoints, 1, cheekParcPoints, 1, outerLipParcPoints, 0);
		
		addTriangleVertices(noseVideoPoints, 1, outerLipVideoPoints, 0, outerLipVideoPoints, 1);
		addTriangleTexCoords(noseParcPoints, 1, outerLipParcPoints, 0, outerLipParcPoints, 1);
		
		addTriangleVertices(noseVideoPoints, 1, outerLipVideoPoints, 1, outerLipVideoPoints, 2);
		addTriangleTexCoords(noseParcPoints, 1, outerLipParcPoints, 1, outerLipParcPoints, 2);
		
		
		addTriangleVertices(noseVideoPoints, 0, cheekVideoPoints, 0, outerLipVideoPoints, 6);
		addTriangleTexCoords(noseParcPoints, 0, cheekParcPoints, 0, outerLipParcPoints, 6);
		
		addTriangleVertices(noseVideoPoints, 0, outerLipVideoPoints, 6, outerLipVideoPoints, 5);
		addTriangleTexCoords(noseParcPoints, 0, outerLipParcPoints, 6, outerLipParcPoints, 5);
		
		addTriangleVertices(noseVideoPoints, 0, outerLipVideoPoints, 4, outerLipVideoPoints, 5);
		addTriangleTexCoords(noseParcPoints, 0, outerLipParcPoints, 4, outerLipParcPoints, 5);
		
		addTriangleVertices(noseVideoPoints, 0, outerLipVideoPoints, 4, noseVideoPoints, 4);
		addTriangleTexCoords(noseParcPoints, 0, outerLipParcPoints, 4, noseParcPoints, 4);
		
		
		addTriangleVertices(noseVideoPoints, 14, outerLipVideoPoints, 4, noseVideoPoints, 4);
		addTriangleTexCoords(noseParcPoints, 14, outerLipParcPoints, 4, noseParcPoints, 4);
		
		addTriangleVertices(noseVideoPoints, 14, outerLipVideoPoints, 4, outerLipVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 14, outerLipParcPoints, 4, outerLipParcPoints, 3);
		
		addTriangleVertices(noseVideoPoints, 14, outerLipVideoPoints, 3, outerLipVideoPoints, 2);
		addTriangleTexCoords(noseParcPoints, 14, outerLipParcPoints, 3, outerLipParcPoints, 2);
		
		addTriangleVertices(noseVideoPoints, 14, noseVideoPoints, 2, noseVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 14, noseParcPoints, 2, noseParcPoints, 3);
		
		addTriangleVertices(noseVideoPoints, 14, outerLipVideoPoints, 2, noseVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 14, outerLipParcPoints, 2, noseParcPoints, 3);
		
		addTriangleVertices(noseVideoPoints, 1, outerLipVideoPoints, 2, noseVideoPoints, 3);
		addTriangleTexCoords(noseParcPoints, 1, outerLipParcPoints, 2, noseParcPoints, 3);
		
		
		// Triangles between outer lip points 0 and 6 to 9, cheek points 0 and 1, and chin points
		// 1, 2, 3 and 5.
		addTriangleVertices(cheekVideoPoints, 1, outerLipVideoPoints, 0, chinVideoPoints, 1);
		addTriangleTexCoords(cheekParcPoints, 1, outerLipParcPoints, 0, chinParcPoints, 1);
		
		addTriangleVertices(outerLipVideoPoints, 0, outerLipVideoPoints, 9, chinVideoPoints, 1);
		addTriangleTexCoords(outerLipParcPoints, 0, outerLipParcPoints, 9, chinParcPoints, 1);
		
		addTriangleVertices(outerLipVideoPoints, 9, chinVideoPoints, 1, outerLipVideoPoints, 8);
		addTriangleTexCoords(outerLipParcPoints, 9, chinParcPoints, 1, outerLipParcPoints, 8);
		
		addTriangleVertices(outerLipVideoPoints, 8, chinVideoPoints, 1, chinVideoPoints, 5);
		addTriangleTexCoords(outerLipParcPoints, 8, chinParcPoints, 1, chinParcPoints, 5);
		
		addTriangleVertices(chinVideoPoints, 5, chinVideoPoints, 1, chinVideoPoints, 2);
		addTriangleTexCoords(chinParcPoints, 5, chinParcPoints, 1, chinParcPoints, 2);
		
		
		addTriangleVertices(chinVideoPoints, 2, chinVideoPoints, 5, chinVideoPoints, 3);
		addTriangleTexCoords(chinParcPoints, 2, chinParcPoints, 5, chinParcPoints, 3);
		
		addTriangleVertices(chinVideoPoints, 3, chinVideoPoints, 5, outerLipVideoPoints, 8);
		addTriangleTexCoords(chinParcPoints, 3, chinParcPoints, 5, outerLipParcPoints, 8);
		
		addTriangleVertices(outerLipVideoPoints, 8, outerLipVideoPoints, 7, chinVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 8, outerLipParcPoints, 7, chinParcPoints, 3);
		
		addTriangleVertices(outerLipVideoPoints, 7, outerLipVideoPoints, 6, chinVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 7, outerLipParcPoints, 6, chinParcPoints, 3);
		
		addTriangleVertices(outerLipVideoPoints, 6, cheekVideoPoints, 0, chinVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 6, cheekParcPoints, 0, chinParcPoints, 3);
		
		
		// Eighteen triangles forming a ring between outer lip points 0 to 9 and inner lip points 0
		// to 7; each of them has at least one outer lip vertex.
		addTriangleVertices(outerLipVideoPoints, 0, innerLipVideoPoints, 6, outerLipVideoPoints, 1);
		addTriangleTexCoords(outerLipParcPoints, 0, innerLipParcPoints, 6, outerLipParcPoints, 1);
		
		addTriangleVertices(outerLipVideoPoints, 1, innerLipVideoPoints, 6, innerLipVideoPoints, 7);
		addTriangleTexCoords(outerLipParcPoints, 1, innerLipParcPoints, 6, innerLipParcPoints, 7);
		
		addTriangleVertices(outerLipVideoPoints, 1, innerLipVideoPoints, 7, outerLipVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 1, innerLipParcPoints, 7, outerLipParcPoints, 3);
		
		addTriangleVertices(outerLipVideoPoints, 1, outerLipVideoPoints, 2, outerLipVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 1, outerLipParcPoints, 2, outerLipParcPoints, 3);
		
		addTriangleVertices(innerLipVideoPoints, 7, outerLipVideoPoints, 3, innerLipVideoPoints, 0);
		addTriangleTexCoords(innerLipParcPoints, 7, outerLipParcPoints, 3, innerLipParcPoints, 0);
		
		addTriangleVertices(outerLipVideoPoints, 3, outerLipVideoPoints, 4, outerLipVideoPoints, 5);
		addTriangleTexCoords(outerLipParcPoints, 3, outerLipParcPoints, 4, outerLipParcPoints, 5);
		
		addTriangleVertices(outerLipVideoPoints, 3, outerLipVideoPoints, 5, innerLipVideoPoints, 1);
		addTriangleTexCoords(outerLipParcPoints, 3, outerLipParcPoints, 5, innerLipParcPoints, 1);
		
		addTriangleVertices(outerLipVideoPoints, 3, innerLipVideoPoints, 0, innerLipVideoPoints, 1);
		addTriangleTexCoords(outerLipParcPoints, 3, innerLipParcPoints, 0, innerLipParcPoints, 1);
		
		addTriangleVertices(outerLipVideoPoints, 5, innerLipVideoPoints, 1, innerLipVideoPoints, 2);
		addTriangleTexCoords(outerLipParcPoints, 5, innerLipParcPoints, 1, innerLipParcPoints, 2);
		
		addTriangleVertices(outerLipVideoPoints, 5, outerLipVideoPoints, 6, innerLipVideoPoints, 2);
		addTriangleTexCoords(outerLipParcPoints, 5, outerLipParcPoints, 6, innerLipParcPoints, 2);
		
		addTriangleVertices(outerLipVideoPoints, 6, outerLipVideoPoints, 7, innerLipVideoPoints, 2);
		addTriangleTexCoords(outerLipParcPoints, 6, outerLipParcPoints, 7, innerLipParcPoints, 2);
		
		addTriangleVertices(outerLipVideoPoints, 7, innerLipVideoPoints, 2, innerLipVideoPoints, 3);
		addTriangleTexCoords(outerLipParcPoints, 7, innerLipParcPoints, 2, innerLipParcPoints, 3);
		
		addTriangleVertices(outerLipVideoPoints, 7, innerLipVideoPoints, 3, outerLipVideoPoints, 8);
		addTriangleTexCoords(outerLipParcPoints, 7, innerLipParcPoints, 3, outerLipParcPoints, 8);
		
		addTriangleVertices(outerLipVideoPoints, 8, innerLipVideoPoints, 3, innerLipVideoPoints, 4);
		addTriangleTexCoords(outerLipParcPoints, 8, innerLipParcPoints, 3, innerLipParcPoints, 4);
		
		addTriangleVertices(outerLipVideoPoints, 8, innerLipVideoPoints, 4, innerLipVideoPoints, 5);
		addTriangleTexCoords(outerLipParcPoints, 8, innerLipParcPoints, 4, innerLipParcPoints, 5);
		
		addTriangleVertices(outerLipVideoPoints, 8, outerLipVideoPoints, 9, innerLipVideoPoints, 5);
		addTriangleTexCoords(outerLipParcPoints, 8, outerLipParcPoints, 9, innerLipParcPoints, 5);
		
		addTriangleVertices(outerLipVideoPoints, 9, innerLipVideoPoints, 5, innerLipVideoPoints, 6);
		addTriangleTexCoords(outerLipParcPoints, 9, innerLipParcPoints, 5, innerLipParcPoints, 6);
		
		addTriangleVertices(outerLipVideoPoints, 9, innerLipVideoPoints, 6, outerLipVideoPoints, 0);
		addTriangleTexCoords(outerLipParcPoints, 9, innerLipParcPoints, 6, outerLipParcPoints, 0);
		
		
		// Thirty triangles linking eye slots 0 to 11 with ear, eyebrow, nose, cheek and helper
		// points. None of them repeats the vertex triple of any of the eight eye-region triangles
		// that program2 draws later from the same slots.
		addTriangleVertices(videoEyeArray, 0, videoEyeArray, 8, earVideoPoints, 9);
		addTriangleTexCoords(parcEyeArray, 0, parcEyeArray, 8, earParcPoints, 9);
		
		addTriangleVertices(videoEyeArray, 0, videoMidpoints, 3, earVideoPoints, 9);
		addTriangleTexCoords(parcEyeArray, 0, parcMidpoints, 3, earParcPoints, 9);
		
		addTriangleVertices(videoEyeArray, 0, videoMidpoints, 3, eyebrowVideoPoints, 5);
		addTriangleTexCoords(parcEyeArray, 0, parcMidpoints, 3, eyebrowParcPoints, 5);
		
		addTriangleVertices(videoEyeArray, 0, eyebrowVideoPoints, 3, eyebrowVideoPoints, 5);
		addTriangleTexCoords(parcEyeArray, 0, eyebrowParcPoints, 3, eyebrowParcPoints, 5);
		
		addTriangleVertices(videoEyeArray, 0, eyebrowVideoPoints, 3, videoEyeArray, 1);
		addTriangleTexCoords(parcEyeArray, 0, eyebrowParcPoints, 3, parcEyeArray, 1);
		
		addTriangleVertices(videoEyeArray, 1, eyebrowVideoPoints, 3, eyebrowVideoPoints, 1);
		addTriangleTexCoords(parcEyeArray, 1, eyebrowParcPoints, 3, eyebrowParcPoints, 1);
		
		addTriangleVertices(videoEyeArray, 1, videoMidpoints, 6, eyebrowVideoPoints, 1);
		addTriangleTexCoords(parcEyeArray, 1, parcMidpoints, 6, eyebrowParcPoints, 1);
		
		addTriangleVertices(videoEyeArray, 1, videoMidpoints, 6, noseVideoPoints, 5);
		addTriangleTexCoords(parcEyeArray, 1, parcMidpoints, 6, noseParcPoints, 5);
		
		addTriangleVertices(videoEyeArray, 1, videoEyeArray, 9, noseVideoPoints, 5);
		addTriangleTexCoords(parcEyeArray, 1, parcEyeArray, 9, noseParcPoints, 5);
		
		addTriangleVertices(videoEyeArray, 9, videoEyeArray, 5, noseVideoPoints, 5);
		addTriangleTexCoords(parcEyeArray, 9, parcEyeArray, 5, noseParcPoints, 5);
		
		addTriangleVertices(videoEyeArray, 4, videoEyeArray, 8, earVideoPoints, 9);
		addTriangleTexCoords(parcEyeArray, 4, parcEyeArray, 8, earParcPoints, 9);
		
		addTriangleVertices(videoEyeArray, 4, cheekVideoPoints, 3, earVideoPoints, 9);
		addTriangleTexCoords(parcEyeArray, 4, cheekParcPoints, 3, earParcPoints, 9);
		
		addTriangleVertices(videoEyeArray, 4, cheekVideoPoints, 3, videoEyeArray, 5);
		addTriangleTexCoords(parcEyeArray, 4, cheekParcPoints, 3, parcEyeArray, 5);
		
		addTriangleVertices(videoEyeArray, 5, cheekVideoPoints, 3, noseVideoPoints, 13);
		addTriangleTexCoords(parcEyeArray, 5, cheekParcPoints, 3, noseParcPoints, 13);
		
		addTriangleVertices(videoEyeArray, 5, noseVideoPoints, 5, noseVideoPoints, 13);
		addTriangleTexCoords(parcEyeArray, 5, noseParcPoints, 5, noseParcPoints, 13);
		
		addTriangleVertices(videoEyeArray, 10, noseVideoPoints, 6, videoEyeArray, 6);
		addTriangleTexCoords(parcEyeArray, 10, noseParcPoints, 6, parcEyeArray, 6);
		
		addTriangleVertices(videoEyeArray, 2, noseVideoPoints, 6, videoEyeArray, 10);
		addTriangleTexCoords(parcEyeArray, 2, noseParcPoints, 6, parcEyeArray, 10);
		
		addTriangleVertices(videoEyeArray, 2, noseVideoPoints, 6, videoMidpoints, 6);
		addTriangleTexCoords(parcEyeArray, 2, noseParcPoints, 6, parcMidpoints, 6);
		
		addTriangleVertices(videoEyeArray, 2, eyebrowVideoPoints, 0, videoMidpoints, 6);
		addTriangleTexCoords(parcEyeArray, 2, eyebrowParcPoints, 0, parcMidpoints, 6);
		
		addTriangleVertices(videoEyeArray, 2, eyebrowVideoPoints, 2, eyebrowVideoPoints, 0);
		addTriangleTexCoords(parcEyeArray, 2, eyebrowParcPoints, 2, eyebrowParcPoints, 0);
		
		addTriangleVertices(videoEyeArray, 2, eyebrowVideoPoints, 2, videoEyeArray, 3);
		addTriangleTexCoords(parcEyeArray, 2, eyebrowParcPoints, 2, parcEyeArray, 3);
		
		addTriangleVertices(videoEyeArray, 3, eyebrowVideoPoints, 2, eyebrowVideoPoints, 4);
		addTriangleTexCoords(parcEyeArray, 3, eyebrowParcPoints, 2, eyebrowParcPoints, 4);
		
		addTriangleVertices(videoEyeArray, 3, videoMidpoints, 9, eyebrowVideoPoints, 4);
		addTriangleTexCoords(parcEyeArray, 3, parcMidpoints, 9, eyebrowParcPoints, 4);
		
		addTriangleVertices(videoEyeArray, 3, videoMidpoints, 9, earVideoPoints, 8);
		addTriangleTexCoords(parcEyeArray, 3, parcMidpoints, 9, earParcPoints, 8);
		
		addTriangleVertices(videoEyeArray, 3, videoEyeArray, 11, earVideoPoints, 8);
		addTriangleTexCoords(parcEyeArray, 3, parcEyeArray, 11, earParcPoints, 8);
		
		addTriangleVertices(videoEyeArray, 6, videoEyeArray, 7, cheekVideoPoints, 2);
		addTriangleTexCoords(parcEyeArray, 6, parcEyeArray, 7, cheekParcPoints, 2);
		
		addTriangleVertices(videoEyeArray, 6, noseVideoPoints, 12, cheekVideoPoints, 2);
		addTriangleTexCoords(parcEyeArray, 6, noseParcPoints, 12, cheekParcPoints, 2);
		
		addTriangleVertices(videoEyeArray, 6, noseVideoPoints, 12, noseVideoPoints, 6);
		addTriangleTexCoords(parcEyeArray, 6, noseParcPoints, 12, noseParcPoints, 6);
		
		addTriangleVertices(videoEyeArray, 7, earVideoPoints, 8, videoEyeArray, 11);
		addTriangleTexCoords(parcEyeArray, 7, earParcPoints, 8, parcEyeArray, 11);
		
		addTriangleVertices(videoEyeArray, 7, earVideoPoints, 8, cheekVideoPoints, 2);
		addTriangleTexCoords(parcEyeArray, 7, earParcPoints, 8, cheekParcPoints, 2);
		
		
		// done filling the arrays
		
		super.drawFrame(textureId, cubeBuffer, textureBuffer);

		// Two floats per vertex. The blocks above make 110 addTriangleVertices calls, so 660
		// floats and 330 vertices, and the buffer below takes 330·4·2 = 2640 bytes.
		int vertexCount = this.trianglePositions.size() / 2;
		float vertices[] = new float[this.trianglePositions.size()];

		int index = 0;
		// Unboxes each stored Float; a null entry becomes NaN rather than throwing.
		for (Object value : this.trianglePositions) {
			vertices[index++] = value != null ? (float)value : Float.NaN;
		}

		// texCoordCount equals vertexCount as long as every position triangle has its texture
		// triangle; the draw uses vertexCount for both attributes.
		int texCoordCount = this.triangleTexCoords.size() / 2;
		float texCoords[] = new float[this.triangleTexCoords.size()];

		index = 0;
		for (Object value : this.triangleTexCoords) {
			texCoords[index++] = value != null ? (float)value : Float.NaN;
		}
	 	
		// The mask goes on unit 3 and the frame texture on unit 4. Each glUniform1i value must
		// equal the unit made active just before it, since a sampler reads the texture bound to
		// that unit.
		GLES20.glUseProgram(program1);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
		GLES20.glUniform1i(maskLoc1, 3);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(textureLoc1, 4);

		
		// create a new float buffer to store the object points
		
		this.positionBuffer1 = ByteBuffer.allocateDirect(vertexCount * 4 * 2).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// put advances the buffer's position, so the position is reset to 0 afterwards; the
		// attribute pointer reads from the current position.
		this.positionBuffer1.put(vertices);
		((Buffer) this.positionBuffer1).position(0);
		this.texCoordBuffer1 = ByteBuffer.allocateDirect(texCoordCount * 4 * 2).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		this.texCoordBuffer1.put(texCoords);
		((Buffer) this.texCoordBuffer1).position(0);

		// Two floats per vertex with an 8-byte stride. Both attributes are read at the same vertex
		// number, which is why the two lists must line up.
		GLES20.glVertexAttribPointer(this.positionLoc1, 2, GLES20.GL_FLOAT, false,
				2 * 4, this.positionBuffer1);
		GLES20.glVertexAttribPointer(this.texCoordLoc1, 2, GLES20.GL_FLOAT, false,
				2 * 4 , this.texCoordBuffer1);

		GLES20.glEnableVertexAttribArray(this.positionLoc1);
		GLES20.glEnableVertexAttribArray(this.texCoordLoc1);

		

		// Draw the triangles for each facial feature

		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vertexCount);
		
		

		// Disabled again so that later draws with other programs do not read these client arrays.
		GLES20.glDisableVertexAttribArray(this.texCoordLoc1);
		GLES20.glDisableVertexAttribArray(this.positionLoc1);

		

    	// draw wireframe (for debugging)

    	if (debugDraw) {
    		
    		// GlUtils.toFloatArray flattens lineVertices; each triangle contributed six points,
    		// that is, three GL_LINES segments.
    		float[] lines = GlUtils.toFloatArray(this.lineVertices);
	    	GLES20.glUseProgram(program3);
	    	GLES20.glUniform3f(colorLoc, 1f, 1f, 1f); // white
	    	GLES20.glLineWidth(1.0f);
			
			// lines.length floats at 4 bytes each.
			this.lineBuffer = ByteBuffer.allocateDirect(lines.length*4).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
			this.lineBuffer.put(lines);
			((Buffer) this.lineBuffer).position(0);
	
			GLES20.glVertexAttribPointer(this.positionLoc3, 2, GLES20.GL_FLOAT, false, 2*4, this.lineBuffer);
	
			GLES20.glEnableVertexAttribArray(this.positionLoc3);
			// lines.length / 2 vertices, taken in pairs as segments.
			GLES20.glDrawArrays(GLES20.GL_LINES, 0, lines.length / 2);
			GLES20.glDisableVertexAttribArray(this.positionLoc3);
    	}
    	
    	// fit plane to eye region points and compute the curvature for each region
    	
		fitPlaneCoefficients(pointAt(videoEyeArray, 13), pointAt(videoEyeArray, 8), pointAt(videoEyeArray, 9),
									pointAt(parcEyeArray, 13), pointAt(parcEyeArray, 8), pointAt(parcEyeArray, 9));

		// The preceding fit maps video slots 13, 8 and 9 onto their parc slots, and
		// computeBrowLift reads that result at once; the next fit overwrites planeCoeffsY, so each
		// compute call must follow its own fit.
		float browLift1 = computeBrowLift(pointAt(eyesVideoPoints, 1), pointAt(eyesParcPoints, 1), pointAt(parcEyeArray, 13), pointAt(parcEyeArray, 8), pointAt(parcEyeArray, 9));
		// The second region of the first eye uses slot 15 in place of 13, with computeBrowDrop on
		// eyes point 3.
		fitPlaneCoefficients(pointAt(videoEyeArray, 15), pointAt(videoEyeArray, 8), pointAt(videoEyeArray, 9),
				pointAt(parcEyeArray, 15), pointAt(parcEyeArray, 8), pointAt(parcEyeArray, 9));
		float browDrop1 = computeBrowDrop(pointAt(eyesVideoPoints, 3), pointAt(eyesParcPoints, 3), pointAt(parcEyeArray, 15), pointAt(parcEyeArray, 8), pointAt(parcEyeArray, 9));

		fitPlaneCoefficients(pointAt(videoEyeArray, 12), pointAt(videoEyeArray, 10), pointAt(videoEyeArray, 11),
									pointAt(parcEyeArray, 12), pointAt(parcEyeArray, 10), pointAt(parcEyeArray, 11));

		// The second-eye fits use slot 12 or 14 with slots 10 and 11. computeBrowLift receives 11
		// and 10 in the reverse order from the fit, which the squared x difference leaves without
		// effect.
		float browLift2 = computeBrowLift(pointAt(eyesVideoPoints, 0), pointAt(eyesParcPoints, 0), pointAt(parcEyeArray, 12), pointAt(parcEyeArray, 11), pointAt(parcEyeArray, 10));
		fitPlaneCoefficients(pointAt(videoEyeArray, 14), pointAt(videoEyeArray, 10), pointAt(videoEyeArray, 11),
				pointAt(parcEyeArray, 14), pointAt(parcEyeArray, 10), pointAt(parcEyeArray, 11));
		float browDrop2 = computeBrowDrop(pointAt(eyesVideoPoints, 2), pointAt(eyesParcPoints, 2), pointAt(parcEyeArray, 14), pointAt(parcEyeArray, 11), pointAt(parcEyeArray, 10));
		
	
		// The k, corner and socket uniforms set below belong to program2, so program2 must be
		// current before they are set.
		GLES20.glUseProgram(program2);
	
	
		// Units 5 and 6 here, paired with their sampler uniforms the same way as units 3 and 4 for
		// program1.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextureId);
		GLES20.glUniform1i(maskLoc2, 5);
	
		GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(textureLoc2, 6);
	
		
		// create new float buffers for two triangles of 2D points
		
		this.positionBuffer2 = ByteBuffer.allocateDirect(2 * 3 * 4 * 2).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// 2·3·4·2 = 48 bytes, room for 12 floats: two triangles of three 2D vertices, exactly what
		// drawTriangleList copies for each region.
		this.texCoordBuffer2 = ByteBuffer.allocateDirect((2 * 3 * 4 * 2)).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
	
		// Enabled once for the four region draws and disabled after the last one.
		GLES20.glEnableVertexAttribArray(this.positionLoc2);
		GLES20.glEnableVertexAttribArray(this.texCoordLoc2);
	
		

		// Only the position and texture lists are cleared. lineVertices keeps the mesh edges, so
		// the eye-region edges added below join them in the second debug pass.
		this.trianglePositions.clear();
		this.triangleTexCoords.clear();
		
		
		// first region of the first eye

		addTriangleVertices(videoEyeArray, 0, videoEyeArray, 9, videoEyeArray, 1);
		// The quad of slots 0, 9, 1 and 8, split along the 0–9 diagonal, with matching texture
		// slots.
		addTriangleTexCoords(parcEyeArray, 0, parcEyeArray, 9, parcEyeArray, 1);

		addTriangleVertices(videoEyeArray, 0, videoEyeArray, 9, videoEyeArray, 8);
		addTriangleTexCoords(parcEyeArray, 0, parcEyeArray, 9, parcEyeArray, 8);


		// Only this region halves its value; the other three pass their computed value unchanged.
		// With the worked lift of 0.0016 this sends k = 0.0008.
		float curvature = (0.5f * browLift1);

		GLES20.glUniform1f(curvatureLoc, curvature);
		GLES20.glUniform2f(innerCornerLoc, parcEyeArray[18], parcEyeArray[19]); // inner corner of eye
		GLES20.glUniform2f(outerCornerLoc, parcEyeArray[16], parcEyeArray[17]); // outer corner of eye
		GLES20.glUniform2f(socketLoc, parcEyeArray[26], parcEyeArray[27]); // point to lift up or drop (or neither)

		// Draws the six vertices just queued, using the uniforms set above.
		drawTriangleList();


		// second region of the first eye
		
		this.trianglePositions.clear();
		this.triangleTexCoords.clear();
	
		
		// The quad of slots 4, 9, 5 and 8, also split from slot 9; it shares the 9–8 edge with the
		// first region.
		addTriangleVertices(videoEyeArray, 4, videoEyeArray, 9, videoEyeArray, 5);
		addTriangleTexCoords(parcEyeArray, 4, parcEyeArray, 9, parcEyeArray, 5);

		addTriangleVertices(videoEyeArray, 4, videoEyeArray, 9, videoEyeArray, 8);
		addTriangleTexCoords(parcEyeArray, 4, parcEyeArray, 9, parcEyeArray, 8);


		// browDrop1 came from the fit that used slot 15, the same slot sent as socket here.
		float browDrop = browDrop1;

		GLES20.glUniform1f(curvatureLoc, browDrop);
		GLES20.glUniform2f(innerCornerLoc, parcEyeArray[18], parcEyeArray[19]); // inner corner of eye
		GLES20.glUniform2f(outerCornerLoc, parcEyeArray[16], parcEyeArray[17]); // outer corner of eye
		GLES20.glUniform2f(socketLoc, parcEyeArray[30], parcEyeArray[31]); // point to lift up or drop (or neither)

		drawTriangleList();

		// first region of the second eye

		this.trianglePositions.clear();
		this.triangleTexCoords.clear();

		// The quad of slots 6, 7, 11 and 10 for the second eye, with its socket at slot 14 and its
		// corners at slots 10 and 11.
		addTriangleVertices(videoEyeArray, 6, videoEyeArray, 7, videoEyeArray, 10);
		addTriangleTexCoords(parcEyeArray, 6, parcEyeArray, 7, parcEyeArray, 10);

		addTriangleVertices(videoEyeArray, 7, videoEyeArray, 10, videoEyeArray, 11);
		addTriangleTexCoords(parcEyeArray, 7, parcEyeArray, 10, parcEyeArray, 11);


		// browDrop2 came from the fit that used slot 14.
		float browDrop0 = browDrop2;

		GLES20.glUniform1f(curvatureLoc, browDrop0);
		GLES20.glUniform2f(innerCornerLoc, parcEyeArray[20], parcEyeArray[21]); // inner corner of eye
		GLES20.glUniform2f(outerCornerLoc, parcEyeArray[22], parcEyeArray[23]); // outer corner of eye
		GLES20.glUniform2f(socketLoc, parcEyeArray[28], parcEyeArray[29]); // point to lift up or drop (or neither)

		drawTriangleList();

		// second region of the second eye
		
		this.trianglePositions.clear();
		this.triangleTexCoords.clear();

		// The quad of slots 2, 3, 11 and 10, sharing the 10–11 edge with the previous region; its
		// value comes from the fit that used slot 12.
		addTriangleVertices(videoEyeArray, 2, videoEyeArray, 3, videoEyeArray, 10);
		addTriangleTexCoords(parcEyeArray, 2, parcEyeArray, 3, parcEyeArray, 10);

		addTriangleVertices(videoEyeArray, 3, videoEyeArray, 11, videoEyeArray, 10);
		addTriangleTexCoords(parcEyeArray, 3, parcEyeArray, 11, parcEyeArray, 10);


		float browLift = browLift2;

		GLES20.glUniform1f(curvatureLoc, browLift);
		GLES20.glUniform2f(innerCornerLoc, parcEyeArray[20], parcEyeArray[21]); // inner corner of eye
		GLES20.glUniform2f(outerCornerLoc, parcEyeArray[22], parcEyeArray[23]); // outer corner of eye
		GLES20.glUniform2f(socketLoc, parcEyeArray[24], parcEyeArray[25]); // point to lift up or drop (or neither)

		drawTriangleList();

	
		// Matches the enable made before the four region draws.
		GLES20.glDisableVertexAttribArray(this.texCoordLoc2);
		GLES20.glDisableVertexAttribArray(this.positionLoc2);

    	// draw wireframe (for debugging)

    	if (debugDraw) {
    		
    		// lineVertices now holds the 110 mesh triangles plus the 8 eye-region triangles, so
    		// this pass draws 118·6 = 708 vertices as 354 segments.
    		int lineVertexCount = this.lineVertices.size() / 2;
    		float[] lines = new float[this.lineVertices.size()];
    		
    		index = 0;
    		for (Object value : this.lineVertices) {
    			lines[index++] = value != null ? (float)value : Float.NaN;
    		}
    		
	    	GLES20.glUseProgram(program3);
	    	GLES20.glUniform3f(colorLoc, 1f, 1f, 1f); // white
	    	GLES20.glLineWidth(1.0f);
			
			// lineVertexCount·4·2 bytes is the same as lines.length·4.
			this.lineBuffer = ByteBuffer.allocateDirect(lineVertexCount * 4 * 2).order(ByteOrder.nativeOrder())
					.asFloatBuffer();
			this.lineBuffer.put(lines);
			((Buffer) this.lineBuffer).position(0);
	
			GLES20.glVertexAttribPointer(this.positionLoc3, 2, GLES20.GL_FLOAT, false, 2*4, this.lineBuffer);
	
			GLES20.glEnableVertexAttribArray(this.positionLoc3);
			GLES20.glDrawArrays(GLES20.GL_LINES, 0, lineVertexCount);
			GLES20.glDisableVertexAttribArray(this.positionLoc3);
    	}
	}
	
	
	/**
	 * Copies the current lists into fixed 12-float arrays, refills positionBuffer2 and
	 * texCoordBuffer2 in place and draws six vertices. Callers must queue exactly two triangles:
	 * more than 12 floats throws ArrayIndexOutOfBoundsException, and fewer leave zeros that are
	 * still drawn. The two buffers must already have been allocated by drawFrame.
	 */
	private void drawTriangleList() {
		
		float vertices[] = new float[6 * 2]; 
		
		int index = 0;
		
		for (Object value : this.trianglePositions) {
			
			// A null entry becomes NaN, as in the mesh conversion.
			vertices[index++] = value != null ? (float)value : Float.NaN;
		}
			
		float texCoords[] = new float[6 * 2]; 
		
		index = 0;
		
		for (Object value : this.triangleTexCoords) {
			
			texCoords[index++] = value != null ? (float)value : Float.NaN;
		}

		((Buffer) this.positionBuffer2).clear();
		// The clear just above resets position and limit, so put writes from index 0 with the full
		// 12-float capacity.
		this.positionBuffer2.put(vertices);
		((Buffer) this.positionBuffer2).position(0);

		((Buffer) this.texCoordBuffer2).clear();
		this.texCoordBuffer2.put(texCoords);
		((Buffer) this.texCoordBuffer2).position(0);

		// The pointers are set again on each call, so each of the four draws reads the buffers as
		// they were just refilled.
		GLES20.glVertexAttribPointer(this.positionLoc2, 2, GLES20.GL_FLOAT, false, 2*4, this.positionBuffer2);
		GLES20.glVertexAttribPointer(this.texCoordLoc2, 2, GLES20.GL_FLOAT, false, 2*4, this.texCoordBuffer2);
		
		// Six vertices, two triangles, fixed to match the 12-float arrays.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
	}

	@Override
	public final void onViewportChanged(int width, int height) {

		// Only forwards to BaseFilter; the this.width and this.height that drawFrame reads are not
		// declared in this class.
		super.onViewportChanged(width, height);
	}
}
