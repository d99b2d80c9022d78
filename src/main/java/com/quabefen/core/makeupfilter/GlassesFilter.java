/*
 * Draws a glasses image, with an optional lens texture, over the camera frame, placed from tracked
 * eye and nose landmarks. setFaceData stores the landmark arrays, and each onDraw runs updatePose
 * before drawing. updatePose projects three face points to the screen and solves an affine map
 * that sends them to fixed spots in the glasses image. It evaluates that map at the four screen
 * corners, giving the per-vertex glasses texture coordinates. onInit must run before drawing,
 * because it looks up the shader locations and allocates the coordinate buffer that updatePose
 * fills.
 */
package com.quabefen.core.makeupfilter;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import com.quabefen.core.matrix.Matrix;
import com.quabefen.core.matrix.MatrixMath;
import com.quabefen.core.matrix.SingularMatrixException;
import com.quabefen.core.opengl.GlUtils;
import com.quabefen.core.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlassesFilter extends BaseFilter {

    private FloatBuffer texCoordBuffer;
    private float[] eyesPoints;
    private float[] eyesPointsRelative;
    private float[] faceRotation;
    private float[] faceTranslation;
    private float[] nosePoints;
    private int glassesTexture;
    private int lensTexture;
    private int texCoordGlassesLocation;
    private int glassesTextureLocation;
    private int lensTextureLocation;
    private int refractionLocation;
    private int leftLocation;
    private int rightLocation;
    private PointF leftPoint;
    private PointF rightPoint;
    /**
     * Where the left eye, right eye and bridge point should land in the glasses image's texture
     * space; the two eye targets share nearly the same y.
     */
    private static final PointF leftTarget = new PointF(0.34f, 0.4333f);
    private static final PointF rightTarget = new PointF(0.66f, 0.433f);
    private static final PointF centerTarget = new PointF(0.5f, 0.6467f);
    private float[] coeffX;
    private float[] coeffY;

    static {
        System.loadLibrary("VisageWrapper");
    }

    public GlassesFilter() {

        super(getVertexShader(), getFragmentShader());
    }

    private static native String getVertexShader();
    private static native String getFragmentShader();


    @Override
    public final void onSizeChanged(int width, int height) {

        super.onSizeChanged(width, height);
    }


    /**
     * Reads the arrays last passed to setFaceData, so setFaceData must run before the first draw.
     */
    private void updatePose() {

        Log.i("Rotation", "" + faceRotation[0] + " " + faceRotation[1] + " " + faceRotation[2] + " ");
        Log.i("Translation", "" + faceTranslation[0] + " " + faceTranslation[1] + " " + faceTranslation[2] + " ");


        float[] le1 = GlUtils.getPoint(eyesPoints, 7);
        float[] le2 = GlUtils.getPoint(eyesPoints, 11);
        float[] re1 = GlUtils.getPoint(eyesPoints, 10);
        float[] re2 = GlUtils.getPoint(eyesPoints, 6);
        float[] center = GlUtils.getPoint(nosePoints, 2);
        float[] n1 = GlUtils.getPoint(nosePoints, 1);
        float[] n2 = GlUtils.getPoint(nosePoints, 0);
        float[] n3 = GlUtils.midpoint(n1, n2);

        // Unit vector from n3, the midpoint of nose points 1 and 0, toward nose point 2.
        final float[] faceNormal = GlUtils.normalize(GlUtils.subtract(center, n3));


        final float[] eyedirleft = GlUtils.midpoint(le1, le2);
        final float[] eyedirright = GlUtils.midpoint(re1, re2);
        // Each eye midpoint is shifted one unit along faceNormal before projection, so the anchors
        // move with head orientation.
        final float[] left = GlUtils.add(eyedirleft, faceNormal);
        final float[] right = GlUtils.add(eyedirright, faceNormal);
        final float dotleftright = GlUtils.distance(left, right);
        final float[] leftRight = GlUtils.midpoint(left, right);
        final float dd = GlUtils.distance(leftRight, n3);

        // Move from between the eyes towards the nose by a third of the eye distance
        final float xx = leftRight[0] + (n3[0] - leftRight[0]) * dotleftright / 3f / dd;
        final float yy = leftRight[1] + (n3[1] - leftRight[1]) * dotleftright / 3f / dd;
        final float zz = leftRight[2] + (n3[2] - leftRight[2]) * dotleftright / 3f / dd;

        // The projected points are kept in fields because onDraw also passes them to the shader as
        // the left and right uniforms.
        leftPoint = GlUtils.project(left, width, height);
        rightPoint = GlUtils.project(right, width, height);

        PointF namestani = GlUtils.project(new float[]{xx, yy, zz}, width, height);

        // On a singular fit, the buffer keeps the previous frame's coordinates.
        float[] cc = computeCornerPoints(leftPoint, rightPoint, namestani, leftTarget, rightTarget, centerTarget);
        if (cc == null) {
            return;
        }
        // put writes the eight floats from position 0. Resetting the position lets the next frame
        // overwrite them and lets GL read from the start; otherwise a second put would overflow
        // the 8-float buffer.
        texCoordBuffer.put(cc);
        texCoordBuffer.position(0);


    }

    // Solves the affine mapping of the three points onto their targets and
    // returns the mapped texture coordinates of the four screen corners.
    private float[] computeCornerPoints(PointF point1, PointF point2, PointF point3,
                                        PointF transformedPoint1, PointF transformedPoint2, PointF transformedPoint3) {
        // Each row [1, x, y] means the solved coefficients give u = c0 + c1*x + c2*y. Collinear or
        // coincident points make this matrix singular.
        Matrix mat1 = new Matrix(new float[][]{
                {1, point1.x, point1.y},
                {1, point2.x, point2.y},
                {1, point3.x, point3.y}
        });


        Matrix m2 = null;
        try {
            m2 = MatrixMath.invert(mat1);
        } catch (SingularMatrixException e) {
            return null;
        }

        float targetX[] = new float[]{transformedPoint1.x, transformedPoint2.x, transformedPoint3.x};
        float targetY[] = new float[]{transformedPoint1.y, transformedPoint2.y, transformedPoint3.y};

        // Example: left (-0.5,0), right (0.5,0) and bridge (0,-0.5) give coeffX = (0.5, 0.32, 0),
        // so u is 0.5 - 0.32 = 0.18 at x = -1 and 0.82 at x = 1.
        coeffX = MatrixMath.multiply(m2, targetX);
        coeffY = MatrixMath.multiply(m2, targetY);


        // Evaluates the map at the corners (-1,1), (1,1), (-1,-1), (1,-1), interleaving u and v.
        // This gives one pair per vertex of the four-vertex strip drawn in onDraw.
        float[] ff = new float[]{
                MatrixMath.dot(coeffX, new float[]{1, -1, 1}),
                MatrixMath.dot(coeffY, new float[]{1, -1, 1}),
                MatrixMath.dot(coeffX, new float[]{1, 1, 1}),
                MatrixMath.dot(coeffY, new float[]{1, 1, 1}),
                MatrixMath.dot(coeffX, new float[]{1, -1, -1}),
                MatrixMath.dot(coeffY, new float[]{1, -1, -1}),
                MatrixMath.dot(coeffX, new float[]{1, 1, -1}),
                MatrixMath.dot(coeffY, new float[]{1, 1, -1}),
        };


        return ff;
    }


    @Override
    public final void onInit() {

        super.onInit();

        texCoordGlassesLocation = GLES20.glGetAttribLocation(program, "vTexCoordGlasses");
        glassesTextureLocation = GLES20.glGetUniformLocation(program, "sTextureGlasses");
        lensTextureLocation = GLES20.glGetUniformLocation(program, "sTextureLenses");
        refractionLocation = GLES20.glGetUniformLocation(program, "enableRefraction");
        leftLocation = GLES20.glGetUniformLocation(program, "left");
        rightLocation = GLES20.glGetUniformLocation(program, "right");


        // 8 floats of 4 bytes hold one (u, v) pair for each of the four vertices. Native byte
        // order is required for GL to read the direct buffer.
        texCoordBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();

    }


    @Override
    public final void setFaceData(FaceData data) {
        // The arrays are stored by reference, not copied.
        eyesPoints = data.eyesPoints;
        eyesPointsRelative = data.eyesPointsRelative;
        faceRotation = data.faceRotation;
        faceTranslation = data.faceTranslation;
        nosePoints = data.nosePoints;

    }


    @Override
    public final void onDraw(final int cameraTexture,
                             final FloatBuffer vertexBuffer,
                             final FloatBuffer textureBuffer) {

        // Recomputes texCoordBuffer, leftPoint and rightPoint before any of them is sent to GL.
        updatePose();


        GLES20.glUseProgram(program);


        // Glasses, camera and lens use units 3, 4 and 5, and each sampler uniform is set to the
        // matching unit index.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glassesTexture);
        GLES20.glUniform1i(glassesTextureLocation, 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTexture);
        GLES20.glUniform1i(textureLocation, 4);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lensTexture);
        GLES20.glUniform1i(lensTextureLocation, 5);

        // A lens texture id of -1, set by setLensBitmap(null), turns refraction off in the shader.
        GLES20.glUniform1i(refractionLocation, lensTexture == -1 ? 0 : 1);
        // Maps projected coordinates from [-1, 1] to [0, 1]; for example, -0.5 becomes 0.25.
        GLES20.glUniform2f(leftLocation, (leftPoint.x + 1f) / 2, (leftPoint.y + 1f) / 2);
        GLES20.glUniform2f(rightLocation, (rightPoint.x + 1f) / 2, (rightPoint.y + 1f) / 2);


        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        // A stride of 8 bytes equals two tightly packed floats.
        GLES20.glVertexAttribPointer(texCoordGlassesLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glEnableVertexAttribArray(texCoordGlassesLocation);
        // Four strip vertices cover the quad whose corners match the order of the coordinates
        // written by computeCornerPoints.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glDisableVertexAttribArray(texCoordGlassesLocation);
    }

    public final void setGlassesBitmap(Bitmap bitmap) {
        // Deletes the current texture before uploading the new bitmap, so each call replaces the
        // old texture. This needs the GL context current on the calling thread.
        GLES20.glDeleteTextures(1, new int[]{glassesTexture}, 0);
        glassesTexture = GlUtils.loadTexture(bitmap);
    }

    public final void setLensBitmap(Bitmap bitmap) {
        // -1 marks the absence of a lens texture, so deletion is skipped then.
        if (lensTexture != -1) {
            GLES20.glDeleteTextures(1, new int[]{lensTexture}, 0);
        }
        if (bitmap == null) {
            lensTexture = -1;
        } else {
            lensTexture = GlUtils.loadTexture(bitmap);
        }
    }


}
