package app.face.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.makeup.config.RenderConfig;
import app.gl2.GlUtils;
import app.makeup.render.shader.ShaderSource;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws upper and lower mascara and eyeliner over the input texture in one quad pass. Four
 * three-point warps map eye landmarks onto the anchors below so the makeup textures follow each
 * eye. Each frame rebuilds dirty textures, solves the warps, binds units 2 to 8, sets uniforms and
 * draws.
 */
public class EyeMakeupRenderer extends ShaderProgram {
    // Texture-space anchors that the eye landmarks are warped onto
    public static final PointF leftOuterAnchor = GlUtils.mapToCanvas(0.28f, 0.48f);
    public static final PointF rightOuterAnchor = GlUtils.mapToCanvas(0.68f, 0.52f);
    public static final PointF upperCenterAnchor = GlUtils.mapToCanvas(0.48f, 0.345f);
    /**
     * Anchors are texture-space values in 0..1. Each inner anchor sits 0.025 to the right of its
     * outer twin: 0.28 becomes 0.305 and 0.68 becomes 0.705. The upper centers follow the same
     * rule, 0.48 becoming 0.505.
     */
    public static final PointF leftInnerAnchor = GlUtils.mapToCanvas(0.305f, 0.48f);
    public static final PointF rightInnerAnchor = GlUtils.mapToCanvas(0.705f, 0.52f);

    public static final PointF upperInnerAnchor = GlUtils.mapToCanvas(0.505f, 0.345f);
    /**
     * The lower anchors reuse upper values: leftLowerAnchor equals leftOuterAnchor,
     * rightLowerAnchor equals rightInnerAnchor, and leftInnerLowerAnchor equals leftInnerAnchor.
     * rightInnerLowerAnchor moves another 0.025 right, from 0.705 to 0.73.
     */
    public static final PointF leftLowerAnchor = GlUtils.mapToCanvas(0.28f, 0.48f);
    public static final PointF rightLowerAnchor = GlUtils.mapToCanvas(0.705f, 0.52f);
    public static final PointF leftInnerLowerAnchor = GlUtils.mapToCanvas(0.305f, 0.48f);
    public static final PointF rightInnerLowerAnchor = GlUtils.mapToCanvas(0.72999996f, 0.52f);

    /**
     * The two lower centers sit 0.0125 either side of 0.505 (0.4925 and 0.5175), both at y 0.65,
     * below the upper centers at y 0.345.
     */
    public static final PointF lowerCenterLeftAnchor = GlUtils.mapToCanvas(0.49249998f, 0.6500f);
    public static final PointF lowerCenterRightAnchor = GlUtils.mapToCanvas(0.5175f, 0.6500f);

    public int programHandle;
    public int textureLoc;
    public int positionAttrib4;
    public int texCoordAttrib4;
    public int upperLeftAttrib;
    public int upperRightAttrib;
    public int lowerLeftAttrib;
    public int lowerRightAttrib;

    public int[] mascaraTopTextures = new int[RenderConfig.MAX_MASCARA_TOP];
    public boolean maskTopDirty;
    public int eyelashTextureUpperLoc;
    public List<float[]> eyelashColorTop = new ArrayList<>();
    public int eyelashColorTopLoc;
    public int[] mascaraBottomTextures = new int[RenderConfig.MAX_MASCARA_BTM];
    public boolean maskBottomDirty;
    public int eyelashTextureLowerLoc;
    public List<float[]> eyelashColorBottom = new ArrayList<>();
    public int eyelashColorBottomLoc;
    public int mattBlurredTextureLoc;
    public int noiseTextureLoc;
    public List<float[]> eyelinerColorTop = new ArrayList<>();
    public int eyelinerColorTopLoc;
    public int[] eyelinerTopTextures = new int[RenderConfig.MAX_EYELINER_TOP];
    public boolean eyelinerTopDirty;
    public int eyelinerTextureUpperLoc;
    public List<float[]> eyelinerColorBottom = new ArrayList<>();
    public int eyelinerColorBottomLoc;
    public int[] eyelinerBottomTextures = new int[RenderConfig.MAX_EYELINER_BTM];
    public boolean eyelinerBottomDirty;
    public int eyelinerTextureLowerLoc;
    public boolean eyelashEnabled;
    public boolean eyelinerEnabled;
    public int eyelashEnabledLoc;
    public int eyelinerEnabledLoc;

