/*
 * Renders an eyebrow effect onto a face frame in three GPU passes per draw call. setSize allocates
 * two offscreen color targets, a quarter-size one for the eyebrow layer and a full-size one for
 * the warped frame. linkProgram compiles the three shader programs and caches their locations.
 * Both need a current GL context and must run before draw. draw turns the FaceData landmarks into
 * per-point warp parameters, renders the bitmap-based eyebrow layer into the small target, warps
 * the input frame into the large target, then composites both into whatever framebuffer and
 * viewport were bound when it was called; caller-set fields such as sourceBitmap, transformMatrix,
 * baseWarp, eyebrowColor, eyeSide, alphaFactor and coverage feed these passes.
 */
package app.face.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.elmera.trycore.opengl.model.FaceData;

import app.makeup.render.shader.CopyShaders;
import app.makeup.render.shader.EyebrowWarpShaders;
import app.makeup.render.shader.SideWarpShaders;
import app.gl2.GlUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

public class EyebrowWarpFilter extends ShaderProgram {
    /**
     * Fixed canvas targets for solveWarpMatrices: each side maps three of its eyebrow landmarks
     * onto these same three points, so both sides share one target triangle.
     */
    public static final PointF anchorPointA = GlUtils.mapToCanvas(0.74f, 0.52f);
    public static final PointF anchorPointB = GlUtils.mapToCanvas(0.19f, 0.45f);
    public static final PointF anchorPointC = GlUtils.mapToCanvas(0.52f, 0.34f);
    /**
     * Uploaded to faceTexture only inside draw and only while bitmapDirty is true; replacing it
     * without setting bitmapDirty keeps the old texture.
     */
    public Bitmap sourceBitmap;
    public String bitmapName;
    public int sideWarpProgram;
    public int positionLocation;
    public int texCoordLeftLocation;
    public int texCoordRightLocation;
    public int textureLeftLocation;
    public int textureRightLocation;
    /**
     * Index 0 holds the quarter-size eyebrow target and index 1 the full-size warp target;
     * framebufferTextures uses the same indices, and both arrays are rebuilt on every setSize.
     */
    public int[] framebuffers;
    public int[] framebufferTextures;
    /**
     * Integer division, so a 1080x1920 surface gives a 270x480 eyebrow target, and widths or
     * heights below 4 give a zero-sized one.
     */
    public int quarterWidth;
    public int quarterHeight;
    /**
     * Width divided by height, set in setSize and passed both to the warp shader and to the scaled
     * distance used for the radii.
     */
    public float aspectRatio;
    /**
     * Chooses the offset added to baseWarp in draw: 0 gives -0.4, 1 gives -0.2, any other value
     * gives 0.
     */
    public int eyeSide;
    public int copyProgram;
    public int warpProgram;
    public int copyPositionLocation;
    public int copyTexCoordLocation;
    public int copyTextureLocation;
    public int copyEyebrowTextureLocation;
    public int eyebrowColorLocation;
    public int alphaFactorLocation;
    public int coverageLocation;
    public int warpPositionLocation;
    public int warpTexCoordLocation;
    public int aspectRatioLocation;
    public int radiiLeftLocation;
    public int radiiRightLocation;
    public int leftEyebrowPointsLocation;
    public int rightEyebrowPointsLocation;
    public int deltasLeftLocation;
    public int deltasRightLocation;
    public int upLocation;
    public int scaleRatioLeftLocation;
    public int scaleRatioRightLocation;
    public int textureLocation;
    /**
     * Holds one texture name; it is 0 until the first upload, and GL ignores a request to delete
     * name 0.
     */
    public int[] faceTexture = new int[1];
    /**
     * 32 bytes is room for eight floats, four 2D texture coordinates for the four-vertex strip;
     * put throws BufferOverflowException if the coordinate array is longer.
     */
    public FloatBuffer texCoordRightBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer texCoordLeftBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public float alphaFactor;
    public float coverage;
    public float[] eyebrowColor;
    /**
     * Nine x,y pairs laid out for the vec2 uniform arrays uploaded in pass 2.
     */
    public float[] leftEyebrowPoints = new float[18];
    public float[] rightEyebrowPoints = new float[18];
    public float[] unusedPointsLeft = new float[18];
    public float[] unusedPointsRight = new float[18];
    /**
     * Nine per-point base scale values; draw reads it without a null check, so it must be set
     * before the first draw, as must transformMatrix and eyebrowColor.
     */
    public float[] baseWarp;
    public float[] deltasLeft = new float[9];
    public float[] deltasRight = new float[9];
    /**
     * Read as nine values, each divided by entry 4, so entry 4 acts as the reference and must not
     * be zero.
     */
    public float[] transformMatrix;
    public float[] scaleRatiosLeft = new float[9];
    public float[] scaleRatiosRight = new float[9];
    /**
     * Every entry gets the same value per side in draw.
     */
    public float[] radiiLeft = new float[9];
    public float[] radiiRight = new float[9];
    /**
     * Not normalised: its length equals the distance between the two eye corner points.
     */
    public float[] upVector = new float[2];
    public float[] texCoordLeftData;
    public float[] texCoordRightData;
    /**
     * Set by linkProgram, so the first draw after linking uploads sourceBitmap; draw clears it
     * once the upload is done.
     */
    public boolean bitmapDirty;

    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        int[] previousFramebuffer = new int[1];
        // Saves the current framebuffer binding so it can be restored at the end; otherwise the
        // last framebuffer bound below would stay bound for the caller.
        GLES20.glGetIntegerv(36006, previousFramebuffer, 0);
        this.quarterWidth = this.width / 4;
        this.quarterHeight = this.height / 4;
        // Frees the previous targets first so repeated resizes do not leak GL objects.
        if (this.framebufferTextures != null) {
            GLES20.glDeleteTextures(this.framebufferTextures.length, this.framebufferTextures, 0);
            this.framebufferTextures = null;
        }
        if (this.framebuffers != null) {
            GLES20.glDeleteFramebuffers(this.framebuffers.length, this.framebuffers, 0);
            this.framebuffers = null;
        }
        this.framebuffers = new int[2];
        this.framebufferTextures = new int[2];
        GLES20.glGenFramebuffers(2, this.framebuffers, 0);
        GLES20.glGenTextures(2, this.framebufferTextures, 0);
        // Quarter-size target for the eyebrow texture pass
        GLES20.glBindTexture(3553, this.framebufferTextures[0]);
        // RGBA bytes with no initial data: the storage is allocated empty and filled only when
        // pass 1 renders into it.
        GLES20.glTexImage2D(3553, 0, 6408, this.quarterWidth, this.quarterHeight, 0, 6408, 5121, null);
        // Linear filtering with clamp-to-edge on both axes; this quarter-size texture is later
        // sampled across the caller's full viewport in pass 3.
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.framebufferTextures[0], 0);
        // Full-size target for the warped face
        GLES20.glBindTexture(3553, this.framebufferTextures[1]);
        // Full width and height, unlike target 0, so the warped frame keeps the input's
        // resolution.
        GLES20.glTexImage2D(3553, 0, 6408, w, h, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        // setSize restores the binding it found on entry; draw reads whatever is bound at its
        // own start as the target to restore.
        GLES20.glBindFramebuffer(36160, this.framebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.framebufferTextures[1], 0);
        GLES20.glBindFramebuffer(36160, previousFramebuffer[0]);
        // Float division; a height of 0 gives Infinity or NaN, which then reaches the shader and
        // the radius calculation.
        this.aspectRatio = ((float) this.width) / ((float) this.height);
    }

    @Override
    public void linkProgram() {
        // Pass 1 program: samples one texture through two coordinate sets, one per eyebrow side.
        this.sideWarpProgram = GlUtils.createProgram(SideWarpShaders.vertexShader, SideWarpShaders.fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.sideWarpProgram, SideWarpShaders.var_VPOSITION);
        this.texCoordLeftLocation = GLES20.glGetAttribLocation(this.sideWarpProgram, SideWarpShaders.var_VTEXCOORDLEFT);
        this.texCoordRightLocation = GLES20.glGetAttribLocation(this.sideWarpProgram, SideWarpShaders.var_VTEXCOORDRIGHT);
        this.textureLeftLocation = GLES20.glGetUniformLocation(this.sideWarpProgram, SideWarpShaders.var_STEXTURELEFT);
        this.textureRightLocation = GLES20.glGetUniformLocation(this.sideWarpProgram, SideWarpShaders.var_STEXTURERIGHT);
        // Pass 3 program: combines the warped frame with the eyebrow target, tinted by color,
        // alpha factor and coverage uniforms.
        this.copyProgram = GlUtils.createProgram(CopyShaders.vertexShader, CopyShaders.fragmentShader);
        this.copyPositionLocation = GLES20.glGetAttribLocation(this.copyProgram, CopyShaders.var_VPOSITION);
        this.copyTexCoordLocation = GLES20.glGetAttribLocation(this.copyProgram, CopyShaders.var_VTEXCOORD);
        this.copyTextureLocation = GLES20.glGetUniformLocation(this.copyProgram, CopyShaders.var_STEXTURE);
        this.copyEyebrowTextureLocation = GLES20.glGetUniformLocation(this.copyProgram, CopyShaders.var_SEYEBROWTEXTURE);
        this.eyebrowColorLocation = GLES20.glGetUniformLocation(this.copyProgram, CopyShaders.var_EYEBROWCOLOR);
        this.alphaFactorLocation = GLES20.glGetUniformLocation(this.copyProgram, CopyShaders.var_ALPHAFACTOR);
        this.coverageLocation = GLES20.glGetUniformLocation(this.copyProgram, CopyShaders.var_COVERAGE);
        // Pass 2 program: receives nine points, deltas, radii and scale ratios per side, plus the
        // up vector and aspect ratio.
        this.warpProgram = GlUtils.createProgram(EyebrowWarpShaders.vertexShader, EyebrowWarpShaders.fragmentShader);
        this.warpPositionLocation = GLES20.glGetAttribLocation(this.warpProgram, EyebrowWarpShaders.var_VPOSITION);
        this.warpTexCoordLocation = GLES20.glGetAttribLocation(this.warpProgram, EyebrowWarpShaders.var_VTEXCOORD);
        this.aspectRatioLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_ASPECTRATIO);
        this.radiiLeftLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_RADIILEFT);
        this.radiiRightLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_RADIIRIGHT);
        this.leftEyebrowPointsLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_LEFTEYEBROWPOINTS);
        this.rightEyebrowPointsLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_RIGHTEYEBROWPOINTS);
        this.deltasLeftLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_DELTASLEFT);
        this.deltasRightLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_DELTASRIGHT);
        this.upLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_UP);
        this.scaleRatioLeftLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_SCALERATIOLEFT);
        this.scaleRatioRightLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_SCALERATIORIGHT);
        this.textureLocation = GLES20.glGetUniformLocation(this.warpProgram, EyebrowWarpShaders.var_TEXTURE);
        // Forces the next draw to upload sourceBitmap again for the newly linked programs.
        this.bitmapDirty = true;
    }

    @Override
    public synchronized void draw(int inputTexture, FaceData face, FloatBuffer screenBuffer, FloatBuffer inputBuffer) {
        int[] oldFramebuffer = new int[1];
        // Captures the caller's framebuffer and viewport; pass 3 restores both so the composite
        // lands where the caller was drawing.
        GLES20.glGetIntegerv(36006, oldFramebuffer, 0);
        int[] oldViewport = new int[4];
        GLES20.glGetIntegerv(2978, oldViewport, 0);
        // Rebuilds the face texture once after linking or whenever a caller sets bitmapDirty;
        // sourceBitmap must be non-null at that point.
        if (this.bitmapDirty) {
            GLES20.glDeleteTextures(1, this.faceTexture, 0);
            this.faceTexture[0] = GlUtils.createPowerOfTwoTexture(this.sourceBitmap);
            this.bitmapDirty = false;
        }
        // Relative points feed the 3D distance measures below; the plain points feed the 2D
        // uniforms, radii and warp matrices.
        float[] eyebrowsPointsR = face.eyebrowPointsRelative;
        float[] eyebrowsPointsN = face.eyebrowPoints;

        // The left side uses landmarks 1, 7, 3, 9, 5 in that order along the brow.
        PointF eyebrowPoint5 = GlUtils.getPointAt(eyebrowsPointsN, 5);
        PointF eyebrowPoint1 = GlUtils.getPointAt(eyebrowsPointsN, 1);
        PointF eyebrowPoint3 = GlUtils.getPointAt(eyebrowsPointsN, 3);
        PointF eyebrowPoint7 = GlUtils.getPointAt(eyebrowsPointsN, 7);
        PointF eyebrowPoint9 = GlUtils.getPointAt(eyebrowsPointsN, 9);
        // Nine points along the left eyebrow: the landmarks plus midpoints between them
        PointF[] eyebrowPoints = {
                eyebrowPoint1,
                GlUtils.midpoint(eyebrowPoint1, eyebrowPoint7),
                eyebrowPoint7,
                GlUtils.midpoint(eyebrowPoint7, eyebrowPoint3),
                eyebrowPoint3,
                GlUtils.midpoint(eyebrowPoint3, eyebrowPoint9),
                eyebrowPoint9,
                GlUtils.midpoint(eyebrowPoint9, eyebrowPoint5),
                eyebrowPoint5
        };

        // for right eyebrow
        PointF eyebrowPoint4 = GlUtils.getPointAt(eyebrowsPointsN, 4);
        PointF eyebrowPoint0 = GlUtils.getPointAt(eyebrowsPointsN, 0);
        PointF eyebrowPoint2 = GlUtils.getPointAt(eyebrowsPointsN, 2);
        PointF eyebrowPoint6 = GlUtils.getPointAt(eyebrowsPointsN, 6);
        PointF eyebrowPoint8 = GlUtils.getPointAt(eyebrowsPointsN, 8);

        PointF[] eyebrowPoints2 = {
                eyebrowPoint0,
                GlUtils.midpoint(eyebrowPoint0, eyebrowPoint6),
                eyebrowPoint6,
                GlUtils.midpoint(eyebrowPoint6, eyebrowPoint2),
                eyebrowPoint2,
                GlUtils.midpoint(eyebrowPoint2, eyebrowPoint8),
                eyebrowPoint8,
                GlUtils.midpoint(eyebrowPoint8, eyebrowPoint4),
                eyebrowPoint4
        };

        // Flattens each nine-point list into x,y pairs; for example point 2 lands at indices 4 and
        // 5.
        for (int i = 0; i < 9; i++) {
            this.leftEyebrowPoints[i * 2] = eyebrowPoints[i].x;
            this.leftEyebrowPoints[(i * 2) + 1] = eyebrowPoints[i].y;
            this.rightEyebrowPoints[i * 2] = eyebrowPoints2[i].x;
            this.rightEyebrowPoints[(i * 2) + 1] = eyebrowPoints2[i].y;
        }

        // Eye landmarks 7 and 10 define the reference line used both here and for the up vector.
        float[] eyePoints = face.eyesPointsRelative;
        float[] eyebrowVertex1 = GlUtils.getVertex3(eyebrowsPointsR, 1);
        float[] eyebrowVertex7 = GlUtils.getVertex3(eyebrowsPointsR, 7);
        float[] eyebrowVertex3 = GlUtils.getVertex3(eyebrowsPointsR, 3);
        float[] eyebrowVertex9 = GlUtils.getVertex3(eyebrowsPointsR, 9);
        float[] eyebrowVertex5 = GlUtils.getVertex3(eyebrowsPointsR, 5);
        float[] eyebrowVertex0 = GlUtils.getVertex3(eyebrowsPointsR, 0);
        float[] eyebrowVertex6 = GlUtils.getVertex3(eyebrowsPointsR, 6);
        float[] eyebrowVertex2 = GlUtils.getVertex3(eyebrowsPointsR, 2);
        float[] eyebrowVertex8 = GlUtils.getVertex3(eyebrowsPointsR, 8);
        float[] eyebrowVertex4 = GlUtils.getVertex3(eyebrowsPointsR, 4);
        float[][] eyebrowVertices = {eyebrowVertex1, eyebrowVertex7, eyebrowVertex3, eyebrowVertex9, eyebrowVertex5};
        float[][] eyebrowVertices2 = {eyebrowVertex0, eyebrowVertex6, eyebrowVertex2, eyebrowVertex8, eyebrowVertex4};

        float[] eyeEndLeft = GlUtils.getVertex3(eyePoints, 7);
        float[] eyeEndRight = GlUtils.getVertex3(eyePoints, 10);
        float[] left9 = new float[9];
        float[] right9 = new float[9];
        // Even slots get the distance from each of the five landmark vertices to the eye line, so
        // slot 4 holds landmark 3 on the left and landmark 2 on the right.
        for (int i = 0; i < 5; i++) {
            left9[i * 2] = GlUtils.distancePointToLine(eyebrowVertices[i], eyeEndLeft, eyeEndRight);
            right9[i * 2] = GlUtils.distancePointToLine(eyebrowVertices2[i], eyeEndLeft, eyeEndRight);
        }
        // Odd entries are the average of their two even neighbours
        for (int i = 0; i < 4; i++) {
            // For example slot 0 = 0.10 and slot 2 = 0.14 give slot 1 = 0.12.
            left9[(i * 2) + 1] = (left9[(i * 2) + 0] + left9[(i * 2) + 2]) / 2.0f;
            right9[(i * 2) + 1] = (right9[(i * 2) + 0] + right9[(i * 2) + 2]) / 2.0f;
        }
        float[] transformed9 = new float[9];
        // Dividing by entry 4 makes transformed9[4] exactly 1 whenever entry 4 is finite and
        // nonzero.
        for (int i = 0; i < 9; i++) {
            transformed9[i] = this.transformMatrix[i] / this.transformMatrix[4];
        }
        // Each side's measured profile is also divided by its own slot 4, so both profiles equal 1
        // there and deltas[4] is 0; elsewhere a target of 1.2 against a measured 1.0 gives -(0.2)
        // * 0.025 = -0.005.
        for (int i = 0; i<9; i++) {
            float deltaLeft = (transformed9[i] - (left9[i] / left9[4]));
            float dRigth = (transformed9[i] - (right9[i] / right9[4]));
            this.deltasLeft[i] = (-deltaLeft) * 0.025f;
            this.deltasRight[i] = (-dRigth) * 0.025f;
        }
        float bottomRatio;
        if (this.eyeSide == 0) {
            bottomRatio = -0.4f;
        } else if (this.eyeSide == 1) {
            bottomRatio = -0.2f;
        } else if (this.eyeSide== 2) {
            bottomRatio = -0.0f;
        } else {
            bottomRatio = 0.0f;
        }
        float[] eye = face.eyesPoints;
        PointF eyeStartPoint = GlUtils.getPointAt(eye, 7);
        PointF eyeEndPoint = GlUtils.getPointAt(eye, 10);
        // Perpendicular to the line through the eye corners
        this.upVector[0] = eyeEndPoint.y - eyeStartPoint.y;
        this.upVector[1] = -(eyeEndPoint.x - eyeStartPoint.x);
        // The aspect-scaled distance from the middle landmark of each side (3 left, 2 right) to
        // the eye line sets that side's radius; a distance of 0.2 gives 0.35 * 0.2 = 0.07 for all
        // nine points.
        float left1  = GlUtils.distancePointToLineScaled(eyebrowPoint3, eyeStartPoint, eyeEndPoint, this.aspectRatio);
        float right1 = GlUtils.distancePointToLineScaled(eyebrowPoint2, eyeStartPoint, eyeEndPoint, this.aspectRatio);

        for (int i = 0; i < 9; i++) {
            this.radiiLeft[i] = 0.35f * left1;
            this.radiiRight[i] = 0.35f * right1;
        }
        // For example baseWarp[i] = 0.5 with eyeSide 1 gives 0.3 on both sides before attenuation.
        for (int i = 0; i < 9; i++) {
            this.scaleRatiosLeft[i] = this.baseWarp[i] + (bottomRatio);
            this.scaleRatiosRight[i] = this.baseWarp[i] + (bottomRatio);
        }
        // Math.sin takes radians; the result is narrowed to float precision before widening back
        // to double.
        double sin = (float) Math.sin(face.faceRotation[1]);
        // Attenuate the side turned away from the camera
        if (sin < 0.0d) {
            for (int i = 0; i < 9; i++) {
                this.scaleRatiosLeft[i] = (float) (this.scaleRatiosLeft[i] * Math.pow((sin + 1.0d), i));
            }
        } else {
            for (int i = 0; i < 9; i++) {
                this.scaleRatiosRight[i] = (float) (this.scaleRatiosRight[i] * Math.pow((1.0d - sin), i));
            }
        }
        // Only three points per side reach solveWarpMatrices: landmarks 5, 1 and one of 3 or 7 on
        // the left, and 4, 0 and one of 6 or 2 on the right.
        PointF leftPointOnBitmap1 = GlUtils.toNdc(eyebrowsPointsN, 5);
        PointF leftPointOnBitmap2 = GlUtils.toNdc(eyebrowsPointsN, 1);
        PointF leftPointOnBitmap3 = GlUtils.toNdc(eyebrowsPointsN, 7);
        PointF leftPointOnBitmap4 = GlUtils.toNdc(eyebrowsPointsN, 3);
        PointF rightPointOnBitmap1 = GlUtils.toNdc(eyebrowsPointsN, 4);
        PointF rightPointOnBitmap2 = GlUtils.toNdc(eyebrowsPointsN, 0);
        PointF rightPointOnBitmap3 = GlUtils.toNdc(eyebrowsPointsN, 6);
        PointF rightPointOnBitmap4 = GlUtils.toNdc(eyebrowsPointsN, 2);

        // Head-turn selection: sin 0.5 keeps left 3 and right 6; sin 0 gives left 3 and right 2;
        // sin -0.5 gives left 7 and right 2.
        if (!(sin > 0.4d)) {
            if (sin < -0.4d) {
                leftPointOnBitmap4 = leftPointOnBitmap3;
            }
            rightPointOnBitmap3 = rightPointOnBitmap4;
        }

        List<?> matrices1 = GlUtils.solveWarpMatrices(
                leftPointOnBitmap1, leftPointOnBitmap2, leftPointOnBitmap4,
                anchorPointA, anchorPointB, anchorPointC
        );
        List<?> matrices2 = GlUtils.solveWarpMatrices(
                rightPointOnBitmap1, rightPointOnBitmap2, rightPointOnBitmap3,
                anchorPointA, anchorPointB, anchorPointC
        );
        // Only element 2 of each result is used, as pass 1 texture coordinates; the cast fails at
        // runtime if that element is not a float array.
        this.texCoordLeftData = (float[]) matrices1.get(2);
        this.texCoordRightData = (float[]) matrices2.get(2);

        // Pass 1: render the eyebrow texture into the quarter-size target
        GLES20.glUseProgram(this.sideWarpProgram);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, screenBuffer);
        ((Buffer) this.texCoordLeftBuffer).clear();
        this.texCoordLeftBuffer.put(this.texCoordLeftData);
        ((Buffer) this.texCoordLeftBuffer).position(0);
        GLES20.glEnableVertexAttribArray(this.texCoordLeftLocation);
        GLES20.glVertexAttribPointer(this.texCoordLeftLocation, 2, 5126, false, 0, this.texCoordLeftBuffer);
        ((Buffer) this.texCoordRightBuffer).clear();
        this.texCoordRightBuffer.put(this.texCoordRightData);
        ((Buffer) this.texCoordRightBuffer).position(0);
        GLES20.glEnableVertexAttribArray(this.texCoordRightLocation);
        GLES20.glVertexAttribPointer(this.texCoordRightLocation, 2, 5126, false, 0, this.texCoordRightBuffer);
        // Pass 1 draws with the quarter-size viewport so the strip fills the whole small target;
        // the transparent clear leaves uncovered pixels at zero alpha.
        GLES20.glBindFramebuffer(36160, this.framebuffers[0]);
        GLES20.glViewport(0, 0, this.quarterWidth, this.quarterHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        // The same face texture is bound on units 0 and 1; the two samplers differ only in the
        // coordinates each side supplies.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, this.faceTexture[0]);
        GLES20.glUniform1i(this.textureLeftLocation, 0);
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.faceTexture[0]);
        GLES20.glUniform1i(this.textureRightLocation, 1);
        // A four-vertex triangle strip, forming the quad given by screenBuffer.
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordRightLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLeftLocation);
        // Pass 2: warp the input frame around the eyebrows into the full-size target
        GLES20.glBindFramebuffer(36160, this.framebuffers[1]);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUseProgram(this.warpProgram);
        GLES20.glUniform2fv(this.leftEyebrowPointsLocation, 9, this.leftEyebrowPoints, 0);
        GLES20.glUniform2fv(this.rightEyebrowPointsLocation, 9, this.rightEyebrowPoints, 0);
        GLES20.glUniform2fv(-1, 9, this.unusedPointsLeft, 0);
        GLES20.glUniform2fv(-1, 9, this.unusedPointsRight, 0);
        GLES20.glUniform1fv(this.deltasLeftLocation, 9, this.deltasLeft, 0);
        GLES20.glUniform1fv(this.deltasRightLocation, 9, this.deltasRight, 0);
        GLES20.glUniform2f(this.upLocation, this.upVector[0], this.upVector[1]);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, inputTexture);
        GLES20.glUniform1i(this.textureLocation, 0);
        GLES20.glEnableVertexAttribArray(this.warpPositionLocation);
        // A stride of 8 bytes is two floats, the same tight packing the other passes get with
        // stride 0.
        GLES20.glVertexAttribPointer(this.warpPositionLocation, 2, 5126, false, 8, screenBuffer);
        GLES20.glEnableVertexAttribArray(this.warpTexCoordLocation);
        GLES20.glVertexAttribPointer(this.warpTexCoordLocation, 2, 5126, false, 8, inputBuffer);
        GLES20.glUniform1f(this.aspectRatioLocation, this.aspectRatio);
        GLES20.glUniform1fv(this.radiiLeftLocation, 9, this.radiiLeft, 0);
        GLES20.glUniform1fv(this.radiiRightLocation, 9, this.radiiRight, 0);
        GLES20.glUniform1fv(this.scaleRatioLeftLocation, 9, this.scaleRatiosLeft, 0);
        GLES20.glUniform1fv(this.scaleRatioRightLocation, 9, this.scaleRatiosRight, 0);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.warpTexCoordLocation);
        GLES20.glDisableVertexAttribArray(this.warpPositionLocation);
        // Pass 3: restore the caller's target and composite both results
        GLES20.glBindFramebuffer(36160, oldFramebuffer[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        GLES20.glUseProgram(this.copyProgram);
        GLES20.glEnableVertexAttribArray(this.copyPositionLocation);
        GLES20.glVertexAttribPointer(this.copyPositionLocation, 2, 5126, false, 0, screenBuffer);
        GLES20.glEnableVertexAttribArray(this.copyTexCoordLocation);
        GLES20.glVertexAttribPointer(this.copyTexCoordLocation, 2, 5126, false, 0, inputBuffer);
        float[] eyebrowHsvColor = adjustHsv(this.eyebrowColor, 1.0f);
        GLES20.glUniform3f(this.eyebrowColorLocation, eyebrowHsvColor[0], eyebrowHsvColor[1], eyebrowHsvColor[2]);
        GLES20.glUniform1f(this.alphaFactorLocation, this.alphaFactor);
        GLES20.glUniform1f(this.coverageLocation, this.coverage);
        GLES20.glActiveTexture(33984);
        // Unit 0 carries the warped frame from pass 2 and unit 1 the eyebrow layer from pass 1;
        // both are rendered earlier in this same call.
        GLES20.glBindTexture(3553, this.framebufferTextures[1]);
        GLES20.glUniform1i(this.copyTextureLocation, 0);
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, this.framebufferTextures[0]);
        GLES20.glUniform1i(this.copyEyebrowTextureLocation, 1);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.copyPositionLocation);
        GLES20.glDisableVertexAttribArray(this.copyTexCoordLocation);
    }
}
