/*
 * Renders eyeshadow onto a camera frame by matching eye landmarks to fixed template points,
 * solving warp matrices per lid, and using them as per-vertex texture coordinates for up to five
 * upper-lid and five lower-lid layer textures. Each draw first renders a composite of both eyes'
 * lids into an offscreen texture, every few calls downsamples the frame and that composite to
 * refresh a luminance lookup curve, then shades the left eye into an intermediate texture and the
 * right eye on top of it into the caller's framebuffer. linkProgram and setSize must both run on
 * the GL thread before draw, because draw relies on their cached locations and offscreen targets.
 * Per-layer appearance lives in parallel public lists and bitmap lists, and the refresh flags tell
 * draw to re-upload the bitmaps.
 */
package app.face.render;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.elmera.trycore.opengl.model.FaceData;

import app.makeup.config.RenderConfig;
import app.gl2.GlUtils;
import app.makeup.math.MatrixUtils;
import app.makeup.render.shader.CompositeShader;
import app.makeup.render.shader.CopyShader;
import app.makeup.render.shader.EyeshadowShader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * this.width, this.height, inputTexture, blurTexture, noiseTexture and blurMaskTexture are
 * inherited fields, since they are read here but declared nowhere in this class. Most fields are
 * public, so other code can set layer parameters, bitmaps and refresh flags directly between
 * frames.
 */
public class EyeshadowRenderer extends ShaderProgram {

    // Upper lid template reference points (left eye, then right eye)
    public static final PointF refLeftOuterCorner = GlUtils.mapToCanvas(0.295f, 0.49f);
    /**
     * Template points are fixed canvas positions from GlUtils.mapToCanvas. Draw pairs three of
     * them with three live landmarks per lid when it solves the warp matrices. The left-eye values
     * are also sent to both shaders as socket heights and corner x positions.
     */
    public static final PointF refLeftInnerCorner = GlUtils.mapToCanvas(0.675f, 0.51f);
    public static final PointF refLeftBrowUpper = GlUtils.mapToCanvas(0.485f, 0.35f);
    public static final PointF refLeftBrowLower = GlUtils.mapToCanvas(0.485f, 0.30f);
    public static final PointF refRightOuterCorner = GlUtils.mapToCanvas(0.32f, 0.49f);
    public static final PointF refRightInnerCorner = GlUtils.mapToCanvas(0.70f, 0.51f);
    public static final PointF refRightBrowUpper = GlUtils.mapToCanvas(0.51f, 0.35f);
    public static final PointF refRightBrowLower = GlUtils.mapToCanvas(0.51f, 0.30f);

    // Lower lid template reference points (left eye, then right eye)
    public static final PointF refLeftLidTop = GlUtils.mapToCanvas(0.4975f, 0.655f);
    /**
     * refLeftLidTop and refLeftLidBottom set the lid span that normalizes every lower-lid amount
     * in computeLidAmount, for either eye. refRightLidTop is used only as the right eye's
     * lower-lid offset.
     */
    public static final PointF refLeftLidBottom = GlUtils.mapToCanvas(0.4975f, 0.723f);
    public static final PointF refLeftOuterCornerLow = GlUtils.mapToCanvas(0.295f, 0.495f);
    public static final PointF refLeftInnerCornerLow = GlUtils.mapToCanvas(0.70f, 0.515f);
    public static final PointF refRightOuterCornerLow = GlUtils.mapToCanvas(0.32f, 0.495f);
    public static final PointF refRightInnerCornerLow = GlUtils.mapToCanvas(0.72499996f, 0.515f);
    public static final PointF refRightLidTop = GlUtils.mapToCanvas(0.5225f, 0.655f);
    public static final PointF refRightLidBottom = GlUtils.mapToCanvas(0.5225f, 0.723f);

    /**
     * Uniform locations per layer slot. Draw indexes them by layer position, so slot i of every
     * Locs array refers to entry i of the matching parameter lists.
     */
    public int[] glitterColorUpperLocs = new int[RenderConfig.MAX_EYESHADOW_TOP];
    public int[] glitterColorLowerLocs = new int[RenderConfig.MAX_EYESHADOW_BTM];
    public int[] upperTextureLocs = new int[RenderConfig.MAX_EYESHADOW_TOP];
    public int[] lowerTextureLocs = new int[RenderConfig.MAX_EYESHADOW_BTM];
    public int[] compositeUpperTextureLocs = new int[RenderConfig.MAX_EYESHADOW_TOP];
    /**
     * A luminance lookup of 100 entries, handed to GlUtils.applyHistogramMatch during the periodic
     * analysis in draw. Entry 50 feeds the shimmer threshold, and an entry chosen from the
     * strongest layer feeds the gloss threshold. Nothing else in the class writes it, so it holds
     * zeros until that method does.
     */
    public float[] luminanceCurve = new float[100];
    public int[] compositeLowerTextureLocs = new int[RenderConfig.MAX_EYESHADOW_BTM];
    /**
     * Each texture-coordinate buffer holds 32 bytes: eight floats, or four 2D vertices, one for
     * each vertex of the four-vertex triangle strip drawn in draw. Each frame, the array that
     * solveWarpMatrices returns at index 2 is put into it.
     */
    public FloatBuffer leftUpperTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public FloatBuffer rightUpperTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public FloatBuffer leftLowerTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    public FloatBuffer rightLowerTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Recomputed by computeLidAmount on every draw and sent as the k uniforms of both the
     * composite and the eyeshadow programs.
     */
    public float leftUpperLidAmount;
    public float leftLowerLidAmount;
    public float rightUpperLidAmount;
    public float rightLowerLidAmount;
    /**
     * GL texture names for the layer bitmaps, rebuilt by draw when the matching refresh flag is
     * set. The arrays start as all zeros, and glDeleteTextures ignores the name 0, so the first
     * rebuild deletes nothing.
     */
    public int[] upperEyeshadowTextures = new int[RenderConfig.MAX_EYESHADOW_TOP];
    public int[] lowerEyeshadowTextures = new int[RenderConfig.MAX_EYESHADOW_BTM];
    /**
     * When set, draw rebuilds every texture on that side and then clears the flag, so it has to be
     * set again after any bitmap in the matching list changes. linkProgram sets both flags.
     */
    public boolean needsUpperTextureRefresh;
    public boolean needsLowerTextureRefresh;

