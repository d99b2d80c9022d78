/*
 * Renders lipstick onto a camera frame in OpenGL ES through a chain of offscreen passes. setSize
 * allocates the render targets, and linkProgram compiles four programs and caches their attribute
 * and uniform locations. Both need the GL context current and must run before draw. For each
 * frame, draw rebuilds the lip strip geometry from the FaceData landmarks and periodically
 * measures lip luminance into lumCurve. It then renders and blurs one layer per active shade, plus
 * a noise layer and a blurred mask, and composites everything over the input texture in one
 * full-screen draw into the framebuffer and viewport that were bound on entry. The per-shade
 * settings live in parallel lists indexed by shade slot, and lipColors decides how many slots are
 * active.
 */
package app.face.render;

import app.makeup.config.RenderConfig;
import app.gl2.GlUtils;
import app.face.render.mesh.FaceMeshTexCoords;
import app.makeup.render.shader.ConditionalTextureShader;
import app.makeup.render.shader.GaussianBlurAlphaShader;
import app.makeup.render.shader.LuminanceShader;
import app.makeup.render.shader.MakeupShader;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fields width, height, noiseTexture, blurTexture and blurMaskTexture, and the methods
 * adjustHsv and the fallback draw, are inherited rather than declared here.
 */
public class LipstickRenderer extends ShaderProgram {
    /**
     * A five-tap symmetric kernel whose weights sum to exactly 1.0 (0.06136·2 + 0.24477·2 +
     * 0.38774), so a blur pass keeps overall intensity. applyBlur uploads all five weights on
     * every call.
     */
    public static final float[] GAUSS_WEIGHTS = new float[]{0.06136f, 0.24477f, 0.38774f, 0.24477f, 0.06136f};
    public List<String> lipstickNames;
    /**
     * GL texture names of the shade textures, one per slot. draw recreates them from
     * lipstickBitmaps whenever texturesPending is set.
     */
    public int[] lipstickTextures;
    public List<Bitmap> lipstickBitmaps;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;
    /**
     * Entry i of lipColors, coverages, glossFlags, alphaFactors, glossLevels, glossThresholds,
     * glitterAmounts, glitterLevels, sheenLevels, shimmerLevels and matteLevels all describe the
     * same shade. draw reads every list up to lipColors.size(), so each of the other lists needs
     * at least that many entries.
     */
    public List<float[]> lipColors;
    public List<Float> coverages;
    public List<Boolean> glossFlags;
    public List<Float> alphaFactors;
    public List<Float> glossLevels;
    public List<Float> glossThresholds;
    public List<Float> glitterAmounts;
    public List<Float> glitterLevels;
    public List<Float> sheenLevels;
    public List<Float> shimmerLevels;
    public List<Float> matteLevels;
    public int lipProgram;
    public int finalProgram;
    public int blurProgram;
    public int copyProgram;

    public int lipTexCoordAttr;
    public int lipTextureUniform;
    public int withStyleUniform;
    public int lipPositionAttr;
    public int finalTextureUniform;
    public int blurTextureUniform;
    public int blurHorizontalUniform;
    public int blurWidthUniform;
    public int blurHeightUniform;
    public int blurScaleUniform;
    public int blurKernelUniform;
    public int noiseTextureUniform;
    public int maskTextureUniform;
    public int lumThresholdShimmerUniform;
    public int lumThresholdGlossUniform;
    public int sinRotUniform;
    public int shimmerBlurredTextureUniform;
    public int matteBlurredTextureUniform;
    public int finalPositionAttr;
    public int finalTexCoordAttr;
    /**
     * Uniform locations in the composite program, indexed by shade slot. linkProgram fills indexes
     * 0 to 2 from the shader variables ending in 1 to 3, and draw writes entry i for shade i.
     */
    public int[] slipstickTextureUniforms;
    public int[] lipstickColorUniforms;
    public int[] glossLevelUniforms;
    public int[] shimmerLevelUniforms;
    public int[] glitterLevelUniforms;
    public int[] glitterAmountUniforms;
    public int[] matteLevelUniforms;
    public int[] sheenLevelUniforms;
    public int[] coverageUniforms;
    public int[] alphaFactorUniforms;
    public int blurPositionAttr;
    /**
     * Clip-space triangle-strip vertices filled by computeLipGeometry as interleaved x,y pairs.
     * The Positions arrays hold the wider lip band and the TexCoords arrays hold the narrower one,
     * and draw feeds both to position attributes.
     */
    public float[] lowerLipPositions;
    public float[] lowerLipTexCoords;
    public float[] upperLipPositions;
    public float[] upperLipTexCoords;
    /**
     * These are lengths of landmark arrays in floats, so each is twice the point count.
     * lowerLipPointCount also serves as the lower strip's vertex count, because each lower point
     * adds two vertices.
     */
    public int upperLipPointCount;
    public int lowerLipPointCount;
    /**
     * Six offscreen targets, each framebuffer i carrying passTextures[i]. Index 0 is the scratch
     * target of the horizontal blur pass, 2 is the reduced target read back for luminance, 4
     * receives the noise layer and 5 the blurred lip mask.
     */
    public int[] passFramebuffers;
    public int[] passTextures;

    public int copyPositionAttr;
    public int copyTextureUniform;
    /**
     * One full-size target per shade slot. draw renders and blurs shade i into lipFramebuffers[i],
     * and the composite samples lipTextures[i].
     */
    public int[] lipFramebuffers;
    public int[] lipTextures;
    /**
     * One eighth of the view size by integer division. It is used only for the luminance readback
     * target, which keeps the glReadPixels copy small.
     */
    public int smallWidth;
    public int smallHeight;
    /**
     * linkProgram sets this flag, and draw clears it after rebuilding lipstickTextures from
     * lipstickBitmaps with the context current.
     */
    public boolean texturesPending;
    /**
     * A 100-entry curve. draw reads entry 50 as the shimmer threshold and an entry chosen from the
     * largest gloss threshold as the gloss threshold. It holds 1.0 everywhere until the first
     * refresh replaces it.
     */
    public float[] lumCurve;
    /**
     * Counts frames between luminance refreshes. The values 0 and 1 skip the refresh, while 2
     * triggers it and resets the counter to 0.
     */
    public int frameCounter;
    /**
     * Vertex count of the upper strip: three segments of halfUpper points with two vertices each,
     * which equals 3 × upperLipPointCount.
     */
    public int upperLipVertexCount;

