/*
 * Renders up to four foundation layers over a camera image in three GPU stages. draw first
 * projects the face mesh with each foundation texture into its own offscreen layer, and a noise
 * texture into a shared target, using a perspective built from the camera focus and the face pose.
 * Each configured layer is then Gaussian-blurred in two separable passes through a scratch target.
 * The composite program then combines the blurred layers, the noise render, the original, blur,
 * face and skin-tone textures and the per-layer values from the parallel lists, drawing a full
 * quad into whichever framebuffer was bound on entry. setSize must run before draw to build the
 * offscreen targets, and linkProgram must run to resolve shader locations and flag the foundation
 * bitmaps for upload.
 */
package app.face.render;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;

import app.gl2.GlUtils;
import app.makeup.config.RenderConfig;
import app.makeup.math.Matrix;
import app.makeup.math.MatrixUtils;
import app.makeup.render.shader.BlurShader;
import app.makeup.render.shader.FoundationShader;
import app.makeup.render.shader.FaceShader;
import app.face.render.mesh.FaceMeshTexCoords;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * width, height, noiseTexture, inputTexture, blurTexture, skinToneTexture and adjustHsv are not
 * declared here and come from ShaderProgram. Every method issues GLES20 calls, so each one needs a
 * current GL context on the calling thread.
 */
public class FoundationRenderer extends ShaderProgram {
    /**
     * Five symmetric blur weights that sum to 1.0 (2×0.06136 + 2×0.24477 + 0.38774 = 1.00000), so
     * a blur pass keeps the overall brightness of a layer.
     */
    public static float[] GAUSS_KERNEL = new float[]{0.06136f, 0.24477f, 0.38774f, 0.24477f, 0.06136f};

    /**
     * Three programs: the face program draws the mesh with a texture, the blur program runs one
     * blur direction per draw, and the composite program produces the final image.
     */
    public int faceProgram;
    public int facePositionLoc;
    public int faceTexCoordLoc;
    public int blurProgram;
    public int blurPositionLoc;
    public int compositeProgram;
    public int compPositionLoc;
    public float scaleX;
    public float scaleY;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public IntBuffer indexBuffer;

    /**
     * Parallel per-layer lists. The size of foundationColors sets how many layers are blurred and
     * get composite uniforms. That size must not exceed MAX_FOUNDATION, because it indexes the
     * fixed-size layer and location arrays. Each other list must be at least as long, or get(i)
     * throws.
     */
    public List<float[]> foundationColors = new ArrayList<>();
    public List<Float> coverages = new ArrayList<>();
    public List<Float> alphaFactors = new ArrayList<>();
    public List<Float> lumLevels = new ArrayList<>();
    public List<Float> shimmerLevels = new ArrayList<>();
    public List<Float> glitterLevels = new ArrayList<>();
    public List<Float> glitterAmounts = new ArrayList<>();

