/*
 * Applies two face-reshaping passes per frame. draw first renders the camera texture through the
 * contour program into an offscreen texture at surface size, feeding it left and right contour
 * points and per-point offsets derived from the face's 3D contour widths. It then restores the
 * caller's framebuffer and viewport and renders that texture through the eye program, passing eye
 * centers, a radius and a scale taken from eye landmarks. setSize must run before draw because it
 * creates the framebuffer and texture, and linkProgram must run first to build both programs and
 * look up their locations. intensityLevel from 0 to 3 scales both effects, and level 0 leaves the
 * offsets and the eye scale at zero.
 */
package app.face.render;

import app.makeup.render.shader.EyeEnlargeShader;
import app.makeup.render.shader.FaceContourShader;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl2.GlUtils;
import com.elmera.trycore.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class ContourFilter extends ShaderProgram {
    public int contourProgram;
    public int contourAspectUniform;
    public int contourPosAttrib;
    public int contourRadiusUniform;
    public int leftContourUniform;
    public int rightContourUniform;
    public int deltaArrayUniform;
    public int contourTextureUniform;
    public int contourTexAttrib;
    public int eyeProgram;
    public int eyePosAttrib;
    public int eyeTexAttrib;
    public int eyeAspectUniform;
    public int eyeRadiusUniform;
    public int leftEyeCenterUniform;
    public int rightEyeCenterUniform;
    public int scaleRatioUniform;
    public int eyeTextureUniform;
    public int[] textureIds = new int[1];
    public int[] framebufferIds = new int[1];
    /**
     * Expected ratio of each contour width to the first one; only the excess above this value
     * becomes an offset.
     */
    public final float[] EFFECT_FALLOFF = {1.0f, 0.9764f, 0.9361f, 0.8722f, 0.7766f, 0.6291f, 0.4493f, 0.2443f};
    /**
     * Persists across frames: each draw blends 20% of the previous offset with 80% of the new
     * target, so a jump from 0.10 to 0.20 lands at 0.18.
     */
    public float[] smoothedDeltas = new float[8];
    public int intensityLevel = 0;

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        // On the first call the arrays still hold 0, which the delete calls ignore.
        if (this.textureIds != null) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            this.textureIds = null;
        }
        if (this.framebufferIds != null) {
            GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
            this.framebufferIds = null;
        }
        this.framebufferIds = new int[1];
        this.textureIds = new int[1];
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        // Allocates an empty RGBA texture at the surface size with linear filtering and edge
        // clamping, then attaches it as the color target of the new framebuffer.
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer) null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureIds[0], 0);
    }

    @Override
    public void linkProgram() {
        this.contourProgram = GlUtils.createProgram(FaceContourShader.vertexShader, FaceContourShader.fragmentShader);
        this.contourPosAttrib = GLES20.glGetAttribLocation(this.contourProgram, FaceContourShader.var_VPOSITION);
        this.contourTexAttrib = GLES20.glGetAttribLocation(this.contourProgram, FaceContourShader.var_VTEXCOORD);
        this.contourAspectUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_ASPECTRATIO);
        this.contourRadiusUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_RADIUS);
        this.leftContourUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_LEFTCONTOURPOINTS);
        this.rightContourUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_RIGHTCONTOURPOINTS);
        this.deltaArrayUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_DELTAARRAY);
        this.contourTextureUniform = GLES20.glGetUniformLocation(this.contourProgram, FaceContourShader.var_TEXTURE);
        this.eyeProgram = GlUtils.createProgram(EyeEnlargeShader.vertexShader, EyeEnlargeShader.fragmentShader);
        this.eyePosAttrib = GLES20.glGetAttribLocation(this.eyeProgram, EyeEnlargeShader.var_VPOSITION);
        this.eyeTexAttrib = GLES20.glGetAttribLocation(this.eyeProgram, EyeEnlargeShader.var_VTEXCOORD);
        this.eyeAspectUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_ASPECTRATIO);
        this.eyeRadiusUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_RADIUS);
        this.leftEyeCenterUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_LEFTEYECENTER);
        this.rightEyeCenterUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_RIGHTEYECENTER);
        this.scaleRatioUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_SCALERATIO);
        this.eyeTextureUniform = GLES20.glGetUniformLocation(this.eyeProgram, EyeEnlargeShader.var_TEXTURE);
    }

    @Override
    public synchronized void draw(int cameraTextureId, FaceData faceInfo, FloatBuffer vertBuf, FloatBuffer texBuf) {
        int[] oldFbo = new int[1];
        int[] oldViewport = new int[4];
        // Saves the bound framebuffer and viewport so the second pass can return to whatever the
        // caller was drawing into.
        GLES20.glGetIntegerv(36006, oldFbo, 0);
        GLES20.glGetIntegerv(2978, oldViewport, 0);
        // first pass: contour shader into the offscreen texture
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glUseProgram(this.contourProgram);
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, cameraTextureId);
        // The camera texture is bound on unit 2, which matches the sampler value set here.
        GLES20.glUniform1i(this.contourTextureUniform, 2);
        GLES20.glEnableVertexAttribArray(this.contourPosAttrib);
        GLES20.glVertexAttribPointer(this.contourPosAttrib, 2, 5126, false, 8, vertBuf);
        GLES20.glEnableVertexAttribArray(this.contourTexAttrib);
        GLES20.glVertexAttribPointer(this.contourTexAttrib, 2, 5126, false, 8, texBuf);
        float ratio = (float) this.width / this.height;
        float[] contourLeft = faceInfo.contourLeft;
        float[] contourRight = faceInfo.contourRight;
        float[] contourLeft3D = faceInfo.contourLeftRelative;
        float[] contourRight3D = faceInfo.contourRightRelative;
        // Each call supplies 8 two-component points, so at least 16 floats are read from each
        // array.
        GLES20.glUniform2fv(this.leftContourUniform, 8, contourLeft, 0);
        GLES20.glUniform2fv(this.rightContourUniform, 8, contourRight, 0);
        float[] eucDistances = new float[8];
        // Horizontal width at each of the 8 contour levels, using x and y from the relative arrays
        // with a stride of 3 and ignoring z.
        for (int i = 0; i < 8; i++) {
            float xDist = contourLeft3D[i * 3] - contourRight3D[i * 3];
            float yDist = contourLeft3D[(i * 3) + 1] - contourRight3D[(i * 3) + 1];
            eucDistances[i] = (float) Math.sqrt((xDist * xDist) + (yDist * yDist));
        }
        Bitmap empty = GlUtils.empty;
        // Screen distance between the first left and first right contour points, with x multiplied
        // by width/height so the length is not stretched by the surface aspect.
        float rawOriginXAspectScaled = (contourLeft[0] - contourRight[0]) * ratio;
        float rawOriginYAspectScaled = contourLeft[1] - contourRight[1];
        float newRadius = (float) Math.sqrt((rawOriginXAspectScaled * rawOriginXAspectScaled) + (rawOriginYAspectScaled * rawOriginYAspectScaled));
        float newRadius2 = eucDistances[0];
        float adjustmentRatio = 0.0f;
        // Any value outside 0 to 3 keeps the ratio at 0, so every target becomes 0.
        switch (this.intensityLevel) {
            case 0:
                adjustmentRatio = 0.0f;
                break;
            case 1:
                adjustmentRatio = 0.05f;
                break;
            case 2:
                adjustmentRatio = 0.1f;
                break;
            case 3:
                adjustmentRatio = 0.15f;
                break;
        }
        for (int i2 = 0; i2 < 8; i2++) {
            // Each width is divided by the first width, and only the part above EFFECT_FALLOFF
            // counts. For example, a ratio of 0.85 at index 4 gives (0.85 - 0.7766) * 0.1 * 0.8 =
            // 0.0059 at level 2 with a radius of 0.8. At index 0 the ratio is 1 and the falloff is
            // 1.0, so the target is 0.
            float targetDelta = (((eucDistances[i2] / newRadius2) - this.EFFECT_FALLOFF[i2]) * adjustmentRatio) * newRadius;
            // Negative targets are clamped so that points are not pushed the other way.
            if (targetDelta < 0.0f) {
                targetDelta = 0.0f;
            }
            this.smoothedDeltas[i2] = (this.smoothedDeltas[i2] * 0.2f) + (targetDelta * 0.8f);
        }
        GLES20.glUniform1fv(this.deltaArrayUniform, 8, this.smoothedDeltas, 0);
        GLES20.glUniform1f(this.contourAspectUniform, ratio);
        GLES20.glUniform1f(this.contourRadiusUniform, newRadius * 0.25f);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.contourPosAttrib);
        GLES20.glDisableVertexAttribArray(this.contourTexAttrib);
        float[] eyePoints3D = faceInfo.eyesPointsRelative;
        // Uses two landmark pairs from the 3D eye points, 11 with 7 and 10 with 6, and averages
        // their distances.
        float[] leftOuterCorner = GlUtils.getVertex3(eyePoints3D, 11);
        float[] leftInnerCorner = GlUtils.getVertex3(eyePoints3D, 7);
        float[] rightInnerCorner = GlUtils.getVertex3(eyePoints3D, 10);
        float[] rightOuterCorner = GlUtils.getVertex3(eyePoints3D, 6);
        // Dividing by the cosine of faceRotation[1] enlarges the measured width as that angle
        // grows.
        float referenceDimension = (float) (((GlUtils.distance3d(leftOuterCorner, leftInnerCorner) + GlUtils.distance3d(rightInnerCorner, rightOuterCorner)) / 2.0f) / Math.cos(faceInfo.faceRotation[1]));
        // The scale is positive only while the measured width is under 0.031. For example, 0.021
        // at level 2 gives (0.031 - 0.021) * 30 = 0.3, and widths at or above 0.031 give 0 after
        // the clamp below.
        float radiusCenterPos = 0.031f - referenceDimension;
        switch (this.intensityLevel) {
            case 1:
                radiusCenterPos *= 25.0f;
                break;
            case 2:
                radiusCenterPos *= 30.0f;
                break;
            case 3:
                radiusCenterPos *= 35.0f;
                break;
            default:
                radiusCenterPos *= 0.0f;
                break;
        }
        float radiusCenterPos2 = radiusCenterPos < 0.0f ? 0.0f : radiusCenterPos;
        float[] eyesPoints = faceInfo.eyesPoints;
        PointF floatLeftOuterCorner = GlUtils.getPointAt(eyesPoints, 11);
        PointF floatLeftInnerCorner = GlUtils.getPointAt(eyesPoints, 7);
        PointF floatRightInnerCorner = GlUtils.getPointAt(eyesPoints, 10);
        PointF floatRightOuterCorner = GlUtils.getPointAt(eyesPoints, 6);
        PointF originLeftEyeCenter = GlUtils.midpoint(floatLeftOuterCorner, floatLeftInnerCorner);
        PointF originRightEyeCenter = GlUtils.midpoint(floatRightOuterCorner, floatRightInnerCorner);
        // The radius is the average aspect-scaled screen distance of the same two landmark pairs,
        // reduced to 80%.
        float successiveRadius = (GlUtils.scaledDistance(floatLeftOuterCorner, floatLeftInnerCorner, ratio) + GlUtils.scaledDistance(floatRightOuterCorner, floatRightInnerCorner, ratio)) / 2.0f;
        float successiveRadius2 = successiveRadius * 0.8f;
        // second pass: eye shader from the offscreen texture onto the previously bound framebuffer
        GLES20.glBindFramebuffer(36160, oldFbo[0]);
        // Restoring the saved viewport matters because the first pass set it to the full surface
        // size.
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        GLES20.glUseProgram(this.eyeProgram);
        GLES20.glActiveTexture(33986);
        // Samples the offscreen result of the first pass, so the eye effect is applied on top of
        // the contour effect.
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glUniform1i(this.eyeTextureUniform, 2);
        GLES20.glEnableVertexAttribArray(this.eyePosAttrib);
        GLES20.glVertexAttribPointer(this.eyePosAttrib, 2, 5126, false, 8, vertBuf);
        GLES20.glEnableVertexAttribArray(this.eyeTexAttrib);
        GLES20.glVertexAttribPointer(this.eyeTexAttrib, 2, 5126, false, 8, texBuf);
        GLES20.glUniform1f(this.eyeAspectUniform, ratio);
        GLES20.glUniform1f(this.eyeRadiusUniform, successiveRadius2);
        GLES20.glUniform1f(this.scaleRatioUniform, radiusCenterPos2);
        // Landmarks are in -1..1 space while the shader gets texture space, so (1 + x) / 2 maps,
        // for example, -0.4 to 0.3.
        GLES20.glUniform2f(this.leftEyeCenterUniform, (1.0f + originLeftEyeCenter.x) / 2.0f, (1.0f + originLeftEyeCenter.y) / 2.0f);
        GLES20.glUniform2f(this.rightEyeCenterUniform, (1.0f + originRightEyeCenter.x) / 2.0f, (1.0f + originRightEyeCenter.y) / 2.0f);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.eyeTexAttrib);
        GLES20.glDisableVertexAttribArray(this.eyePosAttrib);
    }
}