    public float[] eyePoints;

    public List<String> mascaraTopNames = new ArrayList<String>(Collections.nCopies(RenderConfig.MAX_MASCARA_TOP, ""));
    public List<String> mascaraBottomNames = new ArrayList<String>(Collections.nCopies(RenderConfig.MAX_MASCARA_BTM, ""));
    /**
     * The bitmap and name lists are pre-sized to the RenderConfig maximum so draw() can get(i) for
     * every slot. Replace entries with set(i) rather than add or remove, then set the matching
     * dirty flag so draw() rebuilds that group's textures.
     */
    public List<Bitmap> mascaraTopBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_MASCARA_TOP, GlUtils.empty));
    public List<Bitmap> mascaraBottomBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_MASCARA_BTM, GlUtils.empty));

    public List<String> eyelinerTopNames = new ArrayList<String>(Collections.nCopies(RenderConfig.MAX_EYELINER_TOP, ""));
    public List<String> eyelinerBottomNames = new ArrayList<String>(Collections.nCopies(RenderConfig.MAX_EYELINER_BTM, ""));
    public List<Bitmap> eyelinerTopBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYELINER_TOP, GlUtils.empty));
    public List<Bitmap> eyelinerBottomBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_EYELINER_BTM, GlUtils.empty));

    // Warped texture coordinates for the eye makeups
    public FloatBuffer upperLeftCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer lowerLeftCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer upperRightCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    public FloatBuffer lowerRightCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

    // Eye Liner Coverage
    public List<Float> eyelinerCoverageUpperValues;
    public List<Float> eyelinerCoverageLowerValues;
    // Eye Liner Alpha
    public List<Float> eyelinerAlphaUpperValues;
    public List<Float> eyelinerAlphaLowerValues;
    // Mascara Coverage
    public List<Float> eyelashCoverageUpperValues;
    public List<Float> eyelashCoverageLowerValues;
    // Mascara Alpha
    public List<Float> eyelashAlphaUpperValues;
    public List<Float> eyelashAlphaLowerValues;

    // Eye Liner Coverage Uniform
    public int eyelinerCoverageUpperLoc;
    public int eyelinerCoverageLowerLoc;
    // Eye Liner Alpha Uniform
    public int eyelinerAlphaUpperLoc;
    public int eyelinerAlphaLowerLoc;
    // Mascara Coverage Uniform
    public int eyelashCoverageUpperLoc;
    public int eyelashCoverageLowerLoc;
    // Mascara Alpha Uniform
    public int eyelashAlphaUpperLoc;
    public int eyelashAlphaLowerLoc;

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }


    @Override
    public void linkProgram() {
        // Attribute and uniform locations are cached here and used as is by draw(), so this must
        // run again after any relink.
        programHandle = GlUtils.createProgram(ShaderSource.vertexShader, ShaderSource.fragmentShader);
        positionAttrib4 = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VPOSITION);
        texCoordAttrib4 = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VTEXCOORD);
        upperLeftAttrib = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VTEXCOORDUPPERLEFT);
        lowerLeftAttrib = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VTEXCOORDLOWERLEFT);
        upperRightAttrib = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VTEXCOORDUPPERRIGHT);
        lowerRightAttrib = GLES20.glGetAttribLocation(programHandle, ShaderSource.var_VTEXCOORDLOWERRIGHT);
        eyelashEnabledLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHENABLED);
        eyelinerEnabledLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERENABLED);
        textureLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_STEXTURE);
        eyelashTextureUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SEYELASHTEXTUREUPPER);
        eyelashTextureLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SEYELASHTEXTURELOWER);
        eyelashColorTopLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHCOLORTOP);
        eyelashColorBottomLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHCOLORBOTTOM);
        eyelinerColorTopLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERCOLORTOP);
        eyelinerColorBottomLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERCOLORBOTTOM);
        eyelinerTextureUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SEYELINERTEXTUREUPPER);
        eyelinerTextureLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SEYELINERTEXTURELOWER);
        mattBlurredTextureLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SMATTEBLUREDTEXTURE);
        noiseTextureLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_SNOISETEXTURE);
        // Coverage
        eyelashCoverageUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHCOVERAGEUPPER);
        eyelashCoverageLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHCOVERAGELOWER);
        eyelinerCoverageUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERCOVERAGEUPPER);
        eyelinerCoverageLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERCOVERAGELOWER);
        // Alpha factor
        eyelashAlphaUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHALPHAFACTORUPPER);
        eyelashAlphaLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELASHALPHAFACTORLOWER);
        eyelinerAlphaUpperLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERALPHAFACTORUPPER);
        eyelinerAlphaLowerLoc = GLES20.glGetUniformLocation(programHandle, ShaderSource.var_EYELINERALPHAFACTORLOWER);
        // Regenerate all makeup textures on the next draw
        eyelinerTopDirty = true;
        eyelinerBottomDirty = true;
        maskTopDirty = true;
        maskBottomDirty = true;
    }


    @Override
    public synchronized void draw(int textureIndex, FaceData faceData, FloatBuffer vertexBuffer, FloatBuffer texturePositionBuffer) {
        // eyePoints must cover every landmark index read below: 0, 1, 2, 3, 6, 7, 10 and 11.
        eyePoints = faceData.eyesPoints;

        // MASCARA TOP
        if (maskTopDirty) {
            // Delete textures
            GLES20.glDeleteTextures(RenderConfig.MAX_MASCARA_TOP, mascaraTopTextures, 0);
            // Generate textures for bitmaps
            for (int i = 0; i < RenderConfig.MAX_MASCARA_TOP; i++) {
                // Every slot gets a texture, including slots that still hold GlUtils.empty.
                mascaraTopTextures[i] = GlUtils.createPowerOfTwoTexture(mascaraTopBitmaps.get(i));
            }
            maskTopDirty = false;
        }

        // MASCARA BOTTOM
        if (maskBottomDirty) {
            // Delete textures
            GLES20.glDeleteTextures(RenderConfig.MAX_MASCARA_BTM, mascaraBottomTextures, 0);
            // Generate textures for bitmaps
            for (int i = 0; i < RenderConfig.MAX_MASCARA_BTM; i++) {
                mascaraBottomTextures[i] = GlUtils.createPowerOfTwoTexture(mascaraBottomBitmaps.get(i));
            }
            maskBottomDirty = false;
        }

        // EYELINER TOP
        if (eyelinerTopDirty) {
            // Delete textures
            GLES20.glDeleteTextures(RenderConfig.MAX_EYELINER_TOP, eyelinerTopTextures, 0);
            // Generate textures for bitmaps
            for (int i = 0; i < RenderConfig.MAX_EYELINER_TOP; i++) {
                eyelinerTopTextures[i] = GlUtils.createPowerOfTwoTexture(eyelinerTopBitmaps.get(i));
            }
            eyelinerTopDirty = false;
        }

        // EYELINER BOTTOM
        if (eyelinerBottomDirty) {
            // Delete textures
            GLES20.glDeleteTextures(RenderConfig.MAX_EYELINER_BTM, eyelinerBottomTextures, 0);
            // Generate textures for bitmaps
            for (int i = 0; i < RenderConfig.MAX_EYELINER_BTM; i++) {
                eyelinerBottomTextures[i] = GlUtils.createPowerOfTwoTexture(eyelinerBottomBitmaps.get(i));
            }
            eyelinerBottomDirty = false;
        }

        PointF sourceLeftOuter = GlUtils.toNdc(eyePoints, 1);
        PointF sourceUpperCenter = GlUtils.toNdc(eyePoints, 11);
        PointF sourceRightOuter = GlUtils.toNdc(eyePoints, 7);
        PointF sourceLeftLower = GlUtils.toNdc(eyePoints, 3);
        PointF sourceRightInnerUpper = GlUtils.toNdc(eyePoints, 0);
        PointF sourceLeftInnerUpper = GlUtils.toNdc(eyePoints, 10);
        PointF sourceRightInnerLower = GlUtils.toNdc(eyePoints, 6);
        PointF sourceRightLower = GlUtils.toNdc(eyePoints, 2);

        // Get the upper left free transform tex coords
        float[] upperLeftTexCoords = (float[]) GlUtils.solveWarpMatrices
                (
                        sourceLeftOuter,
                        sourceUpperCenter,
                        sourceRightOuter,
                        upperCenterAnchor,
                        leftOuterAnchor,
                        rightOuterAnchor
                ).get(2);
        // Get the lower left free transform tex coords
        float[] lowerLeftTexCoords = (float[]) GlUtils.solveWarpMatrices
                (
                        sourceLeftLower,
                        sourceUpperCenter,
                        sourceRightOuter,
                        lowerCenterLeftAnchor,
                        leftLowerAnchor,
                        rightLowerAnchor
                ).get(2);
        // Set the tex coords for the Eye makeups
        upperLeftCoords.put(upperLeftTexCoords);
        // put() leaves the position at the end of the written floats. Rewinding makes
        // glVertexAttribPointer read from the first vertex. It also lets the next frame's put
        // start at 0 instead of overflowing the 8-float capacity with a BufferOverflowException.
        // The warp array must therefore hold at most 8 floats.
        upperLeftCoords.position(0);
        lowerLeftCoords.put(lowerLeftTexCoords);
        lowerLeftCoords.position(0);

        // Get the upper Right free transform tex coords
        float[] upperRightTexCoords = (float[]) GlUtils.solveWarpMatrices
                (
                        sourceRightInnerUpper,
                        sourceRightInnerLower,
                        sourceLeftInnerUpper,
                        upperInnerAnchor,
                        leftInnerAnchor,
                        rightInnerAnchor
                ).get(2);
        // Get the lower Right free transform tex coords
        float[] lowerRightTexCoords = (float[]) GlUtils.solveWarpMatrices
                (
                        sourceRightLower,
                        sourceRightInnerLower,
                        sourceLeftInnerUpper,
                        lowerCenterRightAnchor,
                        leftInnerLowerAnchor,
                        rightInnerLowerAnchor
                ).get(2);
        // Set the tex coords for the Eye makeups
        upperRightCoords.put(upperRightTexCoords);
        upperRightCoords.position(0);
        lowerRightCoords.put(lowerRightTexCoords);
        lowerRightCoords.position(0);

        GLES20.glUseProgram(programHandle);

        // Each unit array and index array holds exactly one entry, and the loops below index them
        // by i up to the RenderConfig maximums, so any MAX_MASCARA_* or MAX_EYELINER_* above 1
        // throws ArrayIndexOutOfBoundsException. Each GL_TEXTUREn must be paired with index n in
        // glUniform1i (GL_TEXTURE3 with 3, and so on). Units 2 to 8 each carry one sampler in this
        // pass and must stay distinct.
        int[] upperTextureUnits = new int[]{GLES20.GL_TEXTURE3};
        int[] lowerTextureUnits = new int[]{GLES20.GL_TEXTURE4};
        int[] texture_index_upper = {3};
        int[] texture_index_lower = {4};
        int[] eyelinerUpperTextureUnits = new int[]{GLES20.GL_TEXTURE5};
        int[] eyelinerLowerTextureUnits = new int[]{GLES20.GL_TEXTURE6};
        int[] eyeliner_texture_index_upper = {5};
        int[] eyeliner_texture_index_lower = {6};

        // Bind Mascara textures
        if (eyelashEnabled) {
            // Mascara Top
            for (int i = 0; i < RenderConfig.MAX_MASCARA_TOP; i++) {
                // Set the current active texture unit
                GLES20.glActiveTexture(upperTextureUnits[i]);
                // Bind the texture to this unit
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mascaraTopTextures[i]);
                // Tell the texture uniform sampler to use this texture in the shader by binding to its texture index
                GLES20.glUniform1i(eyelashTextureUpperLoc, texture_index_upper[i]);
            }
            // Mascara Bottom
            for (int i = 0; i < RenderConfig.MAX_MASCARA_BTM; i++) {
                // Set the current active texture unit
                GLES20.glActiveTexture(lowerTextureUnits[i]);
                // Bind the texture to this unit
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mascaraBottomTextures[i]);
                // Tell the texture uniform sampler to use this texture in the shader by binding to its texture index
                GLES20.glUniform1i(eyelashTextureLowerLoc, texture_index_lower[i]);
            }
        }
        // Bind Eye Liner Textures
        if (eyelinerEnabled) {
            // Eye liner Top
            for (int i = 0; i < RenderConfig.MAX_EYELINER_TOP; i++) {
                // Set the current active texture unit
                GLES20.glActiveTexture(eyelinerUpperTextureUnits[i]);
                // Bind the texture to this unit
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyelinerTopTextures[i]);
                // Tell the texture uniform sampler to use this texture in the shader by binding to its texture index
                GLES20.glUniform1i(eyelinerTextureUpperLoc, eyeliner_texture_index_upper[i]);
            }
            // Eye liner Bottom
            for (int i = 0; i < RenderConfig.MAX_EYELINER_BTM; i++) {
                // Set the current active texture unit
                GLES20.glActiveTexture(eyelinerLowerTextureUnits[i]);
                // Bind the texture to this unit
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, eyelinerBottomTextures[i]);
                // Tell the texture uniform sampler to use this texture in the shader by binding to its texture index
                GLES20.glUniform1i(eyelinerTextureLowerLoc, eyeliner_texture_index_lower[i]);
            }
        }
        // Pass uniforms to shader
        // MASCARA TOP
        for (int i = 0; i < eyelashColorTop.size(); i++) {
            // eyelashColorTopLoc, eyelashCoverageUpperLoc and eyelashAlphaUpperLoc are single
            // uniforms, so each pass overwrites the previous one and the shader sees only the
            // final list entry. The coverage and alpha lists start null and must hold at least as
            // many entries as the color list, or this throws. An empty color list skips the loop,
            // and the uniforms keep whatever this program last received.
            float[] colorArray = eyelashColorTop.get(i);
            float alpha = 1.0f;
            // alpha is fixed at 1.0f for every color, and only indices 0 to 2 of the adjusted
            // color are sent.
            float[] mascaraColor = adjustHsv(colorArray, alpha);
            GLES20.glUniform3f(eyelashColorTopLoc, mascaraColor[0], mascaraColor[1], mascaraColor[2]);
            float coverageValue = eyelashCoverageUpperValues.get(i);
            GLES20.glUniform1f(eyelashCoverageUpperLoc, coverageValue);
            float alphaFactor = eyelashAlphaUpperValues.get(i);
            GLES20.glUniform1f(eyelashAlphaUpperLoc, alphaFactor);
        }
        // MASCARA BOTTOM
        for (int i = 0; i < eyelashColorBottom.size(); i++) {
            // Same rules as the upper mascara loop: only the last entry reaches the shader, and
            // the lower coverage and alpha lists must be at least as long as eyelashColorBottom.
            float[] colorArray = eyelashColorBottom.get(i);
            float alpha = 1.0f;
            float[] mascaraColor = adjustHsv(colorArray, alpha);
            GLES20.glUniform3f(eyelashColorBottomLoc, mascaraColor[0], mascaraColor[1], mascaraColor[2]);
            float coverageValue = eyelashCoverageLowerValues.get(i);
            GLES20.glUniform1f(eyelashCoverageLowerLoc, coverageValue);
            float alphaFactor = eyelashAlphaLowerValues.get(i);
            GLES20.glUniform1f(eyelashAlphaLowerLoc, alphaFactor);
            }
        // EYELINER TOP
        for (int i = 0; i < eyelinerColorTop.size(); i++) {
            // Same rules as the mascara loops, with eyelinerColorTop driving the length of the
            // upper eyeliner coverage and alpha lists.
            float[] colorArray = eyelinerColorTop.get(i);
            float alpha = 1.0f;
            float[] eyelinerColor = adjustHsv(colorArray, alpha);
            GLES20.glUniform3f(eyelinerColorTopLoc, eyelinerColor[0], eyelinerColor[1], eyelinerColor[2]);
            float coverageValue = eyelinerCoverageUpperValues.get(i);
            GLES20.glUniform1f(eyelinerCoverageUpperLoc, coverageValue);
            float alphaFactor = eyelinerAlphaUpperValues.get(i);
            GLES20.glUniform1f(eyelinerAlphaUpperLoc, alphaFactor);

        }
        // EYELINER BOTTOM
        for (int i = 0; i < eyelinerColorBottom.size(); i++) {
            // Same rules again; eyelinerColorBottom sets how many lower coverage and alpha entries
            // must exist.
            float[] colorArray = eyelinerColorBottom.get(i);
            float alpha = 1.0f;
            float[] eyelinerColor = adjustHsv(colorArray, alpha);
            GLES20.glUniform3f(eyelinerColorBottomLoc, eyelinerColor[0], eyelinerColor[1], eyelinerColor[2]);
            float coverageValue = eyelinerCoverageLowerValues.get(i);
            GLES20.glUniform1f(eyelinerCoverageLowerLoc, coverageValue);
            float alphaFactor = eyelinerAlphaLowerValues.get(i);
            GLES20.glUniform1f(eyelinerAlphaLowerLoc, alphaFactor);
        }
        // MASK ENABLED
        GLES20.glUniform1i(eyelashEnabledLoc, eyelashEnabled ? 1 : 0);
        GLES20.glUniform1i(eyelinerEnabledLoc, eyelinerEnabled ? 1 : 0);

        // Bind the input texture
        // Set the active texture unit to texture unit 2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIndex);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 2
        int video_texture_index = 2;
        GLES20.glUniform1i(textureLoc, video_texture_index);

        // Bind blurred mask
        // Set the active texture unit to texture unit 7
        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurMaskTexture);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 7
        int matt_blurred_texture_index = 7;
        GLES20.glUniform1i(mattBlurredTextureLoc, matt_blurred_texture_index);

        int noise_texture_index = 8;
        // OpenGL ES 2.0 guarantees only 8 fragment texture units (0 to 7), so unit 8 needs
        // GL_MAX_TEXTURE_IMAGE_UNITS above 8.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE8);                       // set the active texture unit with TEXTURE8
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, noiseTexture);            // bind the noise texture
        GLES20.glUniform1i(noiseTextureLoc, noise_texture_index);         // noise texture


        // Pass in the position information
        GLES20.glEnableVertexAttribArray(positionAttrib4);
        // A stride of 2 * 4 bytes means tightly packed (x, y) floats. These are client-side
        // arrays, so no buffer object may be bound to GL_ARRAY_BUFFER here. If one were bound, GL
        // would read the pointer as an offset into that buffer.
        GLES20.glVertexAttribPointer(positionAttrib4, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
        // Pass in the texture position information
        GLES20.glEnableVertexAttribArray(texCoordAttrib4);
        GLES20.glVertexAttribPointer(texCoordAttrib4, 2, GLES20.GL_FLOAT, false, 2 * 4, texturePositionBuffer);
        // Pass in the free transform tex coords for the upper left Eye makeups
        GLES20.glEnableVertexAttribArray(upperLeftAttrib);
        GLES20.glVertexAttribPointer(upperLeftAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, upperLeftCoords);
        // Pass in the free transform tex coords for the upper right Eye makeups
        GLES20.glEnableVertexAttribArray(upperRightAttrib);
        GLES20.glVertexAttribPointer(upperRightAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, upperRightCoords);
        // Pass in the free transform tex coords for the lower left Eye makeups
        GLES20.glEnableVertexAttribArray(lowerLeftAttrib);
        GLES20.glVertexAttribPointer(lowerLeftAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, lowerLeftCoords);
        // Pass in the free transform tex coords for the lower right Eye makeups
        GLES20.glEnableVertexAttribArray(lowerRightAttrib);
        GLES20.glVertexAttribPointer(lowerRightAttrib, 2, GLES20.GL_FLOAT, false, 2 * 4, lowerRightCoords);

        // Four vertices as a triangle strip: vertexBuffer, texturePositionBuffer and the four warp
        // buffers each need at least 4 two-float vertices starting at their current position.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Unbind
        GLES20.glDisableVertexAttribArray(positionAttrib4);
        GLES20.glDisableVertexAttribArray(texCoordAttrib4);
        GLES20.glDisableVertexAttribArray(upperLeftAttrib);
        GLES20.glDisableVertexAttribArray(upperRightAttrib);
        GLES20.glDisableVertexAttribArray(lowerRightAttrib);
        GLES20.glDisableVertexAttribArray(lowerLeftAttrib);
    }
}