    /**
     * In draw, fboTextures[2] is the scratch target for the vertical blur pass and fboTextures[3]
     * receives the noise render. Only fboRenderbuffers[0] is ever generated.
     */
    public int[] fboTextures;
    public int[] fboFrames;
    public int[] fboRenderbuffers;
    /**
     * One offscreen colour texture, framebuffer and depth renderbuffer per foundation layer, all
     * sized to the current width and height.
     */
    public int[] layerTextures;
    public int[] layerFramebuffers;
    public int[] layerRenderbuffers;
    public int modelViewLoc;
    public int projectionLoc;
    public int textureScaleLoc;
    public int faceTextureLoc;
    public int blurTextureLoc;
    public int blurWidthLoc;
    public int blurHorizontalLoc;
    public int gaussKernelLoc;
    public int blurHeightLoc;
    public int blurScaleLoc;
    public int compTextureLoc;
    public int skinTextureLoc;
    public int noiseTextureLoc;
    public int shimmerBlurTextureLoc;
    public int originalTextureLoc;
    public int sinRotLoc;
    /**
     * GL texture names built from foundationBitmaps. They are rebuilt in draw whenever
     * needsTextureInit is set.
     */
    public int[] foundationTextures = new int[RenderConfig.MAX_FOUNDATION];
    public int[] foundationTextureLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] coverageLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] alphaFactorLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] shimmerLevelLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] glitterLevelLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] glitterAmountLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] foundationColorLocs = new int[RenderConfig.MAX_FOUNDATION];
    public int[] lumLevelLocs = new int[RenderConfig.MAX_FOUNDATION];
    /**
     * Starts true, and linkProgram sets it true again, so the next draw deletes and re-uploads
     * every foundation texture.
     */
    public boolean needsTextureInit = true;


    /**
     * Every slot starts as GlUtils.empty with an empty name. This keeps get(i) valid for all
     * MAX_FOUNDATION slots before any real bitmap is assigned.
     */
    public List<Bitmap> foundationBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_FOUNDATION, GlUtils.empty));
    public List<String> foundationNames = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_FOUNDATION, ""));


    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // The longer side gets a scale above 1 and the shorter side stays at 1. For example,
        // 1080×1920 gives scaleX 1 and scaleY 1920/1080 ≈ 1.778, which widens the frustum on that
        // axis in draw.
        scaleX = scaleY = 1;
        if (width > height) {
            scaleX = (float) width / height;
        } else if (width < height) {
            scaleY = (float) height / width;
        }

        // Existing targets are deleted before new ones are generated, so repeated size changes do
        // not pile up GL objects. Each array is nulled so its null check holds if this method runs
        // again.
        if (fboTextures != null) {
            glDeleteTextures(fboTextures.length, fboTextures, 0);
            fboTextures = null;
        }

        if (fboFrames != null) {
            glDeleteFramebuffers(fboFrames.length, fboFrames, 0);
            fboFrames = null;
        }

        if (layerTextures != null) {
            glDeleteTextures(layerTextures.length, layerTextures, 0);
            layerTextures = null;
        }

        if (layerFramebuffers != null) {
            glDeleteFramebuffers(layerFramebuffers.length, layerFramebuffers, 0);
            layerFramebuffers = null;
        }

        if (fboRenderbuffers != null) {
            glDeleteRenderbuffers(fboRenderbuffers.length, fboRenderbuffers, 0);
            fboRenderbuffers = null;
        }

        if (layerRenderbuffers != null) {
            glDeleteRenderbuffers(layerRenderbuffers.length, layerRenderbuffers, 0);
            layerRenderbuffers = null;
        }

        // Four shared colour targets. The fboRenderbuffers array has four slots, but only one
        // renderbuffer is generated.
        fboTextures = new int[4];
        fboFrames = new int[4];
        fboRenderbuffers = new int[4];
        glGenFramebuffers(fboFrames.length, fboFrames, 0);
        glGenTextures(fboTextures.length, fboTextures, 0);
        glGenRenderbuffers(1, fboRenderbuffers, 0);

        layerTextures = new int[RenderConfig.MAX_FOUNDATION];
        layerFramebuffers = new int[RenderConfig.MAX_FOUNDATION];
        layerRenderbuffers = new int[RenderConfig.MAX_FOUNDATION];
        glGenFramebuffers(layerFramebuffers.length, layerFramebuffers, 0);
        glGenTextures(layerTextures.length, layerTextures, 0);
        glGenRenderbuffers(layerRenderbuffers.length, layerRenderbuffers, 0);

        // Each layer target gets an RGBA texture with no initial data, linear filtering and
        // clamped edges. It also gets its own 16-bit depth buffer, because the mesh pass in draw
        // runs with depth testing.
        for (int i = 0; i < RenderConfig.MAX_FOUNDATION; i++) {
            glBindTexture(GL_TEXTURE_2D, layerTextures[i]);
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glBindFramebuffer(GL_FRAMEBUFFER, layerFramebuffers[i]);
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, layerTextures[i], 0);
            glBindRenderbuffer(GL_RENDERBUFFER, layerRenderbuffers[i]);
            glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, width, height);
            glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, layerRenderbuffers[i]);

        }

        // The four shared targets get the same colour-only setup as the layers, with no depth
        // attachment at this point.
        glBindTexture(GL_TEXTURE_2D, fboTextures[0]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[0]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, fboTextures[0], 0);

        glBindTexture(GL_TEXTURE_2D, fboTextures[1]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[1]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, fboTextures[1], 0);

        glBindTexture(GL_TEXTURE_2D, fboTextures[2]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[2]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, fboTextures[2], 0);

        glBindTexture(GL_TEXTURE_2D, fboTextures[3]);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[3]);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, fboTextures[3], 0);

        // The single depth renderbuffer attaches to fboFrames[3], because that framebuffer is
        // still bound from the previous step. This gives the noise mesh pass in draw a depth
        // buffer.
        glBindRenderbuffer(GL_RENDERBUFFER, fboRenderbuffers[0]);
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH_COMPONENT16, width, height);
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, fboRenderbuffers[0]);
    }

    @Override
    public void linkProgram() {
        // Each location is looked up by the name held in the shader class. A name the linked
        // program does not use yields -1, and GL silently ignores uniform calls made with -1.
        faceProgram = GlUtils.createProgram(FaceShader.vertexShader, FaceShader.fragmentShader);
        facePositionLoc = glGetAttribLocation(faceProgram, FaceShader.var_VPOSITION1);
        faceTexCoordLoc = glGetAttribLocation(faceProgram, FaceShader.var_VTEXCOORD);
        projectionLoc = glGetUniformLocation(faceProgram, FaceShader.var_PROJECTION);
        modelViewLoc = glGetUniformLocation(faceProgram, FaceShader.var_MODELVIEW);
        faceTextureLoc = glGetUniformLocation(faceProgram, FaceShader.var_STEXTURE);
        textureScaleLoc = glGetUniformLocation(faceProgram, FaceShader.var_TEXTURESCALE);
        blurProgram = GlUtils.createProgram(BlurShader.vertexShader, BlurShader.fragmentShader);
        blurPositionLoc = glGetAttribLocation(blurProgram, BlurShader.var_VPOSITION);
        blurTextureLoc = glGetUniformLocation(blurProgram, BlurShader.var_STEXTURE);
        blurHorizontalLoc = glGetUniformLocation(blurProgram, BlurShader.var_BLURHORIZONTAL);
        blurWidthLoc = glGetUniformLocation(blurProgram, BlurShader.var_WIDTH);
        blurHeightLoc = glGetUniformLocation(blurProgram, BlurShader.var_HEIGHT);
        gaussKernelLoc = glGetUniformLocation(blurProgram, BlurShader.var_GAUSSKERNEL);
        blurScaleLoc = glGetUniformLocation(blurProgram, BlurShader.var_SCALE);
        compositeProgram = GlUtils.createProgram(FoundationShader.vertexShader, FoundationShader.fragmentShader);
        compPositionLoc = glGetAttribLocation(compositeProgram, FoundationShader.var_VPOSITION);
        compTextureLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_STEXTURE);
        skinTextureLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_SSKINTEXTURE);
        shimmerBlurTextureLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_SSHIMMERBLURTEXTURE);
        originalTextureLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_SORIGINALTEXTURE);
        noiseTextureLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_SNOISETEXTURE);
        // Slot indexes 0 to 3 are written directly here. fboTexUnits in draw also has four
        // entries, and its loop runs to MAX_FOUNDATION, so the code requires MAX_FOUNDATION to be
        // exactly 4.
        foundationTextureLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_SFOUNDATIONTEXTURE1);
        foundationTextureLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_SFOUNDATIONTEXTURE2);
        foundationTextureLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_SFOUNDATIONTEXTURE3);
        foundationTextureLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_SFOUNDATIONTEXTURE4);
        coverageLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_COVERAGE1);
        coverageLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_COVERAGE2);
        coverageLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_COVERAGE3);
        coverageLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_COVERAGE4);
        alphaFactorLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_ALPHAFACTOR1);
        alphaFactorLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_ALPHAFACTOR2);
        alphaFactorLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_ALPHAFACTOR3);
        alphaFactorLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_ALPHAFACTOR4);
        shimmerLevelLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_SHIMMERLEVEL1);
        shimmerLevelLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_SHIMMERLEVEL2);
        shimmerLevelLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_SHIMMERLEVEL3);
        shimmerLevelLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_SHIMMERLEVEL4);
        glitterLevelLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERLEVEL1);
        glitterLevelLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERLEVEL2);
        glitterLevelLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERLEVEL3);
        glitterLevelLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERLEVEL4);
        glitterAmountLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERAMOUNT1);
        glitterAmountLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERAMOUNT2);
        glitterAmountLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERAMOUNT3);
        glitterAmountLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_GLITTERAMOUNT4);
        sinRotLoc = glGetUniformLocation(compositeProgram, FoundationShader.var_SIN_ROT);
        lumLevelLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_LUMLEVEL1);
        lumLevelLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_LUMLEVEL2);
        lumLevelLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_LUMLEVEL3);
        lumLevelLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_LUMLEVEL4);
        foundationColorLocs[0] = glGetUniformLocation(compositeProgram, FoundationShader.var_FOUNDATIONCOLOR1);
        foundationColorLocs[1] = glGetUniformLocation(compositeProgram, FoundationShader.var_FOUNDATIONCOLOR2);
        foundationColorLocs[2] = glGetUniformLocation(compositeProgram, FoundationShader.var_FOUNDATIONCOLOR3);
        foundationColorLocs[3] = glGetUniformLocation(compositeProgram, FoundationShader.var_FOUNDATIONCOLOR4);
        // A newly linked program is paired with a fresh upload of the foundation textures on the
        // next draw.
        needsTextureInit = true;
    }

    /**
     * Synchronized, so a frame is never drawn while another thread holding this lock is in another
     * synchronized method of this object. The texCoords parameter serves as the 2D position stream
     * of a four-vertex strip for the blur and composite passes. The vertexBuffer parameter is
     * shadowed by the field and never read.
     */
    @Override
    public synchronized void draw(int faceTexture, FaceData faceData, FloatBuffer texCoords, FloatBuffer vertexBuffer) {
        int i;
        int viewport[];
        int framebuffer[];

        // On the first call the texture array holds zeros, which glDeleteTextures ignores. Later
        // calls free the previous textures before replacing them.
        if (needsTextureInit) {
            glDeleteTextures(RenderConfig.MAX_FOUNDATION, foundationTextures, 0);
            for (i = 0; i < RenderConfig.MAX_FOUNDATION; i++) {
                foundationTextures[i] = GlUtils.createTexture(foundationBitmaps.get(i), true);
            }
            needsTextureInit = false;
        }

        // The caller's framebuffer and viewport are saved here and restored before the composite
        // pass, so the final image lands where the caller expected.
        framebuffer = new int[1];
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, framebuffer, 0);
        viewport = new int[4];
        glGetIntegerv(GL_VIEWPORT, viewport, 0);

        // The near plane is 0.1, so these are half-extents at the near plane, and the half-angle
        // tangent on each axis equals scale / cameraFocus. For example, a focus of 2 in portrait
        // (scaleY 1.778) gives halfSizeX 0.05 and halfSizeY ≈ 0.089.
        float halfSizeX = scaleX * 0.1f / faceData.cameraFocus;
        float halfSizeY = scaleY * 0.1f / faceData.cameraFocus;

        Matrix projectionMatrix = GlUtils.frustum(-halfSizeX, halfSizeX, -halfSizeY, halfSizeY, 0.1f, 30.0f);

        float[] trans = faceData.faceTranslation;
        // The X and Z translation components are negated while Y is kept. The rotation is composed
        // as rotationZ × rotationX × rotationY, and that product multiplies the translation.
        Matrix translationMatrix = MatrixUtils.translation(-trans[0], trans[1], -trans[2]);
        Matrix dot = MatrixUtils.rotationY(faceData.faceRotation[1]);
        Matrix matrixDotX = MatrixUtils.multiply(MatrixUtils.rotationX(faceData.faceRotation[0]), dot);
        Matrix matrixDotZ = MatrixUtils.multiply(MatrixUtils.rotationZ(faceData.faceRotation[2]), matrixDotX);
        Matrix modelViewMatrix = MatrixUtils.multiply(matrixDotZ, translationMatrix);
        glEnable(GL_CULL_FACE);
        glEnable(GL_DEPTH_TEST);
        // Front faces are culled, so only triangles that face away under the mesh's winding are
        // drawn. Depth testing keeps the nearest surface where the mesh overlaps itself.
        glCullFace(GL_FRONT);
        glUseProgram(faceProgram);
        glUniformMatrix4fv(projectionLoc, 1, false, projectionMatrix.toFloatBuffer());
        glUniformMatrix4fv(modelViewLoc, 1, false, modelViewMatrix.toFloatBuffer());

        // For example, 468 vertices give 1404 floats, a componentBytes of 1872, a 5616-byte
        // position buffer and a 3744-byte texcoord buffer, which holds 936 floats.
        float[] vertices = faceData.faceModelVertices;
        // vertex count times bytes per float; both buffers are sized per vertex
        int componentBytes = vertices.length / 3 * 4;
        // The direct buffer is in native byte order, which GL needs when it reads client-side
        // arrays. It is reallocated every frame from the current faceData.
        this.vertexBuffer = ByteBuffer.allocateDirect(componentBytes * 3).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The buffer is rewound to 0 after the put, so GL reads from the first vertex. It is cast
        // to Buffer so that position resolves to the Buffer method across Java versions.
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
        glEnableVertexAttribArray(facePositionLoc);
        glVertexAttribPointer(facePositionLoc, 3, GL_FLOAT, false, 3 * 4, this.vertexBuffer);

        // FACE_MESH must hold no more than two floats per model vertex, or put throws
        // BufferOverflowException.
        this.texCoordBuffer = ByteBuffer.allocateDirect(componentBytes * 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoordBuffer.put(FaceMeshTexCoords.FACE_MESH);
        ((Buffer) this.texCoordBuffer).position(0);
        glEnableVertexAttribArray(faceTexCoordLoc);
        glVertexAttribPointer(faceTexCoordLoc, 2, GL_FLOAT, false, 2 * 4, this.texCoordBuffer);

        // L counts indices, not triangles, and is used directly as the element count in every
        // glDrawElements call below.
        int L = faceData.faceModelTriangles.length;

        this.indexBuffer = ByteBuffer.allocateDirect(L * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        this.indexBuffer.put(faceData.faceModelTriangles);
        ((Buffer) this.indexBuffer).position(0);

        // render each foundation texture onto the face mesh into its own layer
        for (i = 0; i < RenderConfig.MAX_FOUNDATION; i++) {
            // All MAX_FOUNDATION layers are drawn, even when fewer colours are set. Each one is
            // cleared to transparent, so pixels outside the mesh stay at zero alpha.
            glBindFramebuffer(GL_FRAMEBUFFER, layerFramebuffers[i]);
            glViewport(0, 0, width, height);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glActiveTexture(GL_TEXTURE3);
            glBindTexture(GL_TEXTURE_2D, foundationTextures[i]);
            glUniform1i(faceTextureLoc, 3);
            // A scale of 1 maps each foundation texture onto the mesh as-is. The noise pass below
            // changes it to 1.5.
            glUniform2f(textureScaleLoc, 1, 1);
            glDrawElements(GL_TRIANGLES, L, GL_UNSIGNED_INT, this.indexBuffer);
        }

        // noise mapped onto the face mesh with a 1.5 texture scale
        glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[3]);
        // This pass still uses the face program and its bound mesh attributes, with fboFrames[3]
        // as the target, which has the only shared depth buffer.
        glViewport(0, 0, width, height);
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glUniform2f(textureScaleLoc, 1.5f, 1.5f);
        glActiveTexture(GL_TEXTURE3);
        glBindTexture(GL_TEXTURE_2D, noiseTexture);
        glUniform1i(faceTextureLoc, 3);

        glDrawElements(GL_TRIANGLES, L, GL_UNSIGNED_INT, this.indexBuffer);

        glDisableVertexAttribArray(facePositionLoc);
        glDisableVertexAttribArray(faceTexCoordLoc);
        glDisable(GL_CULL_FACE);
        glDisable(GL_DEPTH_TEST);
        // The blur runs in screen space on flat quads, so culling and depth testing are turned off
        // first.
        glUseProgram(blurProgram);
        glUniform1f(blurWidthLoc, (float) width);
        glUniform1f(blurHeightLoc, (float) height);
        // The kernel and scale apply to every blur pass in this frame. Five taps are uploaded
        // because the kernel array has five entries.
        glUniform1f(blurScaleLoc, 5.0f);
        float[] kernel = GAUSS_KERNEL;
        glUniform1fv(gaussKernelLoc, kernel.length, kernel, 0);
        glEnableVertexAttribArray(blurPositionLoc);
        glVertexAttribPointer(blurPositionLoc, 2, GL_FLOAT, false, 2 * 4, texCoords);

        // two-pass blur of each used layer: vertical into fboFrames[2], then horizontal back
        for (i = 0; i < foundationColors.size(); i++) {
            // Only the first foundationColors.size() layers are blurred. Any remaining layers go
            // to the composite pass unblurred.
            int origFboFrame = layerFramebuffers[i];
            int origFboTex = layerTextures[i];
            // The first pass reads the layer with the direction flag at 0 and writes it to the
            // scratch target fboTextures[2].
            glBindFramebuffer(GL_FRAMEBUFFER, fboFrames[2]);
            glViewport(0, 0, width, height);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glActiveTexture(GL_TEXTURE2);
            glBindTexture(GL_TEXTURE_2D, origFboTex);
            glUniform1i(blurTextureLoc, 2);
            glUniform1i(blurHorizontalLoc, 0);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
            // The second pass runs with the flag at 1 and writes back into the layer's own
            // framebuffer. It reads the scratch texture, so clearing the layer first loses
            // nothing.
            glBindFramebuffer(GL_FRAMEBUFFER, origFboFrame);
            glViewport(0, 0, width, height);
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            glUniform1i(blurHorizontalLoc, 1);
            // Texture unit 2 is still active, so this binding replaces the layer texture on the
            // unit that blurTextureLoc already points to.
            glBindTexture(GL_TEXTURE_2D, fboTextures[2]);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        }

        glDisableVertexAttribArray(blurPositionLoc);
        glUseProgram(compositeProgram);
        // The caller's framebuffer and viewport are restored, so the composite pass draws to the
        // original target.
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer[0]);
        glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);

        // GL_TEXTURE0 is 33984, so these are units 2 to 5. They match the sampler indexes in
        // fboTextureIndices, which is why both arrays must stay in step.
        int[] fboTexUnits = new int[]{33986, 33987, 33988, 33989};
        int[] fboTextureIndices = new int[]{2, 3, 4, 5};
        for (i = 0; i < RenderConfig.MAX_FOUNDATION; i++) {
            glActiveTexture(fboTexUnits[i]);
            glBindTexture(GL_TEXTURE_2D, layerTextures[i]);
            glUniform1i(foundationTextureLocs[i], fboTextureIndices[i]);
        }

        // Uniforms persist in a program between frames. A slot beyond the current count keeps
        // whatever values were last set for it.
        for (i = 0; i < foundationColors.size(); i++) {
            // Only the first three components of the adjusted colour are passed to the shader.
            float[] srgbaDataToLinear = adjustHsv(foundationColors.get(i), 1);
            glUniform3f(foundationColorLocs[i], srgbaDataToLinear[0], srgbaDataToLinear[1], srgbaDataToLinear[2]);
            glUniform1f(coverageLocs[i], coverages.get(i));
            glUniform1f(alphaFactorLocs[i], alphaFactors.get(i));
            glUniform1f(lumLevelLocs[i], lumLevels.get(i));
            glUniform1f(shimmerLevelLocs[i], shimmerLevels.get(i));
            glUniform1f(glitterLevelLocs[i], glitterLevels.get(i));
            glUniform1f(glitterAmountLocs[i], glitterAmounts.get(i));
        }

        // The same Y rotation angle used for the model-view matrix is passed as its sine. For
        // example, 0.5 rad gives about 0.479.
        glUniform1f(sinRotLoc, (float) Math.sin(faceData.faceRotation[1]));
        // This and the following units are 6, 8, 9, 10 and 11, and each matches the integer set on
        // its sampler. Unit 7 is not used.
        glActiveTexture(33990);
        glBindTexture(GL_TEXTURE_2D, inputTexture);
        glUniform1i(originalTextureLoc, 6);
        glActiveTexture(33992);
        glBindTexture(GL_TEXTURE_2D, blurTexture);
        glUniform1i(shimmerBlurTextureLoc, 8);
        glActiveTexture(33993);
        glBindTexture(GL_TEXTURE_2D, faceTexture);
        glUniform1i(compTextureLoc, 9);
        glActiveTexture(33994);
        glBindTexture(GL_TEXTURE_2D, skinToneTexture);
        glUniform1i(skinTextureLoc, 10);
        glActiveTexture(33995);
        // The noise sampler reads the mesh-mapped noise rendered into fboFrames[3] earlier in this
        // frame, not the raw noiseTexture.
        glBindTexture(GL_TEXTURE_2D, fboTextures[3]);
        glUniform1i(noiseTextureLoc, 11);
        glEnableVertexAttribArray(compPositionLoc);
        // The same four-vertex strip from texCoords used for the blur covers the output with one
        // quad.
        glVertexAttribPointer(compPositionLoc, 2, GL_FLOAT, false, 2 * 4, texCoords);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glDisableVertexAttribArray(compPositionLoc);
    }
}
