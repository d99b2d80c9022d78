/*
 * Draws a virtual pair of glasses over a camera frame from per-frame face pose data, then
 * composites everything in one full-screen shader pass. setSize allocates six off-screen color
 * targets and two depth buffers, one of the targets at 2.4 times the output size. linkProgram
 * compiles the four shader programs and caches their locations. buildModels generates the frame,
 * hinge, shadow and lens meshes as Rajawali objects, plus a raw lens strip that is drawn directly.
 * draw rebuilds textures and meshes while texturesDirty is set, renders a face occluder, the
 * frame, the lenses, a blurred shadow and three lens masks into the targets, and finally binds
 * them all for the composite into the caller's framebuffer. setSize and linkProgram must run on
 * the GL thread before draw, and the per-lens lists need an entry for every index of lenseColors.
 */
package app.face.render;

import app.makeup.render.shader.ColorFillShader;
import app.makeup.render.shader.GaussianBlurShader;
import app.makeup.render.shader.LensShader;
import app.makeup.render.shader.SplitColorShader;

import app.makeup.config.RenderConfig;
import app.makeup.math.Matrix;
import app.gl2.GlUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.elmera.trycore.R;
import com.elmera.trycore.opengl.model.FaceData;

import org.rajawali3d.ATransformable3D;
import org.rajawali3d.Geometry3D;
import org.rajawali3d.Object3D;
import org.rajawali3d.cameras.Camera;
import org.rajawali3d.lights.ALight;
import org.rajawali3d.lights.DirectionalLight;
import org.rajawali3d.loader.LoaderOBJ;
import org.rajawali3d.loader.ParsingException;
import org.rajawali3d.materials.Material;
import org.rajawali3d.materials.MaterialManager;
import org.rajawali3d.materials.methods.DiffuseMethod;
import org.rajawali3d.materials.methods.SpecularMethod;
import org.rajawali3d.materials.textures.ATexture;
import org.rajawali3d.materials.textures.AlphaMapTexture;
import org.rajawali3d.materials.textures.Texture;
import org.rajawali3d.materials.textures.TextureManager;
import org.rajawali3d.math.Matrix4;
import org.rajawali3d.math.Quaternion;
import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.util.ArrayUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Overrides setSize, linkProgram and draw from ShaderProgram. All state sits in public fields, so
 * callers set the lens lists, bitmaps, curve shape and levels directly; setting texturesDirty
 * makes the next draw re-upload the textures and rebuild the meshes.
 */
public class GlassesRenderer extends ShaderProgram {
    // Weights of the Gaussian kernel used by the shadow blur passes.
    public static float[] gaussKernel = {0.06136F, 0.24477F, 0.38774F, 0.24477F, 0.06136F};
    /**
     * Half width of the curved front in model units. It is the end x of the Bezier curve, it
     * scales curveDepth into an absolute depth, and it sets the hinge inner edge, with the outer
     * edge at 1.2 times; the default gives hinges spanning x 0.0581 to 0.06972.
     */
    public static float frameHalfWidth = 0.0581F;
    /**
     * Flat quads joining the ends of the front to points further back; buildModels recreates both
     * on every call.
     */
    public Object3D leftHinge;
    public Object3D rightHinge;
    /**
     * Set by setSize: the longer screen side gets the ratio and the other stays 1. draw multiplies
     * the frustum extent on that axis by it.
     */
    public float aspectX;
    /**
     * Curved front strip; the lens meshes reuse its vertex, normal and index arrays, but with
     * lensUvs.
     */
    public Object3D frontFrame;
    public float aspectY;
    /**
     * Transparent shadow quads, rendered into target 5 and blurred there before the composite
     * samples them.
     */
    public Object3D leftShadow;
    /**
     * Recomputed at the start of every draw as luminanceScale times referenceValues[2], capped at
     * 1, and sent to the composite shader.
     */
    public float luminance;
    public Object3D rightShadow;
    public float luminanceScale;
    public Object3D frontShadow;
    /**
     * Passed unchanged to the composite shader as its shadow level uniform.
     */
    public float shadowLevel;
    /**
     * One material shared by the front, both hinges and the three shadow quads; each mesh picks
     * its region of the texture through its UV band.
     */
    public Material frameMaterial;
    /**
     * Depth of the front curve as a fraction of frameHalfWidth: 0.5 puts the outer ends 0.5 *
     * 0.0581 = 0.02905 units back.
     */
    public float curveDepth;
    public DirectionalLight light;
    /**
     * Places the Bezier control point on the x axis at frameHalfWidth times this value, shaping
     * how quickly the front bends back.
     */
    public float curveWidth;
    public String specularPath;
    /**
     * Filled by buildModels and copied into fresh direct buffers (vBuffer, texCoordBuffer,
     * iBuffer) on each draw for the lens mask passes.
     */
    public float[] lensTexCoords;
    /**
     * Source of the specular texture that buildModels creates once per call and shares across
     * every lens material.
     */
    public Bitmap specularBitmap;
    public float[] lensVertices;
    public String environmentPath;
    public int[] lensIndices;
    /**
     * Uploaded into environmentTexture[0] in draw while texturesDirty is set, and bound on unit 2
     * for the composite.
     */
    public Bitmap environmentBitmap;
    /**
     * Program ids assigned in linkProgram; the matching *Loc fields belong to the program named in
     * their prefix.
     */
    public int colorProgram;
    public int glassesProgram;
    public Object3D faceModel;
    public int lensProgram;
    /**
     * Camera handed to every Rajawali render call in draw; the projection is passed separately
     * through the projection field.
     */
    public Camera renderContext;
    public int blurProgram;
    public int colorPositionLoc;
    /**
     * Six color targets from setSize: 0 holds the frame at 2.4x size, 1 the lens colors, 2 to 4
     * the three lens masks (2 also serves as scratch for the blur), and 5 the shadow. All except 0
     * are at output size.
     */
    public int[] fboTextures;
    public int colorProjectionLoc;
    /**
     * Framebuffer i has fboTextures[i] as its color attachment.
     */
    public int[] framebuffers;
    public int colorModelViewLoc;
    /**
     * Depth storage: entry 0 is attached to target 0 at the 2.4x size, entry 1 to target 5 at
     * output size.
     */
    public int[] renderbuffers;
    public int lensPositionLoc;
    public int lensTexCoordLoc;
    public int lensProjectionLoc;
    public int lensModelViewLoc;
    public Texture specularTexture;
    public int lensTextureLoc;
    public int glassesPositionLoc;
    public int glassesTexCoordLoc;
    /**
     * Rajawali copy of the frustum built in draw, used for the three object groups.
     */
    public Matrix4 projection;
    public int shadowLevelLoc;
    /**
     * Parent objects, so one position, rotation and scale per group moves all of its children
     * together.
     */
    public Object3D frameGroup;
    public int leftEyeLoc;
    public Object3D lensGroup;
    public int rightEyeLoc;
    public Object3D shadowGroup;
    public int inputTextureLoc;
    public Texture frameTexture;
    public int shadowTextureLoc;
    /**
     * 2.4 times the output size, truncated; only target 0 and its depth buffer use these.
     */
    public int fboHeight;
    public int faceMaskTextureLoc;
    public int fboWidth;
    /**
     * Output size from setSize, used for targets 1 to 5 and for the blur resolution uniforms.
     */
    public int outputWidth;
    public int outputHeight;
    public int glassesLensTextureLoc;
    public int glassesTextureLoc;
    public int environmentTextureLoc;
    /**
     * Reallocated and refilled on every draw from lensVertices, lensTexCoords and lensIndices.
     */
    public FloatBuffer vBuffer;
    public FloatBuffer texCoordBuffer;
    public int rotationLoc;
    public IntBuffer iBuffer;
    public int lumLoc;
    public int blurPositionLoc;
    public int blurTextureLoc;
    public int blurWidthLoc;
    public int blurHeightLoc;
    public int blurScaleLoc;
    public int blurHorizontalLoc;
    public int gaussKernelLoc;
    /**
     * Per-lens settings read by index. lenseColors.size() sets the lens count in buildModels and
     * draw, so each list here needs at least that many entries, and linkProgram only looks up
     * uniform locations for lens slots 0 to 2.
     */
    public List<Float> reflectionLevels = new ArrayList<>();
    public List<Float> refractionLevels = new ArrayList<>();
    public List<Float> opacityLevels = new ArrayList<>();
    public List<Float> glossiness = new ArrayList<>();
    public List<Float> secondColorAmounts = new ArrayList<>();
    public List<Float> shininess = new ArrayList<>();
    public List<Float> colorLevels = new ArrayList<>();
    /**
     * Base color per lens as a float triple; draw passes it through adjustHsv with that lens's
     * colorLevel before uploading it.
     */
    public List<float[]> lenseColors = new ArrayList<>();
    public List<float[]> secondLenseColors = new ArrayList<>();
    /**
     * Running average of the head rotation, starting at zero, that draw blends toward each new
     * reading.
     */
    public float[] smoothRotation = new float[3];
    /**
     * Uniform locations per lens slot; linkProgram fills indices 0 to 2.
     */
    public int[] lensMaskLocs;
    public int[] refractionLevelLocs;
    public int[] reflectionLevelLocs;
    public int[] opacityLevelLocs;
    public int[] lensColorLocs;
    public int[] secondLensColorLocs;
    public int[] secondLensColorAmountLocs;
    /**
     * One-element array so it can go straight to glDeleteTextures and receive the new id from
     * GlUtils.createTexture.
     */
    public int[] environmentTexture;
    /**
     * While true, the next draw re-uploads the environment and lens textures and calls
     * buildModels, then clears it.
     */
    public boolean texturesDirty;
    /**
     * GL ids of the lens mask textures, one per slot, recreated in draw from lensBitmaps.
     */
    public int[] lensTextures;
    /**
     * Rajawali texture and material objects per slot, removed from their managers and replaced on
     * each buildModels call.
     */
    public AlphaMapTexture[] lensTextureObjects;
    public Material[] lensMaterials;
    /**
     * One bitmap per slot; slot 0 also becomes the frame texture, so its image carries the frame,
     * lens and hinge bands.
     */
    public List<Bitmap> lensBitmaps;
    public List<String> lensPaths;
    /**
     * Supplies the resources for the OBJ loader and the Rajawali Renderer built in linkProgram.
     */
    public Context context;