    // 生成的渲染结果
    public int[] blurFramebuffers;
    /**
     * Four offscreen color textures created by setSize, each attached to the framebuffer of the
     * same index. Index 0 receives the left-eye pass and is sampled by the right-eye pass. Index 1
     * receives the composite pass. Index 2 is the one-eighth-size target read back for analysis.
     * Index 3 is allocated at full size.
     */
    public int[] blurTextures;
    /**
     * Counts calls since the last luminance analysis. It climbs from 0 to blurPasses, and the
     * analysis runs on the call that finds it already at blurPasses.
     */
    public int frameIndex = 0;
    /**
     * One eighth of the width and height by integer division. For example, 1080 by 1920 gives 135
     * by 240, which is the size of blurTextures[2] and of the pixel readback.
     */
    public int blurWidth;
    public int blurHeight;
    public int eyeshadowProgram;
    public int compositeProgram;
    public int copyProgram;
    public int posLoc;
    public int texCoordLoc;
    public int texCoordUpperLoc;
    public int texCoordLowerLoc;
    public int compositePosLoc;
    public int compositeTexUpperLeftLoc;
    public int compositeTexUpperRightLoc;
    public int compositeTexLowerLeftLoc;
    public int compositeTexLowerRightLoc;
    public int copyPosLoc;
    public int copyTexCoordLoc;
    public int copyTextureLoc;
    public int copyEyeshadowTextureLoc;
    public int kUpperLoc;
    public int kLowerLoc;
    public int sinRotLoc;
    public int compositeUpperSocketYLoc;
    public int compositeLowerSocketYLoc;
    public int uniformUpperOuterCornerXLoc;
    public int uniformUpperInnerCornerXLoc;
    public int compositeLowerOuterCornerXLoc;
    public int compositeLowerInnerCornerXLoc;
    public int compositeKUpperLeftLoc;
    public int compositeKLowerLeftLoc;
    public int compositeKUpperRightLoc;
    public int compositeKLowerRightLoc;
    public int secondColorAmountUpperLoc;
    public int secondColorAmountLowerLoc;
    public int[] upperSecondColorLocs = new int[RenderConfig.MAX_EYESHADOW_TOP];
    public int[] lowerSecondColorLocs = new int[RenderConfig.MAX_EYESHADOW_BTM];
    public int[] upperColorLocs = new int[RenderConfig.MAX_EYESHADOW_TOP];
    public int[] lowerColorLocs = new int[RenderConfig.MAX_EYESHADOW_BTM];
    public int glossLevelUpperLoc;
    public int glossLevelLowerLoc;
    public int matteLevelUpperLoc;
    public int matteLevelLowerLoc;
    public int glitterLevelUpperLoc;
    public int glitterLevelLowerLoc;
    public int glitterAmountUpperLoc;
    public int glitterAmountLowerLoc;
    public int glitterSizeUpperLoc;
    public int glitterSizeLowerLoc;
    public int shimmerLevelUpperLoc;
    public int shimmerLevelLowerLoc;
    public int coverageUpperLoc;
    public int coverageLowerLoc;
    public int alphaFactorUpperLoc;
    public int alphaFactorLowerLoc;
    public int upperSocketYLoc;
    public int lowerSocketYLoc;
    public int upperOuterCornerXLoc;
    public int upperInnerCornerXLoc;
    public int lowerOuterCornerXLoc;
    public int lowerInnerCornerXLoc;
    public int eyeshadowTextureLoc;
    public int shimmerBlurredTextureLoc;
    public int matteBlurredTextureLoc;
    public int originalTextureLoc;
    public int noiseTextureLoc;
    public int lumThresholdShimmerLoc;
    public int lumThresholdGlossLoc;
    public List<String> upperTextureKeys = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYESHADOW_TOP, ""));
    public List<String> lowerTextureKeys = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYESHADOW_BTM, ""));
    public List<Bitmap> upperEyeshadowBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYESHADOW_TOP, GlUtils.empty));
    public List<Bitmap> lowerEyeshadowBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYESHADOW_BTM, GlUtils.empty));
    /**
     * Per-layer lists used in parallel. upperColors.size() decides how many upper layers draw
     * sends, so every other upper list must hold at least that many entries. No more than
     * MAX_EYESHADOW_TOP entries fit the location arrays. The lower lists follow the same rule with
     * lowerColors and MAX_EYESHADOW_BTM.
     */
    public List<float[]> upperColors = new ArrayList<>();
    public List<float[]> lowerColors = new ArrayList<>();
    public List<float[]> upperSecondColors = new ArrayList<>();
    public List<float[]> lowerSecondColors = new ArrayList<>();
    public List<Float> upperSecondColorAmounts = new ArrayList<>();
    public List<Float> lowerSecondColorAmounts = new ArrayList<>();
    public List<Float> upperCoverages = new ArrayList<>();
    public List<Float> lowerCoverages = new ArrayList<>();
    public List<Float> upperAlphaFactors = new ArrayList<>();
    public List<Float> lowerAlphaFactors = new ArrayList<>();
    public List<Float> upperGlosses = new ArrayList<>();
    public List<Float> lowerGlosses = new ArrayList<>();
    /**
     * Strengths are never sent to the shader. Draw only takes their maximum over both the upper
     * and lower layers to pick the gloss threshold from luminanceCurve.
     */
    public List<Float> upperStrengths = new ArrayList<>();
    public List<Float> lowerStrengths = new ArrayList<>();
    public List<Float> upperGlitterAmounts = new ArrayList<>();
    public List<Float> lowerGlitterAmounts = new ArrayList<>();
    public List<Float> upperGlitterSizes = new ArrayList<>();
    public List<Float> lowerGlitterSizes = new ArrayList<>();
    public List<Float> upperGlitterLevels = new ArrayList<>();
    public List<Float> lowerGlitterLevels = new ArrayList<>();
    public List<float[]> upperGlitterColors = new ArrayList<>();
    public List<float[]> lowerGlitterColors = new ArrayList<>();
    public List<Float> upperShimmers = new ArrayList<>();
    public List<Float> lowerShimmers = new ArrayList<>();
    public List<Float> upperMattes = new ArrayList<>();
    public List<Float> lowerMattes = new ArrayList<>();

    // Frames skipped between two luminance analyses
    public static int blurPasses = 2;

    /**
     * Records the frame size and recreates the four offscreen targets. Earlier textures and
     * framebuffers are deleted first, so repeated calls on resize do not pile up GL names. It must
     * run on the thread that owns the GL context, and it returns with blurFramebuffers[3] and
     * blurTextures[3] still bound.
     */
    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        // If w or h is below 8, the integer division gives 0, and both the analysis target and its
        // readback become empty.
        this.blurWidth = w / 8;
        this.blurHeight = h / 8;
        int[] iArr = this.blurTextures;
        if (iArr != null) {
            glDeleteTextures(iArr.length, iArr, 0);
            this.blurTextures = null;
        }
        int[] iArr2 = this.blurFramebuffers;
        if (iArr2 != null) {
            glDeleteFramebuffers(iArr2.length, iArr2, 0);
            this.blurFramebuffers = null;
        }
        // Four framebuffers pair one-to-one with four textures; below, framebuffer i gets texture
        // i as its color attachment.
        this.blurFramebuffers = new int[4];
        this.blurTextures = new int[4];
        glGenFramebuffers(4, this.blurFramebuffers, 0);
        glGenTextures(4, this.blurTextures, 0);
        glBindTexture(GL_TEXTURE_2D, this.blurTextures[0]);
        // Passing null allocates storage without uploading pixels, so the contents are undefined
        // until something is drawn into them.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        // Linear filtering without mipmaps, plus clamp-to-edge wrapping, keeps the texture
        // complete in OpenGL ES 2.0 even when the frame size is not a power of two. With the
        // default mipmapped minification filter, a texture that has no mipmaps would be incomplete
        // and sample as black.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        glBindFramebuffer(GL_FRAMEBUFFER, blurFramebuffers[0]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, blurTextures[0], 0);

        glBindTexture(GL_TEXTURE_2D, blurTextures[1]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        glBindFramebuffer(GL_FRAMEBUFFER, blurFramebuffers[1]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, blurTextures[1], 0);

        glBindTexture(GL_TEXTURE_2D, blurTextures[2]);
        // Only this target uses the reduced size, so the later readback moves one sixty-fourth of
        // the full frame's pixel count.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, blurWidth, blurHeight, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        glBindFramebuffer(GL_FRAMEBUFFER, blurFramebuffers[2]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, blurTextures[2], 0);

        glBindTexture(GL_TEXTURE_2D, blurTextures[3]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);

        glBindFramebuffer(GL_FRAMEBUFFER, blurFramebuffers[3]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, blurTextures[3], 0);
    }

    /**
     * Maps a landmark through warpDown, measures how far the result lies from a template height,
     * and normalizes that distance by a template height span and the square of a template width.
     * Upper lids measure from the eye's brow-upper point and use the left brow span and left upper
     * width. Lower lids measure from the eye's lid-top point and use the left lid span and left
     * lower width, so both eyes share one normalization.
     */
    public float computeLidAmount(PointF gazePos, boolean isUpper, boolean isLeftEye, float[] warpUp, float[] warpDown) {
        // The leading 1 lets warpDown carry a constant term, so the result is an affine function
        // of the landmark's x and y.
        float tFinal = MatrixUtils.dot(warpDown, new float[]{1.0f, gazePos.x, gazePos.y});
        PointF lidTop = isLeftEye ? refLeftLidTop : refRightLidTop;
        PointF browUpper = isLeftEye ? refLeftBrowUpper : refRightBrowUpper;
        PointF lidPosLeft = refLeftLidTop;
        PointF lidPosRight = refLeftLidBottom;
        PointF browPosLeft = refLeftBrowUpper;
        PointF browPosRight = refLeftBrowLower;
        // Widths are outer minus inner x and only appear squared below, so their sign has no
        // effect. The spans keep their sign and decide which direction counts as positive.
        float upperWidth = refLeftOuterCorner.x - refLeftInnerCorner.x;
        float lowerWidth = refLeftOuterCornerLow.x - refLeftInnerCornerLow.x;
        float browHeight = browPosLeft.y - browPosRight.y;
        float lidHeight = lidPosLeft.y - lidPosRight.y;
        // For example, an offset of 0.02, a span of 0.1 and a width of 0.4 give 0.02·4/0.1/0.4/0.4
        // = 5. The upper-lid factor 0.36 turns that into 1.8, and the lower-lid factor 0.6 into
        // 3.0, before GlUtils.clamp with bounds 18 and 0, or 17 and 0. A zero span or width
        // divides by zero in float arithmetic, giving an infinite or NaN value.
        float t = isUpper
                ? (tFinal - browUpper.y) * 4.0f / browHeight / upperWidth / upperWidth
                : (tFinal - lidTop.y) * 4.0f / lidHeight / lowerWidth / lowerWidth;
        if (isUpper) {
            return GlUtils.clamp(t * 0.36f, 18.0f, 0.0f);
        }
        return GlUtils.clamp(t * 0.6f, 17.0f, 0.0f);
    }

    /**
     * Links the eyeshadow, composite and copy programs with GlUtils.createProgram and caches every
     * attribute and uniform location that draw needs, so it must run on the GL thread before the
     * first draw. A name that is inactive in its shader comes back as -1, and glUniform calls with
     * -1 are ignored. Setting both refresh flags makes the next draw upload the layer bitmaps as
     * textures.
     */
    @Override
    public void linkProgram() {
        eyeshadowProgram = GlUtils.createProgram(EyeshadowShader.vertexShader, EyeshadowShader.fragmentShader);
        posLoc = glGetAttribLocation(eyeshadowProgram, EyeshadowShader.var_VPOSITION);
        texCoordLoc = glGetAttribLocation(eyeshadowProgram, EyeshadowShader.var_VTEXCOORD);
        texCoordUpperLoc = glGetAttribLocation(eyeshadowProgram, EyeshadowShader.var_VTEXCOORDUPPER);
        texCoordLowerLoc = glGetAttribLocation(eyeshadowProgram, EyeshadowShader.var_VTEXCOORDLOWER);
        glossLevelUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLOSSLEVELUPPER);
        glossLevelLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLOSSLEVELLOWER);
        matteLevelUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_MATTELEVELUPPER);
        matteLevelLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_MATTELEVELLOWER);
        glitterLevelUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERLEVELUPPER);
        glitterLevelLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERLEVELLOWER);
        // Slots 0 to 4 are filled explicitly, and draw's texture-unit tables hold five entries.
        // MAX_EYESHADOW_TOP and MAX_EYESHADOW_BTM therefore both have to be five for the two
        // methods to agree.
        glitterColorUpperLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORUPPER1);
        glitterColorUpperLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORUPPER2);
        glitterColorUpperLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORUPPER3);
        glitterColorUpperLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORUPPER4);
        glitterColorUpperLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORUPPER5);
        glitterColorLowerLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORLOWER1);
        glitterColorLowerLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORLOWER2);
        glitterColorLowerLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORLOWER3);
        glitterColorLowerLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORLOWER4);
        glitterColorLowerLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERCOLORLOWER5);
        glitterAmountUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERAMOUNTUPPER);
        glitterAmountLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERAMOUNTLOWER);
        glitterSizeUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERSIZEUPPER);
        glitterSizeLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_GLITTERSIZELOWER);
        shimmerLevelUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SHIMMERLEVELUPPER);
        shimmerLevelLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SHIMMERLEVELLOWER);
        coverageUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COVERAGEUPPER);
        coverageLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COVERAGELOWER);
        alphaFactorUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_ALPHAFACTORUPPER);
        alphaFactorLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_ALPHAFACTORLOWER);
        eyeshadowTextureLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURE);
        upperTextureLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTUREUPPER1);
        upperTextureLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTUREUPPER2);
        upperTextureLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTUREUPPER3);
        upperTextureLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTUREUPPER4);
        upperTextureLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTUREUPPER5);
        lowerTextureLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURELOWER1);
        lowerTextureLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURELOWER2);
        lowerTextureLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURELOWER3);
        lowerTextureLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURELOWER4);
        lowerTextureLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_STEXTURELOWER5);
        shimmerBlurredTextureLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SSHIMMERBLUREDTEXTURE);
        matteBlurredTextureLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SMATTEBLUREDTEXTURE);
        originalTextureLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SORIGINALTEXTURE);
        noiseTextureLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SNOISETEXTURE);
        upperColorLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORUPPER1);
        upperColorLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORUPPER2);
        upperColorLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORUPPER3);
        upperColorLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORUPPER4);
        upperColorLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORUPPER5);
        lowerColorLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORLOWER1);
        lowerColorLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORLOWER2);
        lowerColorLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORLOWER3);
        lowerColorLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORLOWER4);
        lowerColorLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_COLORLOWER5);
        upperSecondColorLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORUPPER1);
        upperSecondColorLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORUPPER2);
        upperSecondColorLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORUPPER3);
        upperSecondColorLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORUPPER4);
        upperSecondColorLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORUPPER5);
        lowerSecondColorLocs[0] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORLOWER1);
        lowerSecondColorLocs[1] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORLOWER2);
        lowerSecondColorLocs[2] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORLOWER3);
        lowerSecondColorLocs[3] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORLOWER4);
        lowerSecondColorLocs[4] = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORLOWER5);
        secondColorAmountUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORAMOUNTUPPER);
        secondColorAmountLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SECONDCOLORAMOUNTLOWER);
        upperSocketYLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_UPPERSOCKETY);
        lowerSocketYLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_LOWERSOCKETY);
        upperOuterCornerXLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_UPPEROUTERCORNERX);
        upperInnerCornerXLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_UPPERINNERCORNERX);
        lowerOuterCornerXLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_LOWEROUTERCORNERX);
        lowerInnerCornerXLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_LOWERINNERCORNERX);
        kUpperLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_KUPPER);
        kLowerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_KLOWER);
        lumThresholdShimmerLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_LUM_THRESHOLD_SHIMMER);
        lumThresholdGlossLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_LUM_THRESHOLD_GLOSS);
        sinRotLoc = glGetUniformLocation(eyeshadowProgram, EyeshadowShader.var_SIN_ROT);

        // The composite program takes four separate texture-coordinate attributes plus four k
        // uniforms, so a single draw covers both lids of both eyes.
        compositeProgram = GlUtils.createProgram(CompositeShader.vertexShader, CompositeShader.fragmentShader);
        compositePosLoc = glGetAttribLocation(compositeProgram, CompositeShader.var_VPOSITION);
        compositeTexUpperLeftLoc = glGetAttribLocation(compositeProgram, CompositeShader.var_VTEXCOORDUPPERLEFT);
        compositeTexUpperRightLoc = glGetAttribLocation(compositeProgram, CompositeShader.var_VTEXCOORDUPPERRIGHT);
        compositeTexLowerLeftLoc = glGetAttribLocation(compositeProgram, CompositeShader.var_VTEXCOORDLOWERLEFT);
        compositeTexLowerRightLoc = glGetAttribLocation(compositeProgram, CompositeShader.var_VTEXCOORDLOWERRIGHT);
        compositeUpperTextureLocs[0] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTUREUPPER1);
        compositeUpperTextureLocs[1] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTUREUPPER2);
        compositeUpperTextureLocs[2] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTUREUPPER3);
        compositeUpperTextureLocs[3] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTUREUPPER4);
        compositeUpperTextureLocs[4] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTUREUPPER5);
        compositeLowerTextureLocs[0] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTURELOWER1);
        compositeLowerTextureLocs[1] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTURELOWER2);
        compositeLowerTextureLocs[2] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTURELOWER3);
        compositeLowerTextureLocs[3] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTURELOWER4);
        compositeLowerTextureLocs[4] = glGetUniformLocation(compositeProgram, CompositeShader.var_STEXTURELOWER5);
        compositeUpperSocketYLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_UPPERSOCKETY);
        compositeLowerSocketYLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_LOWERSOCKETY);
        uniformUpperOuterCornerXLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_UPPEROUTERCORNERX);
        uniformUpperInnerCornerXLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_UPPERINNERCORNERX);
        compositeLowerOuterCornerXLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_LOWEROUTERCORNERX);
        compositeLowerInnerCornerXLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_LOWERINNERCORNERX);
        compositeKUpperLeftLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_KUPPERLEFT);
        compositeKLowerLeftLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_KLOWERLEFT);
        compositeKUpperRightLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_KUPPERRIGHT);
        compositeKLowerRightLoc = glGetUniformLocation(compositeProgram, CompositeShader.var_KLOWERRIGHT);

        // The copy program samples a frame texture together with the composite result; draw uses
        // it only for the downsampled luminance analysis.
        copyProgram = GlUtils.createProgram(CopyShader.vertexShader, CopyShader.fragmentShader);
        copyPosLoc = glGetAttribLocation(copyProgram, CopyShader.var_VPOSITION);
        copyTexCoordLoc = glGetAttribLocation(copyProgram, CopyShader.var_VTEXCOORD);
        copyTextureLoc = glGetUniformLocation(copyProgram, CopyShader.var_STEXTURE);
        copyEyeshadowTextureLoc = glGetUniformLocation(copyProgram, CopyShader.var_SEYESHADOWTEXTURE);
        this.needsUpperTextureRefresh = true;
        this.needsLowerTextureRefresh = true;
    }

    /**
     * Holds the instance lock for the whole frame, so other synchronized code on this object
     * cannot change the layer lists mid-frame. It reads the framebuffer and viewport bound on
     * entry and writes its final image there. On return, the eyeshadow program is still in use,
     * and the bindings on texture units 0 to 14 are left in place.
     */
    @Override
    public synchronized void draw(int inputTexture, FaceData faceShapes, FloatBuffer vertexCoords, FloatBuffer texCoords) {
        // Deletes and recreates every texture on the side, not just the slots that changed. Slots
        // still holding GlUtils.empty also get a texture built from that bitmap.
        if (needsUpperTextureRefresh) {
            glDeleteTextures(RenderConfig.MAX_EYESHADOW_TOP, upperEyeshadowTextures, 0);
            for (int i = 0; i < RenderConfig.MAX_EYESHADOW_TOP; ++i) {
                upperEyeshadowTextures[i] = GlUtils.createPowerOfTwoTexture(upperEyeshadowBitmaps.get(i));
            }
            needsUpperTextureRefresh = false;
        }
        if (needsLowerTextureRefresh) {
            glDeleteTextures(RenderConfig.MAX_EYESHADOW_BTM, lowerEyeshadowTextures, 0);
            for (int i = 0; i < RenderConfig.MAX_EYESHADOW_BTM; ++i) {
                lowerEyeshadowTextures[i] = GlUtils.createPowerOfTwoTexture(lowerEyeshadowBitmaps.get(i));
            }
            needsLowerTextureRefresh = false;
        }
        // Landmarks are read by fixed index from faceShapes.eyesPoints and converted with
        // GlUtils.toNdc. Each index is wired to a specific template point below, so the indices
        // must match the landmark layout that FaceData provides.
        PointF leftLidTop = GlUtils.toNdc(faceShapes.eyesPoints, 13);
        PointF leftInnerCorner = GlUtils.toNdc(faceShapes.eyesPoints, 1);
        PointF leftLidBottom = GlUtils.toNdc(faceShapes.eyesPoints, 11);
        PointF leftOuterCorner = GlUtils.toNdc(faceShapes.eyesPoints, 7);
        PointF rightLidTop = GlUtils.toNdc(faceShapes.eyesPoints, 3);
        PointF rightInnerCorner = GlUtils.toNdc(faceShapes.eyesPoints, 9);
        PointF rightLidBottom = GlUtils.toNdc(faceShapes.eyesPoints, 12);
        PointF rightOuterCorner = GlUtils.toNdc(faceShapes.eyesPoints, 0);
        PointF leftLidBottomAlt = GlUtils.toNdc(faceShapes.eyesPoints, 6);
        PointF rightLidTopAlt = GlUtils.toNdc(faceShapes.eyesPoints, 10);
        PointF leftLidTopAlt = GlUtils.toNdc(faceShapes.eyesPoints, 2);
        PointF rightLidBottomAlt = GlUtils.toNdc(faceShapes.eyesPoints, 8);

        PointF browLower = refLeftBrowLower;
        PointF outerCorner = refLeftOuterCorner;
        PointF innerCorner = refLeftInnerCorner;
        // solveWarpMatrices pairs the three live points with the three template points in order.
        // Entries 0 and 1 of the returned list go to computeLidAmount, and entry 2 is the
        // per-vertex texture-coordinate array for this lid.
        List<float[]> matricesLeft = GlUtils.solveWarpMatrices(
                leftLidTop, leftLidBottom, leftOuterCorner,
                browLower, outerCorner, innerCorner);
        float[] leftUpperLidCoords = matricesLeft.get(2);

        // The point measured for the amount differs from the three points used to solve this warp.
        leftUpperLidAmount = computeLidAmount(leftInnerCorner, true, true, matricesLeft.get(0), matricesLeft.get(1));

        PointF lidBottom = refLeftLidBottom;
        PointF lowerOuterCorner = refLeftOuterCornerLow;
        PointF lowerInnerCorner = refLeftInnerCornerLow;
        // This lower-lid warp uses the lower-lid template points. Their lid bottom and corners are
        // also what the composite program receives as lower socket and corner uniforms.
        List<float[]> matricesRight = GlUtils.solveWarpMatrices(
                rightInnerCorner, leftLidBottom, leftOuterCorner,
                lidBottom, lowerOuterCorner, lowerInnerCorner);

        float[] rightUpperLidCoords = matricesRight.get(2);

        leftLowerLidAmount = computeLidAmount(rightLidTop, false, true, matricesRight.get(0), matricesRight.get(1));

        // put writes at the buffer's current position. Resetting to 0 afterwards lets the next
        // frame overwrite from the start and lets glVertexAttribPointer read from the first
        // vertex. An array longer than eight floats would overflow the 32-byte buffer.
        leftUpperTexCoords.put(leftUpperLidCoords);
        leftUpperTexCoords.position(0);
        rightUpperTexCoords.put(rightUpperLidCoords);
        rightUpperTexCoords.position(0);

        // The second eye repeats the same pairing against the right-hand template points, and
        // computeLidAmount still normalizes it with the left template spans.
        List<float[]> matricesLeftAlt = GlUtils.solveWarpMatrices(
                rightLidBottom, leftLidBottomAlt, rightLidTopAlt,
                refRightBrowLower, refRightOuterCorner, refRightInnerCorner);

        float[] leftLowerLidCoords = matricesLeftAlt.get(2);

        rightUpperLidAmount = computeLidAmount(rightOuterCorner, true, false, matricesLeftAlt.get(0), matricesLeftAlt.get(1));

        List<float[]> matricesRightAlt = GlUtils.solveWarpMatrices(
                rightLidBottomAlt, leftLidBottomAlt, rightLidTopAlt,
                refRightLidBottom, refRightOuterCornerLow, refRightInnerCornerLow);

        float[] rightLowerLidCoords = matricesRightAlt.get(2);
        rightLowerLidAmount = computeLidAmount(leftLidTopAlt, false, false, matricesRightAlt.get(0), matricesRightAlt.get(1));

        leftLowerTexCoords.put(leftLowerLidCoords);
        leftLowerTexCoords.position(0);
        rightLowerTexCoords.put(rightLowerLidCoords);
        rightLowerTexCoords.position(0);
        // The caller's framebuffer and viewport are saved because the passes below rebind both.
        // The viewport is restored before the left-eye pass; the framebuffer is restored only for
        // the final right-eye draw.
        int[] framebufferTmp = new int[1];
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, framebufferTmp, 0);
        int[] tmpViewport = new int[4];
        glGetIntegerv(GL_VIEWPORT, tmpViewport, 0);
        // Units and sampler indices must stay in step: glActiveTexture takes the enum
        // (GL_TEXTURE5), while the sampler uniform takes the plain number (5). Units 0 to 4 hold
        // the frame, blur, noise and mask textures. Reaching unit 14 requires a context with at
        // least fifteen combined texture units.
        int[] upperTextureUnits = {GL_TEXTURE5, GL_TEXTURE6, GL_TEXTURE7, GL_TEXTURE8, GL_TEXTURE9};
        int[] lowerTextureUnits = {GL_TEXTURE10, GL_TEXTURE11, GL_TEXTURE12, GL_TEXTURE13, GL_TEXTURE14};
        int[] upperTextureIndices = {5, 6, 7, 8, 9};
        int[] lowerTextureIndices = {10, 11, 12, 13, 14};
        // Every attribute in this pass reads two floats per vertex with an 8-byte stride from
        // client-side buffers.
        glUseProgram(this.compositeProgram);
        glEnableVertexAttribArray(this.compositePosLoc);
        glVertexAttribPointer(this.compositePosLoc, 2, GL_FLOAT, false, 8, vertexCoords);
        glEnableVertexAttribArray(this.compositeTexUpperLeftLoc);
        glVertexAttribPointer(this.compositeTexUpperLeftLoc, 2, GL_FLOAT, false, 8, this.leftUpperTexCoords);
        glEnableVertexAttribArray(this.compositeTexUpperRightLoc);
        glVertexAttribPointer(this.compositeTexUpperRightLoc, 2, GL_FLOAT, false, 8, this.leftLowerTexCoords);
        glEnableVertexAttribArray(this.compositeTexLowerLeftLoc);
        glVertexAttribPointer(this.compositeTexLowerLeftLoc, 2, GL_FLOAT, false, 8, this.rightUpperTexCoords);
        glEnableVertexAttribArray(this.compositeTexLowerRightLoc);
        glVertexAttribPointer(this.compositeTexLowerRightLoc, 2, GL_FLOAT, false, 8, this.rightLowerTexCoords);
        // Socket heights and corner x positions are fixed template values; per-frame changes reach
        // the shader only through the texture coordinates and the k amounts.
        glUniform1f(this.compositeUpperSocketYLoc, browLower.y);
        glUniform1f(this.compositeLowerSocketYLoc, lidBottom.y);
        glUniform1f(this.uniformUpperOuterCornerXLoc, outerCorner.x);
        glUniform1f(this.uniformUpperInnerCornerXLoc, innerCorner.x);
        glUniform1f(this.compositeLowerOuterCornerXLoc, lowerOuterCorner.x);
        glUniform1f(this.compositeLowerInnerCornerXLoc, lowerInnerCorner.x);
        glUniform1f(this.compositeKUpperLeftLoc, leftUpperLidAmount);
        glUniform1f(this.compositeKLowerLeftLoc, leftLowerLidAmount);
        glUniform1f(this.compositeKUpperRightLoc, rightUpperLidAmount);
        glUniform1f(this.compositeKLowerRightLoc, rightLowerLidAmount);
        for (int i = 0; i < RenderConfig.MAX_EYESHADOW_TOP; ++i) {
            glActiveTexture(upperTextureUnits[i]);
            glBindTexture(GL_TEXTURE_2D, upperEyeshadowTextures[i]);
            glUniform1i(this.compositeUpperTextureLocs[i], upperTextureIndices[i]);
        }
        int count= RenderConfig.MAX_EYESHADOW_BTM;
        for (int i = 0; i < count; ++i) {
            glActiveTexture(lowerTextureUnits[i]);
            glBindTexture(GL_TEXTURE_2D, lowerEyeshadowTextures[i]);
            glUniform1i(this.compositeLowerTextureLocs[i], lowerTextureIndices[i]);
        }
        // The target is cleared to transparent black at full frame size each call, so the previous
        // frame's composite never shows through.
        glBindFramebuffer(GL_FRAMEBUFFER, this.blurFramebuffers[1]);
        glViewport(0, 0, this.width, this.height);
        glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(this.compositePosLoc);
        glDisableVertexAttribArray(this.compositeTexUpperLeftLoc);
        glDisableVertexAttribArray(this.compositeTexUpperRightLoc);
        glDisableVertexAttribArray(this.compositeTexLowerLeftLoc);
        glDisableVertexAttribArray(this.compositeTexLowerRightLoc);
        // With blurPasses at 2, frameIndex steps 0, 1, 2, and the analysis runs when it is already
        // 2, resetting it to 0. Calls 3, 6, 9 and so on refresh luminanceCurve; the other calls
        // reuse the last curve.
        if (this.frameIndex < blurPasses) {
            ++this.frameIndex;
        } else {
            this.frameIndex = 0;
            // The analysis draws into the one-eighth-size target with a matching viewport, and
            // glReadPixels below reads from this bound framebuffer.
            glBindFramebuffer(GL_FRAMEBUFFER, this.blurFramebuffers[2]);
            glViewport(0, 0, this.blurWidth, this.blurHeight);
            glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glUseProgram(this.copyProgram);
            glActiveTexture(GL_TEXTURE0);
            glBindTexture(GL_TEXTURE_2D, this.inputTexture);
            glUniform1i(this.copyTextureLoc, 0);
            // Unit 1 gets this frame's composite result, so the analysis reflects the current lid
            // placement.
            glActiveTexture(GL_TEXTURE1);
            glBindTexture(GL_TEXTURE_2D, this.blurTextures[1]);
            glUniform1i(this.copyEyeshadowTextureLoc, 1);
            glEnableVertexAttribArray(this.copyPosLoc);
            glVertexAttribPointer(this.copyPosLoc, 2, GL_FLOAT, false, 8, vertexCoords);
            glEnableVertexAttribArray(this.copyTexCoordLoc);
            glVertexAttribPointer(this.copyTexCoordLoc, 2, GL_FLOAT, false, 8, texCoords);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
            glDisableVertexAttribArray(this.copyPosLoc);
            glDisableVertexAttribArray(this.copyTexCoordLoc);
            // For a 135 by 240 target, that is 32400 pixels and 129600 bytes, allocated fresh on
            // each analysis.
            int pixelCount = this.blurHeight * this.blurWidth;
            int[] pixelData = new int[pixelCount];
            int byteCount = pixelCount * 4;
            ByteBuffer pixelByteBuffer = ByteBuffer.allocateDirect(byteCount);
            pixelByteBuffer.order(ByteOrder.nativeOrder());
            pixelByteBuffer.position(0);
            // glReadPixels returns the RGBA bytes only after the preceding draw into
            // blurFramebuffers[2] has finished, so the CPU waits for the GPU here.
            glReadPixels(0, 0, this.blurWidth, this.blurHeight, GL_RGBA, GL_UNSIGNED_BYTE, pixelByteBuffer);
            // Viewing the bytes as native-order ints packs each RGBA pixel into one int, and the
            // channel order inside that int follows the platform byte order.
            pixelByteBuffer.asIntBuffer().get(pixelData);
            int totalPixels = this.blurWidth * this.blurHeight;
            int[] combinedHistogram = new int[256];
            // countHistogram counts over all totalPixels entries into combinedHistogram. Its
            // return value, that histogram, luminanceCurve and 0.3 then go to
            // GlUtils.applyHistogramMatch, and the thresholds later in this call are read from
            // luminanceCurve.
            GlUtils.applyHistogramMatch(combinedHistogram,
                    GlUtils.countHistogram(pixelData, totalPixels, null, null, null, combinedHistogram),
                    this.luminanceCurve, 0.3f);
        }
        // blurTextures[0] was allocated at setSize's width and height, so the caller's viewport
        // should match that size for the intermediate result to line up with the right-eye pass.
        glBindFramebuffer(GL_FRAMEBUFFER, this.blurFramebuffers[0]);
        glViewport(tmpViewport[0], tmpViewport[1], tmpViewport[2], tmpViewport[3]);
        glUseProgram(this.eyeshadowProgram);
        // The arrays start at zero, so slots beyond the configured layers send zero coverage,
        // alpha and levels to the shader.
        float[] secondColorAmountUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] coverageUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] alphaFactorUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] glossUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] shimmerUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] glitterLevelUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] matteUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] glitterAmountUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        float[] glitterSizeUpperValues = new float[RenderConfig.MAX_EYESHADOW_TOP];
        // Collects the highest strength over the upper loop and then the lower loop. It starts at
        // 0, so negative strengths never lower it.
        float maxUpperStrength = 0.0f;
        int idx = 0;
        // Each configured layer passes its three colors through adjustHsv with factor 1.0 and
        // sends them with glUniform3f. Its scalar parameters are copied into arrays that go out
        // after the loop, in one glUniform1fv call per parameter.
        while (idx < this.upperColors.size()) {
            float[] upperColor1 = this.upperColors.get(idx);
            float[] upperColor1Adjusted = adjustHsv(upperColor1, 1.0f);
            glUniform3f(this.upperColorLocs[idx], upperColor1Adjusted[0], upperColor1Adjusted[1], upperColor1Adjusted[2]);
            float[] upperColor2 = this.upperSecondColors.get(idx);
            float[] upperColor2Adjusted = adjustHsv(upperColor2, 1.0f);
            glUniform3f(this.upperSecondColorLocs[idx], upperColor2Adjusted[0], upperColor2Adjusted[1], upperColor2Adjusted[2]);
            secondColorAmountUpperValues[idx] = this.upperSecondColorAmounts.get(idx);
            coverageUpperValues[idx] = this.upperCoverages.get(idx);
            alphaFactorUpperValues[idx] = this.upperAlphaFactors.get(idx);
            glossUpperValues[idx] = this.upperGlosses.get(idx);
            shimmerUpperValues[idx] = this.upperShimmers.get(idx);
            glitterLevelUpperValues[idx] = this.upperGlitterLevels.get(idx);
            matteUpperValues[idx] = this.upperMattes.get(idx);
            glitterAmountUpperValues[idx] = this.upperGlitterAmounts.get(idx);
            glitterSizeUpperValues[idx] = this.upperGlitterSizes.get(idx);
            float[] upperGlitterColor = this.upperGlitterColors.get(idx);
            float[] upperGlitterColorAdjusted = adjustHsv(upperGlitterColor, 1.0f);
            glUniform3f(this.glitterColorUpperLocs[idx], upperGlitterColorAdjusted[0], upperGlitterColorAdjusted[1], upperGlitterColorAdjusted[2]);
            float upperStrength = this.upperStrengths.get(idx);
            if (upperStrength > maxUpperStrength) {
                maxUpperStrength = upperStrength;
            }
            idx += 1;
        }
        // Each call uploads the whole uniform array of MAX_EYESHADOW_TOP floats, starting at
        // element 0's location, so the shader sees every slot whether configured or not.
        glUniform1fv(this.secondColorAmountUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, secondColorAmountUpperValues, 0);
        glUniform1fv(this.coverageUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, coverageUpperValues, 0);
        glUniform1fv(this.alphaFactorUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, alphaFactorUpperValues, 0);
        glUniform1fv(this.glossLevelUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, glossUpperValues, 0);
        glUniform1fv(this.shimmerLevelUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, shimmerUpperValues, 0);
        glUniform1fv(this.glitterLevelUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, glitterLevelUpperValues, 0);
        glUniform1fv(this.matteLevelUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, matteUpperValues, 0);
        glUniform1fv(this.glitterAmountUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, glitterAmountUpperValues, 0);
        glUniform1fv(this.glitterSizeUpperLoc, RenderConfig.MAX_EYESHADOW_TOP, glitterSizeUpperValues, 0);
        float[] secondColorAmountLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] coverageLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] alphaFactorLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] glossLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] shimmerLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] glitterLevelLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] matteLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] glitterAmountLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        float[] glitterSizeLowerValues = new float[RenderConfig.MAX_EYESHADOW_BTM];
        int lowerIdx = 0;
        // Same per-layer upload as the upper loop, driven by lowerColors.size() and writing to the
        // lower location arrays.
        while (lowerIdx < this.lowerColors.size()) {
            float[] lowerColor1 = this.lowerColors.get(lowerIdx);
            float[] lowerColor1Adjusted = adjustHsv(lowerColor1, 1.0f);
            glUniform3f(this.lowerColorLocs[lowerIdx], lowerColor1Adjusted[0], lowerColor1Adjusted[1], lowerColor1Adjusted[2]);
            float[] lowerColor2 = this.lowerSecondColors.get(lowerIdx);
            float[] lowerColor2Adjusted = adjustHsv(lowerColor2, 1.0f);
            glUniform3f(this.lowerSecondColorLocs[lowerIdx], lowerColor2Adjusted[0], lowerColor2Adjusted[1], lowerColor2Adjusted[2]);
            secondColorAmountLowerValues[lowerIdx] = this.lowerSecondColorAmounts.get(lowerIdx);
            coverageLowerValues[lowerIdx] = this.lowerCoverages.get(lowerIdx);
            alphaFactorLowerValues[lowerIdx] = this.lowerAlphaFactors.get(lowerIdx);
            glossLowerValues[lowerIdx] = this.lowerGlosses.get(lowerIdx);
            shimmerLowerValues[lowerIdx] = this.lowerShimmers.get(lowerIdx);
            glitterLevelLowerValues[lowerIdx] = this.lowerGlitterLevels.get(lowerIdx);
            matteLowerValues[lowerIdx] = this.lowerMattes.get(lowerIdx);
            glitterAmountLowerValues[lowerIdx] = this.lowerGlitterAmounts.get(lowerIdx);
            glitterSizeLowerValues[lowerIdx] = this.lowerGlitterSizes.get(lowerIdx);
            float[] lowerGlitterColor = this.lowerGlitterColors.get(lowerIdx);
            float[] lowerGlitterColorAdjusted = adjustHsv(lowerGlitterColor, 1.0f);
            glUniform3f(this.glitterColorLowerLocs[lowerIdx], lowerGlitterColorAdjusted[0], lowerGlitterColorAdjusted[1], lowerGlitterColorAdjusted[2]);
            float lowerStrength = this.lowerStrengths.get(lowerIdx);
            // The comparison is against the running upper maximum, so the gloss threshold follows
            // the strongest layer on either lid.
            if (lowerStrength > maxUpperStrength) {
                maxUpperStrength = lowerStrength;
            }
            lowerIdx += 1;
        }
        glUniform1fv(this.secondColorAmountLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, secondColorAmountLowerValues, 0);
        glUniform1fv(this.coverageLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, coverageLowerValues, 0);
        glUniform1fv(this.alphaFactorLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, alphaFactorLowerValues, 0);
        glUniform1fv(this.glossLevelLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, glossLowerValues, 0);
        glUniform1fv(this.shimmerLevelLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, shimmerLowerValues, 0);
        glUniform1fv(this.glitterLevelLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, glitterLevelLowerValues, 0);
        glUniform1fv(this.matteLevelLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, matteLowerValues, 0);
        glUniform1fv(this.glitterAmountLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, glitterAmountLowerValues, 0);
        glUniform1fv(this.glitterSizeLowerLoc, RenderConfig.MAX_EYESHADOW_BTM, glitterSizeLowerValues, 0);
        // Compute sin of combined rotation
        float sinAngle = (float) (Math.sin(faceShapes.faceRotation[1]) + Math.sin(faceShapes.faceRotation[0]));
        // Math.sin treats the values as radians. With faceRotation[0] = 0.1 and faceRotation[1] =
        // 0.2 this sends 0.0998 + 0.1987 = 0.2985. Each term lies in [-1, 1], so the sum lies in
        // [-2, 2].
        glUniform1f(this.sinRotLoc, sinAngle);
        // Bind common attributes and uniforms for drawing using eyeshadow program
        glEnableVertexAttribArray(this.posLoc);
        glVertexAttribPointer(this.posLoc, 2, GL_FLOAT, false, 8, vertexCoords);
        glEnableVertexAttribArray(this.texCoordLoc);
        glVertexAttribPointer(this.texCoordLoc, 2, GL_FLOAT, false, 8, texCoords);
        glEnableVertexAttribArray(this.texCoordUpperLoc);
        glVertexAttribPointer(this.texCoordUpperLoc, 2, GL_FLOAT, false, 8, this.leftUpperTexCoords);
        glEnableVertexAttribArray(this.texCoordLowerLoc);
        glVertexAttribPointer(this.texCoordLowerLoc, 2, GL_FLOAT, false, 8, this.rightUpperTexCoords);
        // The eyeshadow program gets the left template values for both eyes; only the texture
        // coordinates and k amounts change between its two draws.
        glUniform1f(this.upperSocketYLoc, refLeftBrowLower.y);
        glUniform1f(this.lowerSocketYLoc, refLeftLidBottom.y);
        glUniform1f(this.upperOuterCornerXLoc, refLeftOuterCorner.x);
        glUniform1f(this.upperInnerCornerXLoc, refLeftInnerCorner.x);
        glUniform1f(this.lowerOuterCornerXLoc, refLeftOuterCornerLow.x);
        glUniform1f(this.lowerInnerCornerXLoc, refLeftInnerCornerLow.x);
        glUniform1f(this.kUpperLoc, leftUpperLidAmount);
        glUniform1f(this.kLowerLoc, leftLowerLidAmount);
        // Set lum thresholds: use specific index into luminanceCurve
        glUniform1f(this.lumThresholdShimmerLoc, luminanceCurve[50]);
        // compute index for gloss based on maxUpperStrength
        int idxGloss = (int) ((1.0 - maxUpperStrength) * 100.0);
        // The index is (1 - strength) × 100, truncated and kept within 0..99. A strength of 0.75
        // gives 25. A strength of 0, or no layers at all, gives 100 and then 99. A strength above
        // 1 gives a negative value and then 0.
        if (idxGloss > 99) idxGloss = 99;
        if (idxGloss < 0) idxGloss = 0;
        float glossThreshold = luminanceCurve[idxGloss];
        glUniform1f(this.lumThresholdGlossLoc, glossThreshold);
        // Bind input texture to unit 0
        glActiveTexture(GL_TEXTURE0);
        // For the left eye, unit 0 holds the method's inputTexture parameter; it is rebound to
        // blurTextures[0] before the right eye.
        glBindTexture(GL_TEXTURE_2D, inputTexture);
        glUniform1i(this.eyeshadowTextureLoc, 0);
        // Bind upper eyeshadow textures
        for (int i = 0; i < RenderConfig.MAX_EYESHADOW_TOP; ++i) {
            glActiveTexture(upperTextureUnits[i]);
            glBindTexture(GL_TEXTURE_2D, upperEyeshadowTextures[i]);
            glUniform1i(this.upperTextureLocs[i], upperTextureIndices[i]);
        }
        // Bind lower eyeshadow textures
        for (int i = 0; i < RenderConfig.MAX_EYESHADOW_BTM; ++i) {
            glActiveTexture(lowerTextureUnits[i]);
            glBindTexture(GL_TEXTURE_2D, lowerEyeshadowTextures[i]);
            glUniform1i(this.lowerTextureLocs[i], lowerTextureIndices[i]);
        }
        // Bind shimmerBlurredTexture to unit 1 (use reserved texture)
        glActiveTexture(GL_TEXTURE1);
        // Units 1 to 4 take textures from inherited fields that draw never assigns, so the shader
        // samples whatever those fields hold when the call starts.
        glBindTexture(GL_TEXTURE_2D, this.blurTexture);
        glUniform1i(this.shimmerBlurredTextureLoc, 1);
        // Bind originalTexture to unit 2 (use reserved texture)
        glActiveTexture(GL_TEXTURE2);
        glBindTexture(GL_TEXTURE_2D, this.inputTexture);
        glUniform1i(this.originalTextureLoc, 2);
        // Bind noiseTexture to unit 3
        glActiveTexture(GL_TEXTURE3);
        glBindTexture(GL_TEXTURE_2D, this.noiseTexture);
        glUniform1i(this.noiseTextureLoc, 3);
        // Bind matteBlurredTexture to unit 4
        glActiveTexture(GL_TEXTURE4);
        glBindTexture(GL_TEXTURE_2D, this.blurMaskTexture);
        glUniform1i(this.matteBlurredTextureLoc, 4);
        // Draw the left eye into the intermediate framebuffer
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        // The right eye pass reads the left eye result as its input
        glActiveTexture(GL_TEXTURE0);
        // Sampling blurTextures[0] is only valid once rendering no longer targets
        // blurFramebuffers[0]. The switch to the caller's framebuffer happens before the second
        // draw, so the pass never reads and writes the same texture.
        glBindTexture(GL_TEXTURE_2D, this.blurTextures[0]);
        glUniform1i(this.eyeshadowTextureLoc, 0);
        // Switch to the right eye's texture coordinates
        glEnableVertexAttribArray(this.texCoordLowerLoc);
        // The upper and lower coordinate attributes are repointed at the second eye's buffers;
        // they stayed enabled from the first draw.
        glVertexAttribPointer(this.texCoordLowerLoc, 2, GL_FLOAT, false, 8, this.rightLowerTexCoords);
        glEnableVertexAttribArray(this.texCoordUpperLoc);
        glVertexAttribPointer(this.texCoordUpperLoc, 2, GL_FLOAT, false, 8, this.leftLowerTexCoords);
        // Set k uniforms for the right eye
        glUniform1f(this.kUpperLoc, rightUpperLidAmount);
        glUniform1f(this.kLowerLoc, rightLowerLidAmount);
        // Restore the caller's framebuffer
        glBindFramebuffer(GL_FRAMEBUFFER, framebufferTmp[0]);
        // The caller's framebuffer only becomes the target now, so the final image is the left-eye
        // result with the right eye drawn over it. There is no clear, so the strip overwrites the
        // caller's previous content where it draws.
        glViewport(tmpViewport[0], tmpViewport[1], tmpViewport[2], tmpViewport[3]);
        // Draw the right eye
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        // Disable attributes
        glDisableVertexAttribArray(this.posLoc);
        glDisableVertexAttribArray(this.texCoordLoc);
        glDisableVertexAttribArray(this.texCoordUpperLoc);
        glDisableVertexAttribArray(this.texCoordLowerLoc);
    }

}