    /**
     * Every slot starts with an empty name and the GlUtils.empty bitmap, so the texture upload in
     * draw can call get(i) on every slot before any shade is assigned. The geometry arrays fit at
     * most 25 lower points (25 × 4 = 100 floats) and 13 points per upper segment (3 × 13 × 4 = 156
     * floats).
     */
    public LipstickRenderer() {
        this.lipstickTextures = new int[RenderConfig.MAX_LIPSTICK];
        this.lipstickNames = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_LIPSTICK, ""));
        this.lipstickBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_LIPSTICK, GlUtils.empty));
        this.lowerLipPositions = new float[100];
        this.upperLipPositions = new float[156];
        this.lowerLipTexCoords = new float[100];
        this.upperLipTexCoords = new float[156];
        // The per-shade lists start empty, so lipColors.size() is 0. Until they are filled, draw
        // sets no per-shade uniforms and every lip target stays cleared.
        this.lipColors = new ArrayList<>();
        this.coverages = new ArrayList<>();
        this.glossFlags = new ArrayList<>();
        this.alphaFactors = new ArrayList<>();
        this.glossLevels = new ArrayList<>();
        this.glossThresholds = new ArrayList<>();
        this.glitterAmounts = new ArrayList<>();
        this.glitterLevels = new ArrayList<>();
        this.sheenLevels = new ArrayList<>();
        this.shimmerLevels = new ArrayList<>();
        this.matteLevels = new ArrayList<>();
        this.slipstickTextureUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.lipstickColorUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.glossLevelUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.shimmerLevelUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.glitterLevelUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.glitterAmountUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.sheenLevelUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.matteLevelUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.coverageUniforms = new int[RenderConfig.MAX_LIPSTICK];
        this.alphaFactorUniforms = new int[RenderConfig.MAX_LIPSTICK];
        // All 100 entries start at 0 here; initLumCurve, called from linkProgram, sets them to
        // 1.0.
        this.lumCurve = new float[100];
    }

    /**
     * Stores the view size and rebuilds every offscreen target at that size. draw binds
     * passFramebuffers and lipFramebuffers without null checks, so this must have run first. For
     * example, 1080 × 1920 gives a 135 × 240 luminance target.
     */
    @Override
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
        // Integer division truncates: a width of 1000 gives 125, and any width below 8 gives 0,
        // which makes the readback target empty.
        this.smallWidth = w / 8;
        this.smallHeight = h / 8;
        // Existing objects are deleted first, so calling setSize again on a resize replaces the
        // targets instead of leaking them.
        if (this.passFramebuffers != null) {
            GLES20.glDeleteFramebuffers(this.passFramebuffers.length, this.passFramebuffers, 0);
            this.passFramebuffers = null;
        }
        if (this.passTextures != null) {
            GLES20.glDeleteTextures(this.passTextures.length, this.passTextures, 0);
            this.passTextures = null;
        }
        if (lipFramebuffers != null) {
            GLES20.glDeleteFramebuffers(lipFramebuffers.length, lipFramebuffers, 0);
            lipFramebuffers = null;
        }
        if (lipTextures != null) {
            GLES20.glDeleteTextures(lipTextures.length, lipTextures, 0);
            lipTextures = null;
        }
        // All six pass textures get the same format and sampling parameters. Only index 2 uses the
        // reduced size.
        this.passFramebuffers = new int[6];
        this.passTextures = new int[6];
        GLES20.glGenFramebuffers(6, this.passFramebuffers, 0);
        GLES20.glGenTextures(6, this.passTextures, 0);
        GLES20.glBindTexture(3553, this.passTextures[0]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[0], 0);
        GLES20.glBindTexture(3553, this.passTextures[1]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[1], 0);
        GLES20.glBindTexture(3553, this.passTextures[2]);
        GLES20.glTexImage2D(3553, 0, 6408, this.smallWidth, this.smallHeight, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[2]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[2], 0);
        GLES20.glBindTexture(3553, this.passTextures[3]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[3]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[3], 0);
        GLES20.glBindTexture(3553, this.passTextures[4]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[4]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[4], 0);
        GLES20.glBindTexture(3553, this.passTextures[5]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[5]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.passTextures[5], 0);
        // Each shade slot gets its own full-size target, so the composite program can sample every
        // shade layer in one draw.
        lipFramebuffers = new int[RenderConfig.MAX_LIPSTICK];
        lipTextures = new int[RenderConfig.MAX_LIPSTICK];
        GLES20.glGenTextures(RenderConfig.MAX_LIPSTICK, lipTextures, 0);
        GLES20.glGenFramebuffers(RenderConfig.MAX_LIPSTICK, lipFramebuffers, 0);
        // The last framebuffer bound in this loop is still bound when setSize returns.
        int i = 0;
        while (i < RenderConfig.MAX_LIPSTICK) {
            GLES20.glBindTexture(3553, lipTextures[i]);
            GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLES20.glBindFramebuffer(36160, lipFramebuffers[i]);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, lipTextures[i], 0);
            i++;
        }
    }

    /**
     * Fills the curve with 1.0 and sets frameCounter to 2. That way the next draw refreshes the
     * curve immediately instead of waiting two frames.
     */
    public void initLumCurve() {
        this.frameCounter = 2;
        for (int i = 0; i < 100; i++) {
            this.lumCurve[i] = 1.0f;
        }
    }

    /**
     * Creates the lip, composite, luminance and blur programs with GlUtils.createProgram and
     * caches their locations. Only slots 0 to 2 get composite uniforms. It also resets the
     * luminance curve and marks the shade textures pending, so the next draw starts from a neutral
     * curve and uploads every shade bitmap again.
     */
    @Override
    public void linkProgram() {
        initLumCurve();
        this.lipProgram = GlUtils.createProgram(ConditionalTextureShader.vertexShader, ConditionalTextureShader.fragmentShader);
        this.lipPositionAttr = GLES20.glGetAttribLocation(this.lipProgram, ConditionalTextureShader.var_VPOSITION);
        this.lipTexCoordAttr = GLES20.glGetAttribLocation(this.lipProgram, ConditionalTextureShader.var_VTEXCOORD);
        this.lipTextureUniform = GLES20.glGetUniformLocation(this.lipProgram, ConditionalTextureShader.var_STEXTURE);
        this.withStyleUniform = GLES20.glGetUniformLocation(this.lipProgram, ConditionalTextureShader.var_WITHSTYLE);
        this.finalProgram = GlUtils.createProgram(MakeupShader.vertexShader, MakeupShader.fragmentShader);
        this.finalPositionAttr = GLES20.glGetAttribLocation(this.finalProgram, MakeupShader.var_VPOSITION);
        this.finalTexCoordAttr = GLES20.glGetAttribLocation(this.finalProgram, MakeupShader.var_VTEXCOORD);
        this.finalTextureUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_STEXTURE);
        // Slot i of each uniform array maps to the shader variable whose name ends in i + 1.
        this.slipstickTextureUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SLIPSTICKTEXTURE1);
        this.slipstickTextureUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SLIPSTICKTEXTURE2);
        this.slipstickTextureUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SLIPSTICKTEXTURE3);
        this.shimmerBlurredTextureUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SSHIMMERBLUREDLIPSTEXTURE);
        this.matteBlurredTextureUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SMATTEBLUREDLIPSTEXTURE);
        this.noiseTextureUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SNOISETEXTURE);
        this.maskTextureUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SMASKTEXTURE);
        this.lipstickColorUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_LIPSTICKCOLOR1);
        this.lipstickColorUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_LIPSTICKCOLOR2);
        this.lipstickColorUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_LIPSTICKCOLOR3);
        this.glossLevelUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLOSSLEVEL1);
        this.glossLevelUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLOSSLEVEL2);
        this.glossLevelUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLOSSLEVEL3);
        this.shimmerLevelUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHIMMERLEVEL1);
        this.shimmerLevelUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHIMMERLEVEL2);
        this.shimmerLevelUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHIMMERLEVEL3);
        this.glitterLevelUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERLEVEL1);
        this.glitterLevelUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERLEVEL2);
        this.glitterLevelUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERLEVEL3);
        this.glitterAmountUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERAMOUNT1);
        this.glitterAmountUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERAMOUNT2);
        this.glitterAmountUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_GLITTERAMOUNT3);
        this.matteLevelUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_MATTELEVEL1);
        this.matteLevelUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_MATTELEVEL2);
        this.matteLevelUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_MATTELEVEL3);
        this.sheenLevelUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHEENLEVEL1);
        this.sheenLevelUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHEENLEVEL2);
        this.sheenLevelUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SHEENLEVEL3);
        this.coverageUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_COVERAGE1);
        this.coverageUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_COVERAGE2);
        this.coverageUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_COVERAGE3);
        this.alphaFactorUniforms[0] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_ALPHAFACTOR1);
        this.alphaFactorUniforms[1] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_ALPHAFACTOR2);
        this.alphaFactorUniforms[2] = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_ALPHAFACTOR3);
        this.lumThresholdShimmerUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_LUM_THRESHOLD_SHIMMER);
        this.lumThresholdGlossUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_LUM_THRESHOLD_GLOSS);
        this.sinRotUniform = GLES20.glGetUniformLocation(this.finalProgram, MakeupShader.var_SIN_ROT);
        // The luminance program only looks up a position attribute, which is why draw feeds it
        // through drawQuadAttrib.
        this.copyProgram = GlUtils.createProgram(LuminanceShader.vertexShader, LuminanceShader.fragmentShader);
        this.copyPositionAttr = GLES20.glGetAttribLocation(this.copyProgram, LuminanceShader.var_VPOSITION);
        this.copyTextureUniform = GLES20.glGetUniformLocation(this.copyProgram, LuminanceShader.var_STEXTURE);
        this.blurProgram = GlUtils.createProgram(GaussianBlurAlphaShader.vertexShader, GaussianBlurAlphaShader.fragmentShader);
        this.blurPositionAttr = GLES20.glGetAttribLocation(this.blurProgram, GaussianBlurAlphaShader.var_VPOSITION);
        this.blurTextureUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_STEXTURE);
        this.blurHorizontalUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_BLURHORIZONTAL);
        this.blurWidthUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_WIDTH);
        this.blurHeightUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_HEIGHT);
        this.blurKernelUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_GAUSSKERNEL);
        this.blurScaleUniform = GLES20.glGetUniformLocation(this.blurProgram, GaussianBlurAlphaShader.var_SCALE);
        this.texturesPending = true;
    }

    /**
     * Runs every pass for one frame. It leaves the caller's framebuffer binding and viewport as
     * they were, except that the composite is drawn into that framebuffer. The method is
     * synchronized on the renderer, so code that changes shade settings under the same lock cannot
     * interleave with a frame. vertexBuffer and texCoordBuffer must each hold a four-vertex strip
     * of x,y floats; they are used by the blur passes and by the final composite.
     */
    @Override
    public synchronized void draw(int inputTexture, FaceData bbox, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // The shade textures are uploaded here inside the frame because creating GL objects needs
        // the context current. Deleting all MAX_LIPSTICK names first releases the previous set
        // before the new textures are created.
        if (this.texturesPending) {
            GLES20.glDeleteTextures(RenderConfig.MAX_LIPSTICK, this.lipstickTextures, 0);
            for (int i = 0; i < RenderConfig.MAX_LIPSTICK; i++) {
                this.lipstickTextures[i] = GlUtils.createTexture(this.lipstickBitmaps.get(i), true);
            }
            this.texturesPending = false;
        }
        // Landmark arrays longer than the fixed geometry arrays throw inside computeLipGeometry.
        // The frame then falls back to super.draw with the same arguments and skips every lip
        // pass.
        try {
            computeLipGeometry(bbox);
        } catch (ArrayIndexOutOfBoundsException e) {
            super.draw(inputTexture, bbox, vertexBuffer, texCoordBuffer);
            return;
        }
        // The bound framebuffer and the viewport are saved here because every pass below rebinds
        // both. They are restored just before the composite.
        int[] fboBinding = new int[1];
        GLES20.glGetIntegerv(36006, fboBinding, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(2978, viewport, 0);
        // The luminance curve of the lip area is refreshed every third frame
        if (this.frameCounter < 2) {
            this.frameCounter++;
        } else {
            // On a refresh frame, the narrowed lip band is drawn with the luminance program into
            // the reduced target, read back, and turned into lumCurve.
            this.frameCounter = 0;
            GLES20.glUseProgram(this.copyProgram);
            GLES20.glBindFramebuffer(36160, this.passFramebuffers[2]);
            GLES20.glViewport(0, 0, this.smallWidth, this.smallHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            // Clearing to transparent zero means every pixel outside the lip strips reads back as
            // zero.
            GLES20.glClear(16640);
            GLES20.glActiveTexture(33989);
            GLES20.glBindTexture(3553, inputTexture);
            GLES20.glUniform1i(this.copyTextureUniform, 5);
            drawQuadAttrib(this.lowerLipTexCoords, this.lowerLipPointCount, this.copyPositionAttr);
            drawQuadAttrib(this.upperLipTexCoords, this.upperLipVertexCount, this.copyPositionAttr);
            // One packed int per pixel: a 135 × 240 target gives 32,400 ints and a 129,600-byte
            // direct buffer. Native order makes asIntBuffer reinterpret each group of four bytes
            // in place, so each int holds one pixel's four bytes as read.
            int[] pixelData = new int[this.smallHeight * this.smallWidth];
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(pixelData.length * 4);
            byteBuffer.order(ByteOrder.nativeOrder());
            ((Buffer) byteBuffer).position(0);
            GLES20.glReadPixels(0, 0, this.smallWidth, this.smallHeight, 6408, 5121, byteBuffer);
            byteBuffer.asIntBuffer().get(pixelData);
            // lumCurve is passed to applyHistogramMatch together with the 256-entry histogramData
            // and the result of countHistogram over all smallWidth × smallHeight pixels, using a
            // factor of 0.5. On frames that skip this block, lumCurve keeps its previous values.
            int[] histogramData = new int[256];
            GlUtils.applyHistogramMatch(histogramData, GlUtils.countHistogram(pixelData, this.smallWidth * this.smallHeight, null, null, null, histogramData), this.lumCurve, 0.5f);
        }
        // Every slot target is cleared each frame. Slots at or beyond lipColors.size() therefore
        // hold a fully transparent layer when the composite samples them.
        for (int i2 = 0; i2 < RenderConfig.MAX_LIPSTICK; i2++) {
            GLES20.glUseProgram(this.lipProgram);
            GLES20.glBindFramebuffer(36160, lipFramebuffers[i2]);
            GLES20.glViewport(0, 0, this.width, this.height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            if (i2 < this.lipColors.size()) {
                GLES20.glActiveTexture(33989);
                GLES20.glBindTexture(3553, this.lipstickTextures[i2]);
                GLES20.glUniform1i(this.lipTextureUniform, 5);
                GLES20.glUniform1i(this.withStyleUniform, 1);
                // The wider band is drawn with the fixed face-mesh texture coordinates, upper lip
                // and then lower lip, into the same slot target.
                drawQuad(this.upperLipPositions, this.upperLipVertexCount, FaceMeshTexCoords.LIP_UPPER);
                drawQuad(this.lowerLipPositions, this.lowerLipPointCount, FaceMeshTexCoords.LIP_LOWER);
                // Gloss shades get a blur scale of 0.7 against 1.5 for the others. Input and
                // output both belong to the same slot, which works because applyBlur reads the
                // slot texture only in its first pass and writes that pass to passFramebuffers[0].
                applyBlur(vertexBuffer, this.glossFlags.get(i2) ? 0.7f : 1.5f, lipFramebuffers[i2], lipTextures[i2]);
            }
        }
        // applyBlur leaves the blur program current, so the lip program is selected again before
        // the noise pass. This also runs when there are no shades.
        GLES20.glUseProgram(this.lipProgram);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[4]);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUniform1i(this.withStyleUniform, 1);
        GLES20.glActiveTexture(33989);
        // noiseTexture is drawn over the narrowed lip band into passTextures[4], which the
        // composite samples on unit 9.
        GLES20.glBindTexture(3553, noiseTexture);
        GLES20.glUniform1i(this.lipTextureUniform, 5);
        drawQuad(this.lowerLipTexCoords, this.lowerLipPointCount, FaceMeshTexCoords.LIP_LOWER);
        drawQuad(this.upperLipTexCoords, this.upperLipVertexCount, FaceMeshTexCoords.LIP_UPPER);
        // The same narrowed band is drawn again with withStyle set to 0 into target 5. Texture
        // unit 5 still holds noiseTexture at this point. The result is blurred with scale 2.5, the
        // largest scale used here, and becomes the mask on unit 10.
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[5]);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glUniform1i(this.withStyleUniform, 0);
        drawQuad(this.lowerLipTexCoords, this.lowerLipPointCount, FaceMeshTexCoords.LIP_LOWER);
        drawQuad(this.upperLipTexCoords, this.upperLipVertexCount, FaceMeshTexCoords.LIP_UPPER);
        applyBlur(vertexBuffer, 2.5f, this.passFramebuffers[5], this.passTextures[5]);
        // Restoring the saved binding and viewport makes the composite land in the caller's target
        // with the caller's viewport.
        GLES20.glBindFramebuffer(36160, fboBinding[0]);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        GLES20.glUseProgram(this.finalProgram);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, inputTexture);
        GLES20.glUniform1i(this.finalTextureUniform, 3);
        // The two tables must stay paired entry by entry. Slot i samples the unit matching index 6
        // + i, which keeps the lip layers clear of units 3, 4, 5, 9 and 10 used below.
        int[] lipstickTextureUnits = {33990, 33991, 33992};
        int[] lipstickTextureIndices = {6, 7, 8};
        // This starts at 0, so negative thresholds never lower it. With no shades, the gloss
        // lookup below ends up at index 99.
        float maxGlossThreshold = 0.0f;
        // Uploads each active shade's settings into its slot, passing the colour through adjustHsv
        // with a factor of 1.0 first. glossThreshold is not uploaded; it only feeds the maximum.
        for (int i3 = 0; i3 < this.lipColors.size(); i3++) {
            float[] adjustedColor = adjustHsv(this.lipColors.get(i3), 1.0f);
            GLES20.glUniform3f(this.lipstickColorUniforms[i3], adjustedColor[0], adjustedColor[1], adjustedColor[2]);
            float coverage = this.coverages.get(i3);
            GLES20.glUniform1f(this.coverageUniforms[i3], coverage);
            float alphaFactor = this.alphaFactors.get(i3);
            GLES20.glUniform1f(this.alphaFactorUniforms[i3], alphaFactor);
            float glossLevel = this.glossLevels.get(i3);
            GLES20.glUniform1f(this.glossLevelUniforms[i3], glossLevel);
            float shimmerLevel = this.shimmerLevels.get(i3);
            GLES20.glUniform1f(this.shimmerLevelUniforms[i3], shimmerLevel);
            float sheenLevel = this.sheenLevels.get(i3);
            GLES20.glUniform1f(this.sheenLevelUniforms[i3], sheenLevel);
            float matteLevel = this.matteLevels.get(i3);
            GLES20.glUniform1f(this.matteLevelUniforms[i3], matteLevel);
            float glitterLevel = this.glitterLevels.get(i3);
            GLES20.glUniform1f(this.glitterLevelUniforms[i3], glitterLevel);
            float glitterAmount = this.glitterAmounts.get(i3);
            GLES20.glUniform1f(this.glitterAmountUniforms[i3], glitterAmount);
            float glossThreshold = this.glossThresholds.get(i3);
            if (glossThreshold > maxGlossThreshold) {
                maxGlossThreshold = glossThreshold;
            }
        }
        // Every slot's lip texture is bound even when no shade occupies it, so each sampler reads
        // a cleared target rather than a stale binding.
        for (int i4 = 0; i4 < RenderConfig.MAX_LIPSTICK; i4++) {
            GLES20.glActiveTexture(lipstickTextureUnits[i4]);
            GLES20.glBindTexture(3553, lipTextures[i4]);
            GLES20.glUniform1i(this.slipstickTextureUniforms[i4], lipstickTextureIndices[i4]);
        }
        // The sum of the sines of the first two face rotation angles. For example, 0.1 and 0.2
        // radians give about 0.0998 + 0.1987 = 0.2985.
        float sinRot = (float) (Math.sin(bbox.faceRotation[1]) + Math.sin(bbox.faceRotation[0]));
        GLES20.glUniform1f(this.sinRotUniform, sinRot);
        // Unit 5, used by the earlier passes, is rebound here to blurTexture, and unit 4 takes
        // blurMaskTexture.
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, blurTexture);
        GLES20.glUniform1i(this.shimmerBlurredTextureUniform, 5);
        GLES20.glActiveTexture(33988);
        GLES20.glBindTexture(3553, blurMaskTexture);
        GLES20.glUniform1i(this.matteBlurredTextureUniform, 4);
        GLES20.glActiveTexture(33993);
        GLES20.glBindTexture(3553, this.passTextures[4]);
        GLES20.glUniform1i(this.noiseTextureUniform, 9);
        GLES20.glActiveTexture(33994);
        GLES20.glBindTexture(3553, this.passTextures[5]);
        GLES20.glUniform1i(this.maskTextureUniform, 10);
        GLES20.glUniform1f(this.lumThresholdShimmerUniform, this.lumCurve[50]);
        // A higher gloss threshold picks a lower curve entry. 0.25 gives (1 − 0.25) × 100 = 75, 0
        // gives 100 which is clamped to 99, and anything above 1 goes negative and is clamped to
        // 0. The int cast truncates, so 0.3f lands on 69, not 70.
        int index = (int) ((1.0d - maxGlossThreshold) * 100.0d);
        if (index > 99) {
            index = 99;
        }
        if (index < 0) {
            index = 0;
        }
        GLES20.glUniform1f(this.lumThresholdGlossUniform, this.lumCurve[index]);
        // The composite uses the caller's buffers, two floats per vertex with an 8-byte stride,
        // drawn as a four-vertex strip.
        GLES20.glEnableVertexAttribArray(this.finalPositionAttr);
        GLES20.glVertexAttribPointer(this.finalPositionAttr, 2, 5126, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.finalTexCoordAttr);
        GLES20.glVertexAttribPointer(this.finalTexCoordAttr, 2, 5126, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(this.finalPositionAttr);
        GLES20.glDisableVertexAttribArray(this.finalTexCoordAttr);
    }

    // Builds triangle-strip outlines of both lips (plain and widened) in clip space
    public final void computeLipGeometry(FaceData bbox) {
        // Works in the landmarks' 0..1 coordinates and converts to clip space only at the end.
        // Each outer landmark is paired with an inner one to give two bands. The wider band keeps
        // the outer point and pushes the inner point 5% further from it. The narrower band moves
        // the outer point 15% and the inner point 5% toward each other. With outer 0.6 and inner
        // 0.5: wider 0.6 and 0.495, narrower 0.585 and 0.505.
        float[] upperInnerQuadPointsRaw1 = new float[26];
        float[] upperInnerQuadPointsRaw2 = new float[26];
        float[] upperInnerQuadPointsRaw3 = new float[26];
        float[] upperQuadPointsNoTransform1 = new float[50];
        float[] lowerInnerQuadPointsRaw = new float[50];
        float[] lowerOuterQuadPointsRaw = new float[50];
        float[] upperOuterQuadPointsEx1 = new float[26];
        float[] upperOuterQuadPointsEx2 = new float[26];
        float[] upperOuterQuadPointsEx3 = new float[26];
        float[] upperQuadPointsNoTransformPlus1 = new float[50];
        float[] lowerInnerQuadPointsEx = new float[50];
        float[] lowerOuterQuadPointsEx = new float[50];
        // halfUpper is the number of points in each upper segment. outerLipUp2 and outerLipUp3 are
        // also read for halfUpper points, so they need at least as many floats as outerLipUp1. For
        // example, 10 floats per segment give halfUpper 5 and 30 strip vertices.
        this.lowerLipPointCount = bbox.outerLipDown.length;
        this.upperLipPointCount = bbox.outerLipUp1.length;
        int halfUpper = this.upperLipPointCount / 2;
        this.upperLipVertexCount = this.upperLipPointCount * 3;
        for (int i = 0; i < this.lowerLipPointCount / 2; i++) {
            float innerX = bbox.innerLipDown[i * 2];
            float innerY = bbox.innerLipDown[(i * 2) + 1];
            float outerX = bbox.outerLipDown[i * 2];
            float outerY = bbox.outerLipDown[(i * 2) + 1];
            // With weights 1.0 and 0.0, the wider band's outer edge is exactly the landmark.
            lowerOuterQuadPointsRaw[i * 2] = (outerX * 1.0f) - (innerX * 0.0f);
            lowerOuterQuadPointsRaw[(i * 2) + 1] = (outerY * 1.0f) - (innerY * 0.0f);
            lowerInnerQuadPointsRaw[i * 2] = (innerX * 1.05f) - (outerX * 0.05f);
            lowerInnerQuadPointsRaw[(i * 2) + 1] = (innerY * 1.05f) - (outerY * 0.05f);
            lowerOuterQuadPointsEx[i * 2] = (outerX * 0.85f) - (innerX * (-0.15f));
            lowerOuterQuadPointsEx[(i * 2) + 1] = (outerY * 0.85f) - (innerY * (-0.15f));
            lowerInnerQuadPointsEx[i * 2] = (innerX * 0.95f) - (outerX * (-0.05f));
            lowerInnerQuadPointsEx[(i * 2) + 1] = (0.95f * innerY) - (outerY * (-0.05f));
        }
        // The first upper segment pairs outerLipUp1[i] with innerLipUp[i]. The guard leaves the
        // inner slot at halfUpper − 1 for the middle segment to fill.
        for (int i2 = 0; i2 < halfUpper; i2++) {
            float innerX2 = bbox.innerLipUp[i2 * 2];
            float innerY2 = bbox.innerLipUp[(i2 * 2) + 1];
            float outerX2 = bbox.outerLipUp1[i2 * 2];
            float outerY2 = bbox.outerLipUp1[(i2 * 2) + 1];
            upperInnerQuadPointsRaw1[i2 * 2] = (outerX2 * 1.0f) - (innerX2 * 0.0f);
            upperInnerQuadPointsRaw1[(i2 * 2) + 1] = (outerY2 * 1.0f) - (innerY2 * 0.0f);
            if (i2 < halfUpper - 1) {
                upperQuadPointsNoTransform1[i2 * 2] = (innerX2 * 1.05f) - (outerX2 * 0.05f);
                upperQuadPointsNoTransform1[(i2 * 2) + 1] = (innerY2 * 1.05f) - (outerY2 * 0.05f);
            }
            upperOuterQuadPointsEx1[i2 * 2] = (outerX2 * 0.85f) - (innerX2 * (-0.15f));
            upperOuterQuadPointsEx1[(i2 * 2) + 1] = (outerY2 * 0.85f) - (innerY2 * (-0.15f));
            if (i2 < halfUpper - 1) {
                upperQuadPointsNoTransformPlus1[i2 * 2] = (innerX2 * 0.95f) - (outerX2 * (-0.05f));
                upperQuadPointsNoTransformPlus1[(i2 * 2) + 1] = (innerY2 * 0.95f) - (outerY2 * (-0.05f));
            }
        }
        // The middle segment pairs every point of outerLipUp2 with the single inner point
        // innerLipUp[halfUpper − 1], so all of its inner vertices coincide. That shared inner slot
        // is computed from the middle outer point at i3 = halfUpper / 2, which is 2 when halfUpper
        // is 5.
        for (int i3 = 0; i3 < halfUpper; i3++) {
            float innerX3 = bbox.innerLipUp[(halfUpper - 1) * 2];
            float innerY3 = bbox.innerLipUp[((halfUpper - 1) * 2) + 1];
            float outerX3 = bbox.outerLipUp2[i3 * 2];
            float outerY3 = bbox.outerLipUp2[(i3 * 2) + 1];
            upperInnerQuadPointsRaw2[i3 * 2] = (outerX3 * 1.0f) - (innerX3 * 0.0f);
            upperInnerQuadPointsRaw2[(i3 * 2) + 1] = (outerY3 * 1.0f) - (innerY3 * 0.0f);
            if (i3 == halfUpper / 2) {
                upperQuadPointsNoTransform1[(halfUpper - 1) * 2] = (innerX3 * 1.05f) - (outerX3 * 0.05f);
                upperQuadPointsNoTransform1[((halfUpper - 1) * 2) + 1] = (innerY3 * 1.05f) - (outerY3 * 0.05f);
            }
            upperOuterQuadPointsEx2[i3 * 2] = (outerX3 * 0.85f) - (innerX3 * (-0.15f));
            upperOuterQuadPointsEx2[(i3 * 2) + 1] = (outerY3 * 0.85f) - (innerY3 * (-0.15f));
            if (i3 == halfUpper / 2) {
                upperQuadPointsNoTransformPlus1[(halfUpper - 1) * 2] = (innerX3 * 0.95f) - (outerX3 * (-0.05f));
                upperQuadPointsNoTransformPlus1[((halfUpper - 1) * 2) + 1] = (innerY3 * 0.95f) - (outerY3 * (-0.05f));
            }
        }
        // The last segment uses inner points halfUpper − 1 through 2·halfUpper − 2 (4 to 8 when
        // halfUpper is 5), so innerLipUp needs at least 2·halfUpper − 1 points. The i4 > 0 guard
        // keeps slot halfUpper − 1 as the middle segment set it.
        for (int i4 = 0; i4 < halfUpper; i4++) {
            float innerX4 = bbox.innerLipUp[((halfUpper + i4) - 1) * 2];
            float innerY4 = bbox.innerLipUp[(((halfUpper + i4) - 1) * 2) + 1];
            float outerX4 = bbox.outerLipUp3[i4 * 2];
            float outerY4 = bbox.outerLipUp3[(i4 * 2) + 1];
            upperInnerQuadPointsRaw3[i4 * 2] = (outerX4 * 1.0f) - (innerX4 * 0.0f);
            upperInnerQuadPointsRaw3[(i4 * 2) + 1] = (outerY4 * 1.0f) - (innerY4 * 0.0f);
            if (i4 > 0) {
                upperQuadPointsNoTransform1[((halfUpper + i4) - 1) * 2] = (innerX4 * 1.05f) - (outerX4 * 0.05f);
                upperQuadPointsNoTransform1[(((halfUpper + i4) - 1) * 2) + 1] = (innerY4 * 1.05f) - (outerY4 * 0.05f);
            }
            upperOuterQuadPointsEx3[i4 * 2] = (outerX4 * 0.85f) - (innerX4 * (-0.15f));
            upperOuterQuadPointsEx3[(i4 * 2) + 1] = (outerY4 * 0.85f) - (innerY4 * (-0.15f));
            if (i4 > 0) {
                upperQuadPointsNoTransformPlus1[((halfUpper + i4) - 1) * 2] = (innerX4 * 0.95f) - (outerX4 * (-0.05f));
                upperQuadPointsNoTransformPlus1[(((halfUpper + i4) - 1) * 2) + 1] = (innerY4 * 0.95f) - (outerY4 * (-0.05f));
            }
        }
        // Maps each coordinate v to v·2 − 1, so 0.6 becomes 0.2. Each point becomes two vertices,
        // inner then outer, so each consecutive pair of points forms one quad of the strip.
        for (int i5 = 0; i5 < this.lowerLipPointCount / 2; i5++) {
            this.lowerLipPositions[i5 * 4] = (lowerInnerQuadPointsRaw[i5 * 2] * 2.0f) - 1.0f;
            this.lowerLipPositions[(i5 * 4) + 1] = (lowerInnerQuadPointsRaw[(i5 * 2) + 1] * 2.0f) - 1.0f;
            this.lowerLipPositions[(i5 * 4) + 2] = (lowerOuterQuadPointsRaw[i5 * 2] * 2.0f) - 1.0f;
            this.lowerLipPositions[(i5 * 4) + 3] = (lowerOuterQuadPointsRaw[(i5 * 2) + 1] * 2.0f) - 1.0f;
            this.lowerLipTexCoords[i5 * 4] = (lowerInnerQuadPointsEx[i5 * 2] * 2.0f) - 1.0f;
            this.lowerLipTexCoords[(i5 * 4) + 1] = (lowerInnerQuadPointsEx[(i5 * 2) + 1] * 2.0f) - 1.0f;
            this.lowerLipTexCoords[(i5 * 4) + 2] = (lowerOuterQuadPointsEx[i5 * 2] * 2.0f) - 1.0f;
            this.lowerLipTexCoords[(i5 * 4) + 3] = (lowerOuterQuadPointsEx[(i5 * 2) + 1] * 2.0f) - 1.0f;
        }
        // The upper strip is three consecutive runs of halfUpper vertex pairs, outer vertex first
        // and inner second, starting at pair 0, halfUpper and 2·halfUpper. The end of the first
        // run and the start of the third both reuse inner slot halfUpper − 1.
        for (int i6 = 0; i6 < halfUpper; i6++) {
            this.upperLipPositions[i6 * 4] = (upperInnerQuadPointsRaw1[i6 * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[(i6 * 4) + 1] = (upperInnerQuadPointsRaw1[(i6 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipPositions[(i6 * 4) + 2] = (upperQuadPointsNoTransform1[i6 * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[(i6 * 4) + 3] = (upperQuadPointsNoTransform1[(i6 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[i6 * 4] = (upperOuterQuadPointsEx1[i6 * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[(i6 * 4) + 1] = (upperOuterQuadPointsEx1[(i6 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[(i6 * 4) + 2] = (upperQuadPointsNoTransformPlus1[i6 * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[(i6 * 4) + 3] = (upperQuadPointsNoTransformPlus1[(i6 * 2) + 1] * 2.0f) - 1.0f;
        }
        for (int i7 = 0; i7 < halfUpper; i7++) {
            this.upperLipPositions[(i7 + halfUpper) * 4] = (upperInnerQuadPointsRaw2[i7 * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[((i7 + halfUpper) * 4) + 1] = (upperInnerQuadPointsRaw2[(i7 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipPositions[((i7 + halfUpper) * 4) + 2] = (upperQuadPointsNoTransform1[(halfUpper - 1) * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[((i7 + halfUpper) * 4) + 3] = (upperQuadPointsNoTransform1[((halfUpper - 1) * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[(i7 + halfUpper) * 4] = (upperOuterQuadPointsEx2[i7 * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i7 + halfUpper) * 4) + 1] = (upperOuterQuadPointsEx2[(i7 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i7 + halfUpper) * 4) + 2] = (upperQuadPointsNoTransformPlus1[(halfUpper - 1) * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i7 + halfUpper) * 4) + 3] = (upperQuadPointsNoTransformPlus1[((halfUpper - 1) * 2) + 1] * 2.0f) - 1.0f;
        }
        for (int i8 = 0; i8 < halfUpper; i8++) {
            this.upperLipPositions[(i8 + (halfUpper * 2)) * 4] = (upperInnerQuadPointsRaw3[i8 * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[((i8 + (halfUpper * 2)) * 4) + 1] = (upperInnerQuadPointsRaw3[(i8 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipPositions[((i8 + (halfUpper * 2)) * 4) + 2] = (upperQuadPointsNoTransform1[((halfUpper + i8) - 1) * 2] * 2.0f) - 1.0f;
            this.upperLipPositions[((i8 + (halfUpper * 2)) * 4) + 3] = (upperQuadPointsNoTransform1[(((halfUpper + i8) - 1) * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[(i8 + (halfUpper * 2)) * 4] = (upperOuterQuadPointsEx3[i8 * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i8 + (halfUpper * 2)) * 4) + 1] = (upperOuterQuadPointsEx3[(i8 * 2) + 1] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i8 + (halfUpper * 2)) * 4) + 2] = (upperQuadPointsNoTransformPlus1[((halfUpper + i8) - 1) * 2] * 2.0f) - 1.0f;
            this.upperLipTexCoords[((i8 + (halfUpper * 2)) * 4) + 3] = (upperQuadPointsNoTransformPlus1[(((halfUpper + i8) - 1) * 2) + 1] * 2.0f) - 1.0f;
        }
    }

    /**
     * Draws one triangle strip with the lip program's position and texture-coordinate attributes,
     * both read as x,y floats with an 8-byte stride. The caller must have the lip program current
     * with its sampler set. New direct buffers replace the ones in the fields on every call.
     */
    public final void drawQuad(float[] vertices, int vertexCount, float[] texCoords) {
        // Four bytes per float and two floats per vertex, so 30 vertices give 240 bytes for each
        // buffer.
        int i = (vertexCount * 4) * 2;
        this.vertexBuffer = ByteBuffer.allocateDirect(i).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(this.lipPositionAttr);
        GLES20.glVertexAttribPointer(this.lipPositionAttr, 2, 5126, false, 8, this.vertexBuffer);
        this.texCoordBuffer = ByteBuffer.allocateDirect(i).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
        GLES20.glEnableVertexAttribArray(this.lipTexCoordAttr);
        GLES20.glVertexAttribPointer(this.lipTexCoordAttr, 2, 5126, false, 8, this.texCoordBuffer);
        GLES20.glDrawArrays(5, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(this.lipPositionAttr);
        GLES20.glDisableVertexAttribArray(this.lipTexCoordAttr);
    }

    /**
     * A position-only variant of drawQuad, used for the luminance program. The attribute location
     * is passed in, so the caller chooses which current program receives the vertices.
     */
    public final void drawQuadAttrib(float[] vertices, int vertexCount, int positionAttr) {
        this.vertexBuffer = ByteBuffer.allocateDirect((vertexCount * 4) * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(positionAttr);
        GLES20.glVertexAttribPointer(positionAttr, 2, 5126, false, 8, this.vertexBuffer);
        GLES20.glDrawArrays(5, 0, vertexCount);
        GLES20.glDisableVertexAttribArray(positionAttr);
    }

    // Two-pass Gaussian blur: horizontal into passFramebuffers[0], then vertical into outputFbo
    public final void applyBlur(FloatBuffer vertexBuffer, float scale, int outputFbo, int inputTexture) {
        // Scale, width, height and kernel are set once and serve both passes, so only the
        // horizontal flag and the input texture change before the second draw. passFramebuffers[0]
        // is overwritten on every call, so its contents hold only until the next blur.
        GLES20.glUseProgram(this.blurProgram);
        GLES20.glBindFramebuffer(36160, this.passFramebuffers[0]);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, inputTexture);
        GLES20.glUniform1i(this.blurTextureUniform, 5);
        GLES20.glUniform1i(this.blurHorizontalUniform, 1);
        GLES20.glUniform1f(this.blurWidthUniform, this.width);
        GLES20.glUniform1f(this.blurHeightUniform, this.height);
        GLES20.glUniform1f(this.blurScaleUniform, scale);
        GLES20.glUniform1fv(this.blurKernelUniform, GAUSS_WEIGHTS.length, GAUSS_WEIGHTS, 0);
        GLES20.glEnableVertexAttribArray(this.blurPositionAttr);
        GLES20.glVertexAttribPointer(this.blurPositionAttr, 2, 5126, false, 8, vertexBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        // The second pass reads only passTextures[0]. outputFbo may therefore be the target whose
        // texture was the input, as draw relies on for each shade slot and for mask target 5.
        GLES20.glBindFramebuffer(36160, outputFbo);
        GLES20.glViewport(0, 0, this.width, this.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, this.passTextures[0]);
        GLES20.glUniform1i(this.blurTextureUniform, 5);
        GLES20.glUniform1i(this.blurHorizontalUniform, 0);
        GLES20.glDrawArrays(5, 0, 4);
        // Only the position attribute was enabled, so only it is disabled. The blur program
        // remains current after return.
        GLES20.glDisableVertexAttribArray(this.blurPositionAttr);
    }
}