    /**
     * Sizes the per-slot arrays and lists only; it makes no GL calls, so all GL objects come later
     * from setSize, linkProgram and draw.
     */
    public GlassesRenderer(Context context) {
        // MAX_LENSE must be at least 3. linkProgram writes slots 0-2 of the per-lens location arrays, and
        // draw fills three mask targets.
        int lensCount = RenderConfig.MAX_LENSE;
        lensMaskLocs = new int[lensCount];
        refractionLevelLocs = new int[lensCount];
        reflectionLevelLocs = new int[lensCount];
        opacityLevelLocs = new int[lensCount];
        lensColorLocs = new int[lensCount];
        secondLensColorLocs = new int[lensCount];
        secondLensColorAmountLocs = new int[lensCount];
        environmentTexture = new int[1];
        // Starts dirty so the first draw uploads textures and builds the meshes before anything is
        // rendered.
        texturesDirty = true;
        lensTextures = new int[lensCount];
        lensTextureObjects = new AlphaMapTexture[lensCount];
        lensMaterials = new Material[lensCount];
        // Every slot starts with the same GlUtils.empty bitmap, so buildModels and the texture
        // upload in draw can read any slot before real lens bitmaps are set.
        lensBitmaps = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_LENSE, GlUtils.empty));
        lensPaths = new ArrayList<>(Collections.nCopies(RenderConfig.MAX_LENSE, ""));
        this.context = context;
    }

    /**
     * Recreates all off-screen targets for a new output size and recomputes the aspect factors. It
     * deletes any GL objects left from the previous call first, so calling it again on resize does
     * not leak them.
     */
    @Override
    public void setSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
        // For example, 720x1280 gives a 1728x3072 target 0; the cast truncates any fraction.
        fboHeight = (int) (height * 2.4);
        fboWidth = (int) (width * 2.4);
        aspectX = 1.0F;
        aspectY = 1.0F;
        // A 1280x720 output gives aspectX 1.7778 and aspectY 1; a square output leaves both at 1.
        if (width > height) {
            aspectX = (float) width / height;
        } else if (width < height) {
            aspectY = (float) height / width;
        }
        // On the first call the arrays are null and nothing is deleted.
        int[] oldTextures = fboTextures;
        if (oldTextures != null) {
            GLES20.glDeleteTextures(oldTextures.length, oldTextures, 0);
            fboTextures = null;
        }
        int[] oldFramebuffers = framebuffers;
        if (oldFramebuffers != null) {
            GLES20.glDeleteFramebuffers(oldFramebuffers.length, oldFramebuffers, 0);
            framebuffers = null;
        }
        int[] oldRenderbuffers = renderbuffers;
        if (oldRenderbuffers != null) {
            GLES20.glDeleteRenderbuffers(oldRenderbuffers.length, oldRenderbuffers, 0);
            renderbuffers = null;
        }
        // The counts here (six framebuffers with six textures, two renderbuffers) are what the
        // index-based binds below and in draw rely on.
        fboTextures = new int[6];
        int[] newFramebuffers = framebuffers = new int[6];
        renderbuffers = new int[2];
        GLES20.glGenFramebuffers(6, newFramebuffers, 0);
        GLES20.glGenTextures(6, fboTextures, 0);
        GLES20.glGenRenderbuffers(2, renderbuffers, 0);
        // Target 0 holds the frame at 2.4x the output size, with mipmaps and its own depth buffer.
        GLES20.glBindTexture(3553, fboTextures[0]);
        // The mipmapped minification filter only works because draw regenerates the mipmap chain
        // of this texture before sampling it.
        GLES20.glTexImage2D(3553, 0, 6408, fboWidth, fboHeight, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9987.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        // Clamping to the edge keeps samples near the border from wrapping to the opposite side.
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[0], 0);
        // The depth buffer must match the 2.4x color size, because every attachment of an OpenGL
        // ES 2.0 framebuffer has to share the same dimensions.
        GLES20.glBindRenderbuffer(36161, renderbuffers[0]);
        GLES20.glRenderbufferStorage(36161, 33189, fboWidth, fboHeight);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, renderbuffers[0]);
        // Targets 1 to 5 are at output size with linear filtering and no mipmaps, since they are
        // sampled roughly one to one.
        GLES20.glBindTexture(3553, fboTextures[1]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[1]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[1], 0);
        GLES20.glBindTexture(3553, fboTextures[2]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[2]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[2], 0);
        GLES20.glBindTexture(3553, fboTextures[3]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[3]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[3], 0);
        GLES20.glBindTexture(3553, fboTextures[4]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[4]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[4], 0);
        GLES20.glBindTexture(3553, fboTextures[5]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);
        GLES20.glBindFramebuffer(36160, framebuffers[5]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, fboTextures[5], 0);
        // Only target 5 gets the second depth buffer. Targets 1 to 4 have color only, so nothing
        // drawn into them is depth tested.
        GLES20.glBindRenderbuffer(36161, renderbuffers[1]);
        GLES20.glRenderbufferStorage(36161, 33189, width, height);
        GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, renderbuffers[1]);
    }

    /**
     * Rebuilds every mesh together with its Rajawali materials and textures from curveDepth,
     * curveWidth, the bitmaps and the per-lens lists; draw calls it while texturesDirty is set.
     * Old objects, materials and textures are released first so repeated calls do not pile up
     * registrations in the managers.
     */
    public final void buildModels() {
        Object3D oldFaceModel = faceModel;
        if (oldFaceModel != null) {
            oldFaceModel.destroy();
            this.faceModel = null;
        }
        Object3D oldFrameGroup = this.frameGroup;
        if (oldFrameGroup != null) {
            oldFrameGroup.destroy();
            this.frameGroup = null;
        }
        Object3D oldShadowGroup = this.shadowGroup;
        if (oldShadowGroup != null) {
            oldShadowGroup.destroy();
            this.shadowGroup = null;
        }
        Object3D oldLensGroup = this.lensGroup;
        if (oldLensGroup != null) {
            oldLensGroup.destroy();
            this.lensGroup = null;
        }
        // The face occluder mesh comes from a raw OBJ resource. draw only uses its vertices and
        // indices, with the color program.
        LoaderOBJ loader = new LoaderOBJ(context.getResources(), TextureManager.getInstance(), R.raw.face_model_obj);
        try {
            loader.parse();
        } catch (ParsingException e) {
            e.printStackTrace();
        }
        faceModel = loader.getParsedObject();
        Material faceMaterial = new Material(false);
        faceMaterial.setColor(-16711936);
        faceModel.setMaterial(faceMaterial);
        // The old frame material is unregistered before the replacement is made, so the manager
        // holds one frame material at a time.
        if (frameMaterial != null) {
            MaterialManager.getInstance().removeMaterial(frameMaterial);
        }
        (frameMaterial = new Material(false)).setColor(-16711936);
        if (this.frameTexture != null) {
            TextureManager.getInstance().removeTexture(this.frameTexture);
        }
        // Quadratic curve of the frame front, mirrored for the other half.
        float depth = curveDepth * frameHalfWidth;
        // Curve from the center (0, 0) to the outer end (frameHalfWidth, -depth), with the control
        // point on the x axis, so the front starts flat and bends back toward the sides.
        PointF start = new PointF(0.0F, 0.0F);
        PointF control = new PointF(frameHalfWidth * curveWidth, 0.0F);
        float negDepth = -depth;
        PointF end = new PointF(frameHalfWidth, negDepth);
        // 612 floats = 204 vertices: 0-99 are the right half as top/bottom pairs, 100-101 the
        // right extension, 102-201 the mirrored half, and 202-203 the left extension.
        float[] vertices = new float[612];
        float[] normals = new float[612];
        // t runs from 0 to 1 in 49 equal steps, so the last sample lands exactly on the curve end.
        for (int i = 0; i < 50; i++) {
            float t = i / (50 - 1.0F);
            PointF point = GlUtils.quadraticBezier(t, start, control, end);
            // Each sample yields a top vertex at y 0.0525 and a bottom vertex at y -0.0525, which
            // gives the front its height of 0.105.
            int top = i * 2;
            putVertex(vertices, top, point.x, 0.0525F, point.y);
            int bottom = top + 1;
            putVertex(vertices, bottom, point.x, -0.0525F, point.y);
            int mirrorTop = top + 102;
            putVertex(vertices, mirrorTop, -point.x, 0.0525F, point.y);
            int mirrorBottom = mirrorTop + 1;
            putVertex(vertices, mirrorBottom, -point.x, -0.0525F, point.y);
            // Normals come from the curve tangent in the x-z plane; the mirrored half negates x so
            // its normals face the same way as its surface.
            PointF normal = GlUtils.bezierNormal(t, start, control, end);
            putVertex(normals, top, normal.x, 0.0F, normal.y);
            putVertex(normals, bottom, normal.x, 0.0F, normal.y);
            putVertex(normals, mirrorTop, -normal.x, 0.0F, normal.y);
            putVertex(normals, mirrorBottom, -normal.x, 0.0F, normal.y);
        }
        // Extension pairs at x ±0.084 keep the end depth, widening the front past the curve. Their
        // normals face straight ahead.
        putVertex(vertices, 100, 0.084F, 0.0525F, negDepth);
        putVertex(vertices, 101, 0.084F, -0.0525F, negDepth);
        putVertex(vertices, 202, -0.084F, 0.0525F, negDepth);
        putVertex(vertices, 203, -0.084F, -0.0525F, negDepth);
        putVertex(normals, 100, 0.0F, 0.0F, 1.0F);
        putVertex(normals, 101, 0.0F, 0.0F, 1.0F);
        putVertex(normals, 202, 0.0F, 0.0F, 1.0F);
        putVertex(normals, 203, 0.0F, 0.0F, 1.0F);
        // 408 floats = 204 vertices times two UV components, so these arrays match the vertex
        // layout exactly.
        float[] frameUvs = new float[408];
        float[] lensUvs = new float[408];
        // Running to 50 inclusive also covers the extension pairs. u maps x from -0.084..0.084 to
        // 0..1, so x 0.0581 gives 0.0581 / 0.084 * 0.5 + 0.5 ≈ 0.846. The frame uses v band 0 to
        // 0.3333, the lenses 0.3333 to 0.6666.
        for (int i = 0; i <= 50; i++) {
            int top = i * 2;
            int topUv = top * 2;
            int topPos = top * 3;
            frameUvs[topUv] = vertices[topPos] / 0.084F * 0.5F + 0.5F;
            int topUvV = topUv + 1;
            frameUvs[topUvV] = 0.0F;
            int bottom = top + 1;
            int bottomUv = bottom * 2;
            int bottomPos = bottom * 3;
            frameUvs[bottomUv] = vertices[bottomPos] / 0.084F * 0.5F + 0.5F;
            int bottomUvV = bottomUv + 1;
            frameUvs[bottomUvV] = 0.3333F;
            lensUvs[topUv] = vertices[topPos] / 0.084F * 0.5F + 0.5F;
            lensUvs[topUvV] = 0.3333F;
            lensUvs[bottomUv] = vertices[bottomPos] / 0.084F * 0.5F + 0.5F;
            lensUvs[bottomUvV] = 0.6666F;
            // (i + 51) * 2 equals 2i + 102, the mirrored pair, and at i = 50 it reaches the left
            // extension pair at 202.
            int mirrorTop = (i + 50 + 1) * 2;
            int mirrorTopUv = mirrorTop * 2;
            int mirrorTopPos = mirrorTop * 3;
            frameUvs[mirrorTopUv] = vertices[mirrorTopPos] / 0.084F * 0.5F + 0.5F;
            int mirrorTopUvV = mirrorTopUv + 1;
            frameUvs[mirrorTopUvV] = 0.0F;
            int mirrorBottom = mirrorTop + 1;
            int mirrorBottomUv = mirrorBottom * 2;
            int mirrorBottomPos = mirrorBottom * 3;
            frameUvs[mirrorBottomUv] = vertices[mirrorBottomPos] / 0.084F * 0.5F + 0.5F;
            int mirrorBottomUvV = mirrorBottomUv + 1;
            frameUvs[mirrorBottomUvV] = 0.3333F;
            lensUvs[mirrorTopUv] = vertices[mirrorTopPos] / 0.084F * 0.5F + 0.5F;
            lensUvs[mirrorTopUvV] = 0.3333F;
            lensUvs[mirrorBottomUv] = vertices[mirrorBottomPos] / 0.084F * 0.5F + 0.5F;
            lensUvs[mirrorBottomUvV] = 0.6666F;
        }
        // 600 indices = 100 quads, 50 per half. At i = 49 the quad joins the last curve pair (98,
        // 99) to the extension pair (100, 101).
        int[] indices = new int[600];
        for (int i = 0; i < 50; i++) {
            int offset = i * 6;
            int top = i * 2;
            indices[offset] = top;
            int bottom = top + 1;
            indices[offset + 1] = bottom;
            int nextTop = top + 2;
            indices[offset + 2] = nextTop;
            indices[offset + 3] = nextTop;
            indices[offset + 4] = bottom;
            indices[offset + 5] = top + 3;
            // The mirrored half uses reversed winding, so its triangles keep the same facing after
            // the x flip.
            int mirrorOffset = offset + 300;
            int mirrorTop = top + 102;
            int mirrorBottom = indices[mirrorOffset] = mirrorTop + 1;
            indices[mirrorOffset + 1] = mirrorTop;
            int mirrorNextTop = mirrorTop + 2;
            indices[mirrorOffset + 2] = mirrorNextTop;
            indices[mirrorOffset + 3] = mirrorBottom;
            indices[mirrorOffset + 4] = mirrorNextTop;
            indices[mirrorOffset + 5] = mirrorTop + 3;
        }
        (frontFrame = new Object3D()).setData(vertices, normals, frameUvs, null, indices, false);
        // The left hinge runs from the front end (-halfWidth, ±0.0525, -depth) to (-1.2 *
        // halfWidth, ±0.0525, -0.168 - depth), with normals pointing outward along -x.
        float[] leftHingeVertices = new float[12];
        float halfWidth = frameHalfWidth;
        float outerX = leftHingeVertices[0] = -1.2F * halfWidth;
        leftHingeVertices[1] = 0.0525F;
        // With depth 0.02905, backZ = -0.168 - 0.02905 = -0.19705.
        float backZ = -0.168F - depth;
        leftHingeVertices[2] = backZ;
        float innerX = leftHingeVertices[3] = -halfWidth;
        leftHingeVertices[4] = 0.0525F;
        leftHingeVertices[5] = negDepth;
        leftHingeVertices[6] = innerX;
        leftHingeVertices[7] = -0.0525F;
        leftHingeVertices[8] = negDepth;
        leftHingeVertices[9] = outerX;
        leftHingeVertices[10] = -0.0525F;
        leftHingeVertices[11] = backZ;
        float[] leftHingeNormals = {-1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F};
        float[] rightHingeVertices = new float[12];
        float rightOuterX = rightHingeVertices[0] = 1.2F * halfWidth;
        rightHingeVertices[1] = 0.0525F;
        rightHingeVertices[2] = backZ;
        rightHingeVertices[3] = halfWidth;
        rightHingeVertices[4] = 0.0525F;
        rightHingeVertices[5] = negDepth;
        rightHingeVertices[6] = halfWidth;
        rightHingeVertices[7] = -0.0525F;
        rightHingeVertices[8] = negDepth;
        rightHingeVertices[9] = rightOuterX;
        rightHingeVertices[10] = -0.0525F;
        rightHingeVertices[11] = backZ;
        float[] rightHingeNormals = {1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};
        // Two triangles per quad: vertices 0-1-2 and 0-2-3.
        int[] quadIndices = {0, 1, 2, 0, 2, 3};
        // Both hinges use the band from v 0.6666 to 1 of the frame texture.
        float[] hingeUvs = {1.0F, 0.6666F, 0.0F, 0.6666F, 0.0F, 1.0F, 1.0F, 1.0F};
        (leftHinge = new Object3D()).setData(leftHingeVertices, leftHingeNormals, hingeUvs, null, quadIndices, false);
        (rightHinge = new Object3D()).setData(rightHingeVertices, rightHingeNormals, hingeUvs, null, quadIndices, false);
        // Side shadow quads slope from a vertex at z -0.1008 and one at shadowZ down to z 0 at y
        // -0.02625.
        float[] leftShadowVertices = new float[12];
        float shadowHalfWidth = frameHalfWidth;
        float leftX = leftShadowVertices[0] = -shadowHalfWidth;
        leftShadowVertices[1] = 0.0525F;
        leftShadowVertices[2] = -0.1008F;
        float leftInnerX = leftShadowVertices[3] = -1.0F * shadowHalfWidth;
        leftShadowVertices[4] = 0.0315F;
        // This simplifies to -2 * depth - 0.0168; with depth 0.02905 it gives -0.0749.
        float shadowZ = (depth / 0.084F + 0.1F) * -2.0F * 0.084F;
        leftShadowVertices[5] = shadowZ;
        leftShadowVertices[6] = leftInnerX;
        leftShadowVertices[7] = -0.02625F;
        leftShadowVertices[8] = 0.0F;
        leftShadowVertices[9] = leftX;
        leftShadowVertices[10] = -0.02625F;
        leftShadowVertices[11] = -0.1008F;
        float[] rightShadowVertices = new float[12];
        rightShadowVertices[0] = shadowHalfWidth;
        rightShadowVertices[1] = 0.0525F;
        rightShadowVertices[2] = -0.1008F;
        float rightInnerX = rightShadowVertices[3] = 1.0F * shadowHalfWidth;
        rightShadowVertices[4] = 0.0315F;
        rightShadowVertices[5] = shadowZ;
        rightShadowVertices[6] = rightInnerX;
        rightShadowVertices[7] = -0.02625F;
        rightShadowVertices[8] = 0.0F;
        rightShadowVertices[9] = shadowHalfWidth;
        rightShadowVertices[10] = -0.02625F;
        rightShadowVertices[11] = -0.1008F;
        // The front shadow spans the full width of x ±0.084, from shadowZ at the top down to z 0
        // at the bottom.
        float[] frontShadowVertices = {0.084F, 0.0315F, shadowZ, -0.084F, 0.0315F, shadowZ, -0.084F, -0.02625F, 0.0F, 0.084F, -0.02625F, 0.0F};
        // Each shadow picks its own region of the shared texture: the side quads use v 0.6666 to
        // 0.9167, the front quad v 0 to 0.25, and the lens shadows v 0.3333 to 0.5833.
        float[] sideShadowUvs = {0.6F, 0.6666F, 0.0F, 0.6666F, 0.0F, 0.916675F, 0.6F, 0.916675F};
        float[] frontShadowUvs = {1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.249975F, 1.0F, 0.249975F};
        float[] lensShadowUvs = {1.0F, 0.3333F, 0.0F, 0.3333F, 0.0F, 0.58327496F, 1.0F, 0.58327496F};
        float[] shadowNormals = {0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F};
        (leftShadow = new Object3D()).setData(leftShadowVertices, shadowNormals, sideShadowUvs, null, quadIndices, false);
        (rightShadow = new Object3D()).setData(rightShadowVertices, shadowNormals, sideShadowUvs, null, quadIndices, false);
        (frontShadow = new Object3D()).setData(frontShadowVertices, shadowNormals, frontShadowUvs, null, quadIndices, false);
        // Every piece, including the lenses and lens shadows below, gets the same offset of y
        // -0.005 and z 0.014, so the parts stay aligned within their groups.
        ATransformable3D frontTransformable = frontFrame;
        double offsetY = -0.005F;
        double offsetZ = 0.014F;
        frontTransformable.setPosition(0.0, offsetY, offsetZ);
        leftHinge.setPosition(0.0, offsetY, offsetZ);
        rightHinge.setPosition(0.0, offsetY, offsetZ);
        frontShadow.setPosition(0.0, offsetY, offsetZ);
        leftShadow.setPosition(0.0, offsetY, offsetZ);
        rightShadow.setPosition(0.0, offsetY, offsetZ);
        // The shadow quads are transparent so they blend, and the side quads are double sided
        // because they can be seen from either face.
        frontShadow.setTransparent(true);
        leftShadow.setTransparent(true);
        rightShadow.setTransparent(true);
        leftShadow.setDoubleSided(true);
        rightShadow.setDoubleSided(true);
        // The frame texture is unregistered before it is replaced, so the manager does not keep
        // the previous one.
        if (this.frameTexture != null) {
            TextureManager.getInstance().removeTexture(this.frameTexture);
        }
        (this.frameTexture = new Texture("frame", lensBitmaps.get(0))).setMipmap(false);
        // The material and texture are registered with the Rajawali managers before addTexture
        // links them.
        MaterialManager.getInstance().addMaterial(frameMaterial);
        TextureManager.getInstance().addTexture(this.frameTexture);
        try {
            frameMaterial.addTexture(this.frameTexture);
            frameMaterial.setColorInfluence(0.0F);
        } catch (ATexture.TextureException e) {
            Log.d("Glasses Filter", e.toString());
        }
        // All six frame pieces share one material, and each picks its region of lensBitmaps.get(0)
        // through its UV band.
        frontFrame.setMaterial(frameMaterial);
        rightHinge.setMaterial(frameMaterial);
        leftHinge.setMaterial(frameMaterial);
        frontShadow.setMaterial(frameMaterial);
        rightShadow.setMaterial(frameMaterial);
        leftShadow.setMaterial(frameMaterial);
        frontFrame.setTransparent(true);
        rightHinge.setTransparent(true);
        leftHinge.setTransparent(true);
        rightHinge.setDoubleSided(true);
        leftHinge.setDoubleSided(true);
        (this.frameGroup = new Object3D()).addChild(leftHinge);
        this.frameGroup.addChild(rightHinge);
        this.frameGroup.addChild(frontFrame);
        (this.shadowGroup = new Object3D()).addChild(frontShadow);
        this.shadowGroup.addChild(leftShadow);
        this.shadowGroup.addChild(rightShadow);
        // The lens group is rebuilt empty and filled in the loop below, one child per lens.
        this.lensGroup = new Object3D();
        // Clears every slot up to MAX_LENSE, not just the current lens count, so entries left from
        // an earlier call with more lenses are released.
        for (int i = 0; i < RenderConfig.MAX_LENSE; i++) {
            AlphaMapTexture oldTexture = lensTextureObjects[i];
            if (oldTexture != null) {
                TextureManager.getInstance().removeTexture(oldTexture);
                lensTextureObjects[i] = null;
            }
            Material oldMaterial = lensMaterials[i];
            if (oldMaterial != null) {
                MaterialManager.getInstance().removeMaterial(oldMaterial);
                lensMaterials[i] = null;
            }
        }
        // One lens mesh, material and shadow per entry of lenseColors. That count must not exceed
        // MAX_LENSE, and shininess and glossiness need an entry for each index.
        for (int i = 0; i < lenseColors.size(); i++) {
            Object3D lens = new Object3D();
            lens.setData(vertices, normals, lensUvs, null, indices, false);
            lens.setPosition(0.0, offsetY, offsetZ);
            lens.setTransparent(true);
            Material lensMaterial = new Material(false);
            lensMaterials[i] = lensMaterial;
            // Texture names run "lense0", "lense1", and so on, so each slot is distinct in the
            // manager.
            AlphaMapTexture lensTexture = new AlphaMapTexture("lense" + i, lensBitmaps.get(i));
            lensTextureObjects[i] = lensTexture;
            MaterialManager.getInstance().addMaterial(lensMaterial);
            TextureManager.getInstance().addTexture(lensTexture);
            try {
                lensMaterial.addTexture(lensTexture);
                lensMaterial.setColorInfluence(0.0F);
            } catch (ATexture.TextureException e) {
                Log.d("Glasses Filter", e.toString());
            }
            // The specular texture is created once per call, on the first lens, and then reused by
            // every later lens in the loop.
            if (i == 0) {
                if (specularTexture != null) {
                    TextureManager.getInstance().removeTexture(specularTexture);
                }
                // This field is replaced on the first lens iteration and shared by every lens
                // material made in this loop.
                specularTexture = new Texture("specular", specularBitmap);
                TextureManager.getInstance().addTexture(specularTexture);
            }
            // Phong specular with this lens's shininess and glossiness, textured by the shared
            // specular map.
            SpecularMethod.Phong specular = new SpecularMethod.Phong(0, shininess.get(i).floatValue(), glossiness.get(i).floatValue());
            ArrayList<ATexture> specularTextures = new ArrayList<>();
            specularTextures.add(specularTexture);
            specular.setTextures(specularTextures);
            lensMaterial.setSpecularMethod(specular);
            // Weak Lambert diffuse; lighting has to be enabled for the specular and diffuse
            // methods to take effect.
            DiffuseMethod.Lambert diffuse = new DiffuseMethod.Lambert(0.1F);
            lensMaterial.setDiffuseMethod(diffuse);
            lensMaterial.enableLighting(true);
            lens.setMaterial(lensMaterial);
            this.lensGroup.addChild(lens);
            // Each lens adds a front-sized shadow quad that uses its own lens material and the
            // lens band of the UVs, rendered as part of shadowGroup.
            Object3D lensShadow = new Object3D();
            lensShadow.setData(frontShadowVertices, shadowNormals, lensShadowUvs, null, quadIndices, false);
            lensShadow.setPosition(0.0, offsetY, offsetZ);
            lensShadow.setMaterial(lensMaterial);
            this.shadowGroup.addChild(lensShadow);
        }
        // Lens strip drawn directly with the lens program.
        lensVertices = new float[600];
        // 200 vertices with no extension pairs. The group offset is baked in: top y 0.0525 - 0.005
        // = 0.0475, bottom -0.0525 - 0.005 = -0.0575, and z shifted by 0.014. That is needed
        // because this strip is drawn with the raw lens program, not through Rajawali.
        for (int i = 0; i < 50; i++) {
            PointF point = GlUtils.quadraticBezier(i / (50 - 1.0F), start, control, end);
            int top = i * 2;
            putVertex(lensVertices, top, point.x, 0.0475F, point.y + 0.014F);
            putVertex(lensVertices, top + 1, point.x, -0.057499997F, point.y + 0.014F);
            int mirrorTop = top + 100;
            putVertex(lensVertices, mirrorTop, -point.x, 0.0475F, point.y + 0.014F);
            putVertex(lensVertices, mirrorTop + 1, -point.x, -0.057499997F, point.y + 0.014F);
        }
        // 400 floats = 200 vertices times two, with the same u mapping as the meshes and the lens
        // band from v 0.3333 to 0.6666.
        lensTexCoords = new float[400];
        for (int i = 0; i < 50; i++) {
            int top = i * 2;
            float[] texCoords = lensTexCoords;
            int topUv = top * 2;
            float[] positions = lensVertices;
            texCoords[topUv] = positions[top * 3] / 0.084F * 0.5F + 0.5F;
            texCoords[topUv + 1] = 0.3333F;
            int bottom = top + 1;
            int bottomUv = bottom * 2;
            texCoords[bottomUv] = positions[bottom * 3] / 0.084F * 0.5F + 0.5F;
            texCoords[bottomUv + 1] = 0.6666F;
            int mirrorTop = top + 100;
            int mirrorTopUv = mirrorTop * 2;
            texCoords[mirrorTopUv] = positions[mirrorTop * 3] / 0.084F * 0.5F + 0.5F;
            texCoords[mirrorTopUv + 1] = 0.3333F;
            int mirrorBottom = mirrorTop + 1;
            int mirrorBottomUv = mirrorBottom * 2;
            texCoords[mirrorBottomUv] = positions[mirrorBottom * 3] / 0.084F * 0.5F + 0.5F;
            texCoords[mirrorBottomUv + 1] = 0.6666F;
        }
        // 588 indices = 49 quads per half times 2 halves times 6. The loop walks quads from the
        // outer pair (top 96) in to the center (top 0).
        lensIndices = new int[588];
        for (int i = 0; i < 49; i++) {
            int[] indexArray = lensIndices;
            int offset = i * 6;
            int top = (48 - i) * 2;
            indexArray[offset] = top;
            int bottom = top + 1;
            indexArray[offset + 1] = bottom;
            int nextTop = top + 2;
            indexArray[offset + 2] = nextTop;
            indexArray[offset + 3] = bottom;
            indexArray[offset + 4] = nextTop;
            indexArray[offset + 5] = top + 3;
            // Unlike the front mesh, the mirrored half keeps the same winding as the right half;
            // culling is off when the masks are drawn, so both halves appear.
            int mirrorOffset = offset + 294;
            int mirrorTop = top + 100;
            indexArray[mirrorOffset] = mirrorTop;
            int mirrorBottom = mirrorTop + 1;
            indexArray[mirrorOffset + 1] = mirrorBottom;
            int mirrorNextTop = mirrorTop + 2;
            indexArray[mirrorOffset + 2] = mirrorNextTop;
            indexArray[mirrorOffset + 3] = mirrorBottom;
            indexArray[mirrorOffset + 4] = mirrorNextTop;
            indexArray[mirrorOffset + 5] = mirrorTop + 3;
        }
    }

    /**
     * Compiles the color, split-color, lens and blur programs and caches all their attribute and
     * uniform locations. It then creates the Rajawali light and camera and marks the textures
     * dirty, so it must run on the GL thread before draw.
     */
    @Override
    public void linkProgram() {
        // Color program: position attribute plus projection and model-view uniforms, used for the
        // face occluder pass.
        colorPositionLoc = GLES20.glGetAttribLocation(colorProgram = GlUtils.createProgram(ColorFillShader.vertexShader, ColorFillShader.fragmentShader), ColorFillShader.var_POSITION);
        colorProjectionLoc = GLES20.glGetUniformLocation(colorProgram, ColorFillShader.var_PROJECTION);
        colorModelViewLoc = GLES20.glGetUniformLocation(colorProgram, ColorFillShader.var_MODELVIEW);
        // Program used to render the raw lens strip into the three mask targets.
        lensPositionLoc = GLES20.glGetAttribLocation(lensProgram = GlUtils.createProgram(SplitColorShader.vertexShader, SplitColorShader.fragmentShader),
                SplitColorShader.var_VPOSITION);
        lensTexCoordLoc = GLES20.glGetAttribLocation(lensProgram, SplitColorShader.var_VTEXCOORD);
        lensProjectionLoc = GLES20.glGetUniformLocation(lensProgram, SplitColorShader.var_PROJECTION);
        lensModelViewLoc = GLES20.glGetUniformLocation(lensProgram, SplitColorShader.var_MODELVIEW);
        lensTextureLoc = GLES20.glGetUniformLocation(lensProgram, SplitColorShader.var_STEXTURE);
        // Composite program, which samples the camera frame, every target, the environment map and
        // the face mask.
        glassesPositionLoc = GLES20.glGetAttribLocation(glassesProgram = GlUtils.createProgram(LensShader.vertexShader, LensShader.fragmentShader),
                LensShader.var_VPOSITION);
        glassesTexCoordLoc = GLES20.glGetAttribLocation(glassesProgram, LensShader.var_VTEXCOORD);
        shadowLevelLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SHADOWLEVEL);
        leftEyeLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_LEFT);
        rightEyeLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_RIGHT);
        inputTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTURE);
        faceMaskTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SFACEMASKTEXTURE);
        shadowTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SSHADOWTEXTURE);
        // Only three mask, refraction, reflection, opacity and color slots are looked up, which
        // matches the three mask passes in draw.
        lensMaskLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTURELENSEMASK1);
        lensMaskLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTURELENSEMASK2);
        lensMaskLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTURELENSEMASK3);
        glassesLensTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTURELENSE);
        environmentTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTUREENV);
        glassesTextureLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_STEXTUREGLASSES);
        refractionLevelLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFRACTIONLEVEL1);
        refractionLevelLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFRACTIONLEVEL2);
        refractionLevelLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFRACTIONLEVEL3);
        reflectionLevelLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFLECTIONLEVEL1);
        reflectionLevelLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFLECTIONLEVEL2);
        reflectionLevelLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_REFLECTIONLEVEL3);
        opacityLevelLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_OPACITYLEVEL1);
        opacityLevelLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_OPACITYLEVEL2);
        opacityLevelLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_OPACITYLEVEL3);
        lensColorLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_LENSECOLOR1);
        lensColorLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_LENSECOLOR2);
        lensColorLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_LENSECOLOR3);
        secondLensColorLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLOR1);
        secondLensColorLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLOR2);
        secondLensColorLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLOR3);
        secondLensColorAmountLocs[0] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLORAMOUNT1);
        secondLensColorAmountLocs[1] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLORAMOUNT2);
        secondLensColorAmountLocs[2] = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_SECONDLENSECOLORAMOUNT3);
        rotationLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_ROTATION);
        lumLoc = GLES20.glGetUniformLocation(glassesProgram, LensShader.var_LUM);
        // Separable blur program with its resolution, direction flag, kernel and scale uniforms.
        blurPositionLoc = GLES20.glGetAttribLocation(blurProgram = GlUtils.createProgram(GaussianBlurShader.vertexShader, GaussianBlurShader.fragmentShader), GaussianBlurShader.var_VPOSITION);
        blurTextureLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_STEXTURE);
        blurHorizontalLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_BLURHORIZONTAL);
        blurWidthLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_WIDTH);
        blurHeightLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_HEIGHT);
        gaussKernelLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_GAUSSKERNEL);
        blurScaleLoc = GLES20.glGetUniformLocation(blurProgram, GaussianBlurShader.var_SCALE);
        // A Rajawali Renderer built with an empty scene and no-op offset and touch callbacks; the
        // instance is not stored.
        new Renderer(context, true) {
            @Override
            protected void initScene() {
            }

            @Override
            public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
            }
        };
        // White directional light with power 2, kept in the light field.
        DirectionalLight directionalLight = new DirectionalLight();
        light = directionalLight;
        directionalLight.setColor(1.0F, 1.0F, 1.0F);
        directionalLight.setPower(2.0F);
        // Replaced by an empty object here; buildModels assigns the real hinge mesh on the next
        // rebuild.
        leftHinge = new Object3D();
        renderContext = new Camera();
        Material material = new Material(false);
        ArrayList<ALight> lights = new ArrayList<>();
        material.setLights(lights);
        // Forces the next draw to recreate the GL textures and rebuild the meshes against this
        // program set.
        texturesDirty = true;
    }

    /**
     * Writes one xyz triple at vertex index, not float index; index 100 fills array slots 300 to
     * 302.
     */
    public final void putVertex(float[] array, int index, float x, float y, float z) {
        int offset = index * 3;
        array[offset] = x;
        array[offset + 1] = y;
        array[offset + 2] = z;
    }

    /**
     * Renders one frame. Off-screen passes build the frame, lens, shadow and mask targets, then
     * one composite pass draws into whatever framebuffer and viewport were bound on entry. It is
     * synchronized, so field updates made under the same lock do not interleave with a frame.
     */
    @Override
    public synchronized void draw(int textureId, FaceData data, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        // Only the upper bound is clamped: luminanceScale 1.5 with reference value 0.8 gives 1.2,
        // stored as 1.0.
        if ((luminance = luminanceScale * referenceValues[2]) > 1.0) {
            luminance = 1.0F;
        }
        // Textures are uploaded before buildModels runs, and buildModels reads lensBitmaps and
        // specularBitmap, so those must be set before texturesDirty is raised.
        if (texturesDirty) {
            // On the first frame the stored ids are 0, which glDeleteTextures ignores.
            GLES20.glDeleteTextures(1, environmentTexture, 0);
            environmentTexture[0] = GlUtils.createTexture(environmentBitmap, true);
            GLES20.glDeleteTextures(RenderConfig.MAX_LENSE, lensTextures, 0);
            for (int i = 0; i < RenderConfig.MAX_LENSE; i++) {
                lensTextures[i] = GlUtils.createTexture(lensBitmaps.get(i), false);
            }
            buildModels();
            texturesDirty = false;
        }
        // The rotation values are treated as radians: below they are multiplied by 57.29578
        // degrees per radian.
        float cameraFocus = data.cameraFocus;
        float[] faceTranslation = data.faceTranslation;
        float[] faceRotation = data.faceRotation;
        // With aspectX 1.7778 and cameraFocus 1, right = 0.17778 and left = -0.17778. A larger
        // focus narrows the frustum, which enlarges the glasses on screen.
        float right = aspectX * 0.1F / cameraFocus;
        float top = aspectY * 0.1F / cameraFocus;
        float left = -right;
        float bottom = -top;
        Bitmap empty = GlUtils.empty;
        float frustumWidth = right - left;
        float frustumHeight = top - bottom;
        // Column-major frustum with near 0.1 and far 30: 0.2 / width is 2 * near / width,
        // -1.006689 is (30 + 0.1) / (0.1 - 30), and -0.2006689 is 2 * 30 * 0.1 / (0.1 - 30). This
        // keeps it consistent with the GlUtils.frustum call below.
        this.projection = new Matrix4(ArrayUtils.convertFloatsToDoubles(new float[]{0.2F / frustumWidth, 0.0F, 0.0F, 0.0F, 0.0F, 0.2F / frustumHeight, 0.0F, 0.0F,
                (right + left) / frustumWidth, (top + bottom) / frustumHeight, -1.006689F, -1.0F, 0.0F, 0.0F, -0.2006689F, 0.0F}));
        // Same frustum as a float matrix, used by the raw color and lens passes.
        Matrix frustum = GlUtils.frustum(left, right, bottom, top, 0.1F, 30.0F);
        // x and z of the translation are negated and y is kept; the group setPosition calls below
        // use the same signs so all passes line up.
        double translateX = -faceTranslation[0];
        double translateY = faceTranslation[1];
        float translateZ = -faceTranslation[2];
        Matrix4 modelMatrix = new Matrix4();
        double[] modelValues = modelMatrix.getDoubleValues();
        modelValues[12] += translateX;
        modelValues[13] += translateY;
        modelValues[14] += (double) translateZ;
        // Angles are negated and converted to degrees for Quaternion.fromEuler.
        double yaw = -faceRotation[1] * 57.29578F;
        double pitch = -faceRotation[0] * 57.29578F;
        double roll = -faceRotation[2] * 57.29578F;
        Matrix4 rotationMatrix = new Matrix4();
        Quaternion quaternion = new Quaternion().fromEuler(yaw, pitch, roll);
        double[] rotationValues = rotationMatrix.getDoubleValues();
        // Rotation matrix from the quaternion.
        double qx = quaternion.x;
        double xx = qx * qx;
        double qy = quaternion.y;
        double yy = qy * qy;
        double qz = quaternion.z;
        double zz = qz * qz;
        double xy = qx * qy;
        double xz = qx * qz;
        double yz = qy * qz;
        double qw = quaternion.w;
        double xw = qx * qw;
        double yw = qy * qw;
        double zw = qw * qz;
        // Standard unit-quaternion-to-rotation expansion, written into the sixteen entries with
        // the translation part zero and the last entry 1.
        rotationValues[0] = 1.0 - (yy + zz) * 2.0;
        rotationValues[1] = (xy - zw) * 2.0;
        rotationValues[2] = (xz + yw) * 2.0;
        rotationValues[3] = 0.0;
        rotationValues[4] = (xy + zw) * 2.0;
        rotationValues[5] = 1.0 - (xx + zz) * 2.0;
        rotationValues[6] = (yz - xw) * 2.0;
        rotationValues[7] = 0.0;
        rotationValues[8] = (xz - yw) * 2.0;
        rotationValues[9] = (yz + xw) * 2.0;
        rotationValues[10] = 1.0 - (xx + yy) * 2.0;
        rotationValues[11] = 0.0;
        rotationValues[12] = 0.0;
        rotationValues[13] = 0.0;
        rotationValues[14] = 0.0;
        rotationValues[15] = 1.0;
        // The combined matrix carries both the translation and the rotation, and it drives the
        // face occluder and the lens masks.
        modelMatrix.multiply(rotationMatrix);
        // The caller's framebuffer binding and viewport are saved so the composite at the end goes
        // back to the caller's target.
        int[] previousFramebuffer = new int[1];
        int[] previousViewport = new int[4];
        GLES20.glGetIntegerv(36006, previousFramebuffer, 0);
        GLES20.glGetIntegerv(2978, previousViewport, 0);
        // Face model pass writing only alpha and depth, so the head occludes the frame.
        GLES20.glBindFramebuffer(36160, framebuffers[0]);
        // Target 0 is rendered at its 2.4x size.
        GLES20.glViewport(0, 0, fboWidth, this.fboHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Clears color and depth to transparent black, so uncovered pixels stay empty in the
        // composite.
        GLES20.glClear(16640);
        GLES20.glUseProgram(colorProgram);
        GLES20.glEnable(3042);
        // Premultiplied-alpha blending and back-face culling are set here and stay in effect
        // through the frame pass.
        GLES20.glBlendFunc(1, 771);
        GLES20.glEnable(2884);
        GLES20.glUniformMatrix4fv(colorProjectionLoc, 1, false, frustum.toFloatBuffer());
        // With only alpha writes, the head leaves no color, but its depth makes frame parts behind
        // it fail the depth test later.
        GLES20.glColorMask(false, false, false, true);
        GLES20.glClear(256);
        GLES20.glEnable(2929);
        GLES20.glCullFace(1029);
        Matrix4 scaledMatrix;
        Matrix4 faceMatrix = scaledMatrix = new Matrix4(modelMatrix);
        scaledMatrix.scale(1.0, 1.0, 1.0);
        // The model-view uniform is the face matrix, so the occluder follows the tracked head.
        GLES20.glUniformMatrix4fv(colorModelViewLoc, 1, false, GlUtils.toFloatBuffer(faceMatrix.getFloatValues()));
        Geometry3D geometry = faceModel.getGeometry();
        GLES20.glEnableVertexAttribArray(colorPositionLoc);
        // Three floats per vertex with a 12-byte stride, taken directly from the Rajawali geometry
        // buffer.
        GLES20.glVertexAttribPointer(colorPositionLoc, 3, 5126, false, 12, geometry.getVertices());
        // The index count is triangles times 3, read as 32-bit unsigned indices.
        GLES20.glDrawElements(4, geometry.getNumTriangles() * 3, 5125, geometry.getIndices());
        // The same occluder is drawn into target 5 at output size. Program, uniforms and attribute
        // stay bound, so only the target, viewport and clears change.
        GLES20.glBindFramebuffer(36160, framebuffers[5]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        GLES20.glColorMask(false, false, false, true);
        GLES20.glClear(256);
        GLES20.glEnable(2929);
        GLES20.glCullFace(1029);
        GLES20.glDrawElements(4, geometry.getNumTriangles() * 3, 5125, geometry.getIndices());
        GLES20.glDisableVertexAttribArray(colorPositionLoc);
        // Back to target 0 with color writes restored. Its depth from the occluder stays, which
        // gives the frame its occlusion by the head.
        GLES20.glBindFramebuffer(36160, framebuffers[0]);
        GLES20.glViewport(0, 0, fboWidth, this.fboHeight);
        GLES20.glColorMask(true, true, true, true);
        // All three groups and the lens mask matrix share this translation, these degree angles
        // and the 1.15 scale, so every layer lines up.
        this.frameGroup.setPosition(-faceTranslation[0], faceTranslation[1], -faceTranslation[2]);
        this.frameGroup.setRotation(-faceRotation[2] * 57.29578F, -faceRotation[1] * 57.29578F, -faceRotation[0] * 57.29578F);
        ATransformable3D frameTransformable = this.frameGroup;
        double scale = 1.15F;
        frameTransformable.setScale(scale);
        // Rendered with renderContext, the explicit projection and an identity view matrix.
        this.frameGroup.render(renderContext, this.projection, null, new Matrix4(), null, null);
        // Culling and depth testing are switched off before the lens and shadow passes, so those
        // layers are not hidden by the head.
        GLES20.glDisable(2884);
        GLES20.glDisable(2929);
        // Lens colors go to target 1 at output size and are later sampled on unit 3.
        GLES20.glBindFramebuffer(36160, framebuffers[1]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        this.lensGroup.setPosition(-faceTranslation[0], faceTranslation[1], -faceTranslation[2]);
        this.lensGroup.setRotation(-faceRotation[2] * 57.29578F, -faceRotation[1] * 57.29578F, -faceRotation[0] * 57.29578F);
        this.lensGroup.setScale(scale);
        this.lensGroup.render(renderContext, this.projection, null, new Matrix4(), null, null);
        GLES20.glDisable(2884);
        GLES20.glDisable(2929);
        // Shadows go to target 5. The clear replaces whatever that target held before this pass.
        GLES20.glBindFramebuffer(36160, framebuffers[5]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        this.shadowGroup.setPosition(-faceTranslation[0], faceTranslation[1], -faceTranslation[2]);
        this.shadowGroup.setRotation(-faceRotation[2] * 57.29578F, -faceRotation[1] * 57.29578F, -faceRotation[0] * 57.29578F);
        this.shadowGroup.setScale(scale);
        this.shadowGroup.render(renderContext, this.projection, null, new Matrix4(), null, null);
        GLES20.glDisable(2884);
        GLES20.glDisable(2929);
        // Two-pass blur of the shadow target: horizontal into target 2, vertical back into target 5.
        GLES20.glUseProgram(blurProgram);
        // The blur gets the output resolution, a scale of 2.5 and the five-tap kernel. The weights
        // sum to 1.0 (2 * 0.06136 + 2 * 0.24477 + 0.38774), so the blur keeps overall shadow
        // strength.
        GLES20.glUniform1f(blurWidthLoc, outputWidth);
        GLES20.glUniform1f(blurHeightLoc, outputHeight);
        GLES20.glUniform1f(blurScaleLoc, 2.5F);
        int kernelLoc = this.gaussKernelLoc;
        float[] kernel = gaussKernel;
        GLES20.glUniform1fv(kernelLoc, kernel.length, kernel, 0);
        GLES20.glEnableVertexAttribArray(blurPositionLoc);
        // The caller's vertexBuffer supplies two floats per vertex and is drawn as a four-vertex
        // triangle strip covering the target.
        GLES20.glVertexAttribPointer(blurPositionLoc, 2, 5126, false, 8, vertexBuffer);
        GLES20.glBindFramebuffer(36160, framebuffers[2]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        // The first pass samples target 5 on unit 2 and writes target 2, with the direction flag
        // set to 0.
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, fboTextures[5]);
        GLES20.glUniform1i(blurTextureLoc, 2);
        GLES20.glUniform1i(blurHorizontalLoc, 0);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glBindFramebuffer(36160, framebuffers[5]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        // The second pass samples target 2 and writes back into target 5 with the flag set to 1.
        // In each pass source and destination differ, since sampling a texture attached to the
        // bound framebuffer is undefined in GL.
        GLES20.glUniform1i(blurHorizontalLoc, 1);
        GLES20.glBindTexture(3553, fboTextures[2]);
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(blurPositionLoc);
        // Lens masks, one target per lens texture.
        GLES20.glUseProgram(lensProgram);
        // The lens strip takes the face matrix scaled by the same 1.15 as the groups; its offsets
        // are already baked into lensVertices.
        Matrix4 lensMatrix = modelMatrix.scale(scale, scale, scale);
        GLES20.glUniformMatrix4fv(lensProjectionLoc, 1, false, frustum.toFloatBuffer());
        GLES20.glUniformMatrix4fv(lensModelViewLoc, 1, false, GlUtils.toFloatBuffer(lensMatrix.getFloatValues()));
        (vBuffer = ByteBuffer.allocateDirect(2400).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(lensVertices);
        ((Buffer) vBuffer).position(0);
        // Buffer sizes are floats or ints times 4 bytes: 600 * 4 = 2400, 400 * 4 = 1600, 588 * 4 =
        // 2352. Each position is reset to 0 after put because put advances it.
        GLES20.glEnableVertexAttribArray(lensPositionLoc);
        GLES20.glVertexAttribPointer(lensPositionLoc, 3, 5126, false, 12, vBuffer);
        (texCoordBuffer = ByteBuffer.allocateDirect(1600).order(ByteOrder.nativeOrder()).asFloatBuffer()).put(lensTexCoords);
        ((Buffer) texCoordBuffer).position(0);
        GLES20.glEnableVertexAttribArray(lensTexCoordLoc);
        GLES20.glVertexAttribPointer(lensTexCoordLoc, 2, 5126, false, 8, texCoordBuffer);
        (iBuffer = ByteBuffer.allocateDirect(2352).order(ByteOrder.nativeOrder()).asIntBuffer()).put(lensIndices);
        ((Buffer) iBuffer).position(0);
        // Mask 0 is drawn into target 2, replacing the blur's intermediate result, which is no
        // longer needed once target 5 holds the final shadow.
        GLES20.glBindFramebuffer(36160, framebuffers[2]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, lensTextures[0]);
        GLES20.glUniform1i(lensTextureLoc, 3);
        // 588 indices, the full lensIndices array read as 32-bit unsigned values.
        GLES20.glDrawElements(4, 588, 5125, iBuffer);
        // All three mask passes always run. Slots without a lens draw whatever bitmap their slot
        // holds, GlUtils.empty by default.
        GLES20.glBindFramebuffer(36160, framebuffers[3]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, lensTextures[1]);
        GLES20.glUniform1i(lensTextureLoc, 3);
        GLES20.glDrawElements(4, 588, 5125, iBuffer);
        GLES20.glBindFramebuffer(36160, framebuffers[4]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, lensTextures[2]);
        GLES20.glUniform1i(lensTextureLoc, 3);
        GLES20.glDrawElements(4, 588, 5125, iBuffer);
        GLES20.glDisableVertexAttribArray(lensPositionLoc);
        GLES20.glDisableVertexAttribArray(lensTexCoordLoc);
        // Back to the caller's framebuffer and viewport for the final composite.
        GLES20.glBindFramebuffer(36160, previousFramebuffer[0]);
        // The composite covers the caller's full viewport, which is cleared first.
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        // Left eye center is the midpoint of eye points 7 and 11, right eye of points 10 and 6,
        // both converted to normalized device coordinates by GlUtils.toNdc.
        float[] eyesPoints = data.eyesPoints;
        PointF leftEyeStart = GlUtils.toNdc(eyesPoints, 7);
        PointF leftEyeEnd = GlUtils.toNdc(eyesPoints, 11);
        PointF rightEyeStart = GlUtils.toNdc(eyesPoints, 10);
        PointF rightEyeEnd = GlUtils.toNdc(eyesPoints, 6);
        PointF leftEye = GlUtils.midpoint(leftEyeStart, leftEyeEnd);
        PointF rightEye = GlUtils.midpoint(rightEyeStart, rightEyeEnd);
        GLES20.glUseProgram(glassesProgram);
        // (v + 1) / 2 maps device coordinates -1..1 into texture space 0..1, so x -0.2 becomes
        // 0.4.
        GLES20.glUniform2f(leftEyeLoc, (leftEye.x + 1.0F) / 2.0F, (leftEye.y + 1.0F) / 2.0F);
        GLES20.glUniform2f(rightEyeLoc, (rightEye.x + 1.0F) / 2.0F, (rightEye.y + 1.0F) / 2.0F);
        GLES20.glUniform1f(shadowLevelLoc, shadowLevel);
        // Texture units: 0 camera frame, 1 frame target, 2 environment, 3 lens colors, 4 to 6 lens
        // masks, 7 blurred shadow, 8 face mask.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureId);
        GLES20.glUniform1i(inputTextureLoc, 0);
        GLES20.glActiveTexture(33985);
        GLES20.glBindTexture(3553, fboTextures[0]);
        // The mipmap chain is regenerated every frame because target 0 was just re-rendered, and
        // its mipmapped filter needs a complete chain to scale the 2.4x image down.
        GLES20.glGenerateMipmap(3553);
        GLES20.glUniform1i(glassesTextureLoc, 1);
        GLES20.glActiveTexture(33986);
        GLES20.glBindTexture(3553, environmentTexture[0]);
        GLES20.glUniform1i(environmentTextureLoc, 2);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, fboTextures[1]);
        GLES20.glUniform1i(glassesLensTextureLoc, 3);
        // Average the new head rotation with the previous one.
        float[] rotation = smoothRotation;
        // Each reading is averaged half and half with the stored one: a stored 0.2 and a new 0.4
        // give 0.3. Since the average starts at zero, the first frame sees half the rotation.
        rotation[0] = rotation[0] * 0.5F + faceRotation[0] * 0.5F;
        rotation[1] = rotation[1] * 0.5F + faceRotation[1] * 0.5F;
        rotation[2] = rotation[2] * 0.5F + faceRotation[2] * 0.5F;
        GLES20.glUniform3f(rotationLoc, rotation[0], rotation[1], rotation[2]);
        GLES20.glUniform1f(lumLoc, luminance);
        // Lens i uploads to slot i; locations exist for slots 0 to 2, and each per-lens list is
        // read at i.
        for (int i = 0; i < lenseColors.size(); i++) {
            float colorLevel = colorLevels.get(i).floatValue();
            // Both colors of a lens go through adjustHsv with the same colorLevel before upload.
            float[] lensColor = adjustHsv(lenseColors.get(i), colorLevel);
            GLES20.glUniform3f(lensColorLocs[i], lensColor[0], lensColor[1], lensColor[2]);
            float[] secondColor = adjustHsv(secondLenseColors.get(i), colorLevel);
            GLES20.glUniform3f(secondLensColorLocs[i], secondColor[0], secondColor[1], secondColor[2]);
            float secondColorAmount = secondColorAmounts.get(i).floatValue();
            GLES20.glUniform1f(secondLensColorAmountLocs[i], secondColorAmount);
            float refractionLevel = refractionLevels.get(i).floatValue();
            GLES20.glUniform1f(refractionLevelLocs[i], refractionLevel);
            float reflectionLevel = reflectionLevels.get(i).floatValue();
            GLES20.glUniform1f(reflectionLevelLocs[i], reflectionLevel);
            float opacityLevel = opacityLevels.get(i).floatValue();
            GLES20.glUniform1f(opacityLevelLocs[i], opacityLevel);
        }
        // Masks on units 4 to 6 and the shadow on 7 are bound after the uniforms, since a sampler
        // uniform only stores a unit number.
        GLES20.glActiveTexture(33988);
        GLES20.glBindTexture(3553, fboTextures[2]);
        GLES20.glUniform1i(lensMaskLocs[0], 4);
        GLES20.glActiveTexture(33989);
        GLES20.glBindTexture(3553, fboTextures[3]);
        GLES20.glUniform1i(lensMaskLocs[1], 5);
        GLES20.glActiveTexture(33990);
        GLES20.glBindTexture(3553, fboTextures[4]);
        GLES20.glUniform1i(lensMaskLocs[2], 6);
        GLES20.glActiveTexture(33991);
        GLES20.glBindTexture(3553, fboTextures[5]);
        GLES20.glUniform1i(shadowTextureLoc, 7);
        GLES20.glActiveTexture(33992);
        // faceMaskTexture is not assigned anywhere in this class.
        GLES20.glBindTexture(3553, faceMaskTexture);
        GLES20.glUniform1i(faceMaskTextureLoc, 8);
        // The caller's vertex and texture-coordinate buffers, two floats each, draw the
        // full-screen composite as a four-vertex triangle strip.
        GLES20.glEnableVertexAttribArray(glassesPositionLoc);
        GLES20.glVertexAttribPointer(glassesPositionLoc, 2, 5126, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(glassesTexCoordLoc);
        GLES20.glVertexAttribPointer(glassesTexCoordLoc, 2, 5126, false, 8, textureBuffer);
        GLES20.glDrawArrays(5, 0, 4);
        // The attributes are disabled afterwards so later programs do not inherit enabled arrays
        // pointing at these buffers.
        GLES20.glDisableVertexAttribArray(glassesPositionLoc);
        GLES20.glDisableVertexAttribArray(glassesTexCoordLoc);
    }
}
