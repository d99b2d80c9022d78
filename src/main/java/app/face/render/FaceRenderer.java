/*
 * Runs the per-frame face makeup pipeline on a GL thread. From the tracked face it chooses which
 * effect layers to apply, measures face colour and skin tone, chains the layers through offscreen
 * framebuffers and copies the result back to the caller's framebuffer. setSize allocates thirteen
 * layer targets and one recording target and sizes every child, and linkProgram links every child;
 * both need a current GL context and must run before draw. draw also drives a MovieEncoder thread
 * through handler messages and passes track-layer pixel results to another thread through
 * trackLock.
 */
package app.face.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Log;

import com.elmera.trycore.opengl.model.FaceData;

import app.gl2.FaceInfo;
import app.gl2.GlUtils;
import app.makeup.config.FileUtils;
import app.makeup.config.MovieEncoder;
import app.makeup.config.RecordingListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceRenderer extends ShaderProgram {
    public EGLContext eglContext;
    /**
     * Recording target from setSize; each recorded frame is copied here, and its texture
     * fboTexIds[0] is sent to the encoder.
     */
    public int[] fboId;
    /**
     * Written under trackLock when the track layer runs, together with setting trackPending and a
     * notify.
     */
    public FaceInfo trackResult;
    public MovieEncoder movieEncoder;
    /**
     * recordEnabled is the requested state and recording is the state draw has acted on; draw
     * starts, feeds or stops the encoder from these two.
     */
    public boolean recordEnabled = false;
    public boolean recording = false;
    public boolean recordPaused = false;
    public RecordingListener movieConfig = null;
    public Context context;
    public EyeMakeupRenderer eyeMakeupRenderer = new EyeMakeupRenderer();
    public EyelashRenderer eyelashRenderer = new EyelashRenderer();
    public LipstickRenderer lipstickRenderer = new LipstickRenderer();
    public EyeshadowRenderer eyeshadowRenderer = new EyeshadowRenderer();
    public ShaderProgram copyFilter = new ShaderProgram();
    public GaussianBlurFilter blurFilter = new GaussianBlurFilter();
    public PixelReader trackFilter = new PixelReader();
    public ColorBalanceRenderer balanceRenderer = new ColorBalanceRenderer();
    public SkinToneSampler skinToneSampler = new SkinToneSampler();
    public FoundationRenderer foundationRenderer = new FoundationRenderer();
    public EyebrowWarpFilter eyebrowWarpFilter = new EyebrowWarpFilter();
    public FaceShapeFilter faceShapeFilter = new FaceShapeFilter();
    public BitmapLayer bitmapLayer = new BitmapLayer();
    public FaceMaskRenderer maskFilter = new FaceMaskRenderer();
    public boolean enableOverlay = false;
    public boolean enableLipstick = false;
    public boolean enableEyeliner = false;
    public boolean enableMascara = false;
    public boolean enableEyeshadow = false;
    public boolean enableMaskFilter = false;
    public boolean enableGlowOnly = false;
    public boolean enableSkin = false;
    public boolean enableFoundation = false;
    public boolean enableEyebrows = false;
    public boolean enableBrightness = false;
    public boolean enableMaskShadow = false;
    public GlassesRenderer glassesRenderer;
    public ContourFilter contourFilter = new ContourFilter();
    /**
     * Noise texture loaded in linkProgram and handed to every layer as noiseTexture.
     */
    public int[] noiseTex = new int[1];
    /**
     * Thirteen colour textures, each attached to the matching fboIds entry with its own depth
     * renderbuffer in rboIds; layer i of draw renders into index i.
     */
    public int[] texIds = null;
    public int[] fboIds = null;
    public int[] rboIds = null;
    public int[] fboTexIds = null;
    public boolean trackPending = false;
    /**
     * One-shot request: the next draw appends the track layer and clears this flag.
     */
    public boolean addTrackPending = false;
    /**
     * Rebuilt on every draw and holds at most 11 layers, within the 13 targets.
     */
    public List<ShaderProgram> renderLayers = new ArrayList<>();
    public PointF nosePoint = null;
    public float[] faceBounds = null;
    public boolean enableEyelashes = false;
    /**
     * Monitor guarding trackResult and trackPending.
     */
    public Object trackLock = new Object();

    public FaceRenderer(Context ctx) {
        this.context = ctx;
        // Created here because it takes the Context passed to this constructor.
        this.glassesRenderer = new GlassesRenderer(this.context);
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        int[] currentFbo = new int[1];
        // Saves the current framebuffer binding so it can be rebound at the end, since the loop
        // below binds and unbinds framebuffers.
        GLES20.glGetIntegerv(36006, currentFbo, 0);
        // Existing targets are deleted before reallocation so repeated resizes do not leak.
        if (this.texIds != null) {
            GLES20.glDeleteTextures(this.texIds.length, this.texIds, 0);
            this.texIds = null;
        }
        if (this.fboIds != null) {
            GLES20.glDeleteFramebuffers(this.fboIds.length, this.fboIds, 0);
            this.fboIds = null;
        }
        if (this.rboIds != null) {
            GLES20.glDeleteRenderbuffers(this.rboIds.length, this.rboIds, 0);
            this.rboIds = null;
        }
        this.fboIds = new int[13];
        this.texIds = new int[13];
        this.rboIds = new int[13];
        // Each of the 13 targets gets an RGBA unsigned-byte colour texture with linear filtering
        // and edge clamping, plus a 24-bit depth renderbuffer of the same size.
        for (int i = 0; i < 13; i++) {
            GLES20.glGenFramebuffers(1, this.fboIds, i);
            GLES20.glGenTextures(1, this.texIds, i);
            GLES20.glBindTexture(3553, this.texIds[i]);
            GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
            GLES20.glTexParameterf(3553, 10241, 9729.0f);
            GLES20.glTexParameterf(3553, 10240, 9729.0f);
            GLES20.glTexParameterf(3553, 10242, 33071.0f);
            GLES20.glTexParameterf(3553, 10243, 33071.0f);
            GLES20.glBindFramebuffer(36160, this.fboIds[i]);
            GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.texIds[i], 0);
            GLES20.glGenRenderbuffers(1, this.rboIds, i);
            GLES20.glBindRenderbuffer(36161, this.rboIds[i]);
            GLES20.glRenderbufferStorage(36161, 33190, this.width, this.height);
            GLES20.glFramebufferRenderbuffer(36160, 36096, 36161, this.rboIds[i]);
            GLES20.glBindTexture(3553, 0);
            GLES20.glBindFramebuffer(36160, 0);
        }
        if (this.fboTexIds != null) {
            GLES20.glDeleteTextures(this.fboTexIds.length, this.fboTexIds, 0);
            this.fboTexIds = null;
        }
        if (this.fboId != null) {
            GLES20.glDeleteFramebuffers(this.fboId.length, this.fboId, 0);
            this.fboId = null;
        }
        // The recording target has a colour texture only and no depth buffer.
        this.fboId = new int[1];
        this.fboTexIds = new int[1];
        GLES20.glGenFramebuffers(1, this.fboId, 0);
        GLES20.glGenTextures(1, this.fboTexIds, 0);
        GLES20.glBindTexture(3553, this.fboTexIds[0]);
        GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.fboId[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.fboTexIds[0], 0);
        // Children are sized next; eyeMakeupRenderer, faceShapeFilter and bitmapLayer have their
        // fields set directly, and bitmapLayer then recomputes its texture coordinates for the new
        // size.
        this.maskFilter.setSize(width, height);
        this.eyeMakeupRenderer.width = width;
        this.eyeMakeupRenderer.height = height;
        this.eyelashRenderer.setSize(width, height);
        this.eyeshadowRenderer.setSize(width, height);
        this.lipstickRenderer.setSize(width, height);
        this.copyFilter.setSize(width, height);
        this.blurFilter.setSize(width, height);
        this.trackFilter.setSize(width, height);
        this.balanceRenderer.setSize(width, height);
        this.skinToneSampler.setSize(width, height);
        this.foundationRenderer.setSize(width, height);
        this.eyebrowWarpFilter.setSize(width, height);
        this.faceShapeFilter.width = width;
        this.faceShapeFilter.height = height;
        this.bitmapLayer.width = width;
        this.bitmapLayer.height = height;
        this.bitmapLayer.computeTexCoords();
        this.glassesRenderer.setSize(width, height);
        this.contourFilter.setSize(width, height);
        GLES20.glBindFramebuffer(36160, currentFbo[0]);
    }

    @Override
    public void linkProgram() {
        // Links every child program, so the GL context must be current on this thread.
        this.maskFilter.linkProgram();
        this.eyeMakeupRenderer.linkProgram();
        this.eyelashRenderer.linkProgram();
        this.lipstickRenderer.linkProgram();
        this.eyeshadowRenderer.linkProgram();
        this.blurFilter.linkProgram();
        this.copyFilter.linkProgram();
        this.trackFilter.linkProgram();
        this.balanceRenderer.linkProgram();
        this.skinToneSampler.linkProgram();
        this.foundationRenderer.linkProgram();
        this.eyebrowWarpFilter.linkProgram();
        this.faceShapeFilter.linkProgram();
        this.bitmapLayer.linkProgram();
        this.glassesRenderer.linkProgram();
        this.contourFilter.linkProgram();
        // The previous noise texture is deleted before a new one is loaded; on the first call the
        // name is 0, which glDeleteTextures ignores.
        GLES20.glDeleteTextures(1, this.noiseTex, 0);
        Bitmap bitmap = FileUtils.loadBitmapFromAsset(this.context, "noise1.png");
        this.noiseTex[0] = GlUtils.createTexture(bitmap);
        // Records the EGL context that is current on this thread at link time.
        this.eglContext = EGL14.eglGetCurrentContext();
    }

    @Override
    public void draw(int inTex, FaceData faceData, FloatBuffer vertexBuf, FloatBuffer texBuf) {
        int[] currentFbo = new int[1];
        // Saves the caller's framebuffer and viewport; layers render at full size into their own
        // targets, and both are restored before the final copy.
        GLES20.glGetIntegerv(36006, currentFbo, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(2978, viewport, 0);
        // Express the shape filter's x coordinate relative to the current viewport
        FaceShapeFilter shapeFilter = this.faceShapeFilter;
        float viewportWidth = viewport[2];
        float viewportX = viewport[0];
        // For example, a centerX of 540 in a viewport at x 0 with width 1080 gives 0.5.
        shapeFilter.intensity = (shapeFilter.centerX - viewportX) / viewportWidth;
        this.renderLayers.clear();
        boolean faceFound;
        if (faceData != null) {
            Bitmap empty = GlUtils.empty;
            boolean faceValid = false;
            // A tracking quality under 0.4 leaves faceValid false, so the frame is treated as
            // having no usable face.
            if (!(faceData.trackingQuality < 0.4)) {
                float[] hairPoints = faceData.hairPoints;
                float[] chinPoints = faceData.chinPoints;
                float[] eyesPoints = faceData.eyesPoints;
                // A first hair coordinate of exactly zero also leaves faceValid false.
                if (hairPoints[0] != 0.0) {
                    PointF hairPoint = GlUtils.toNdc(hairPoints, 0);
                    PointF chinPoint = GlUtils.toNdc(chinPoints, 2);
                    PointF firstEyePoint = GlUtils.toNdc(eyesPoints, 6);
                    PointF secondEyePoint = GlUtils.toNdc(eyesPoints, 11);
                    // The hair-to-chin span must stay below 2.5 times the eye span
                    faceValid = GlUtils.distance(hairPoint, chinPoint)
                            < GlUtils.distance(secondEyePoint, firstEyePoint) * 2.5F;
                }
            }
            // The order of the adds below is the draw order: foundation first, overlay last, with
            // each layer taking the previous one's output.
            if (faceValid) {
                if (this.enableFoundation) {
                    this.renderLayers.add(this.foundationRenderer);
                }
                if (this.enableLipstick) {
                    this.renderLayers.add(this.lipstickRenderer);
                }
                if (this.enableEyeshadow) {
                    this.renderLayers.add(this.eyeshadowRenderer);
                }
                if (this.enableEyeliner || this.enableMascara) {
                    this.renderLayers.add(this.eyeMakeupRenderer);
                }
                // The eyelash layer is skipped whenever mascara is on, even with the eyeshadow and
                // eyelash flags set.
                if (this.enableEyeshadow && this.enableEyelashes && !this.enableMascara) {
                    this.renderLayers.add(this.eyelashRenderer);
                }
                if (this.enableMaskShadow) {
                    this.renderLayers.add(this.contourFilter);
                }
                if (this.enableEyebrows) {
                    this.renderLayers.add(this.eyebrowWarpFilter);
                }
                if (this.enableMaskFilter) {
                    this.renderLayers.add(this.maskFilter);
                }
                if (this.enableBrightness) {
                    this.renderLayers.add(this.faceShapeFilter);
                }
                if (this.enableOverlay) {
                    this.renderLayers.add(this.glassesRenderer);
                }
                // Nose point and face bounds update only for a valid face; an invalid face keeps
                // the previous values, while null faceData clears them.
                this.nosePoint = GlUtils.toNdc(faceData.nosePoints, 14);
                this.faceBounds = faceData.faceBounds;
                faceFound = true;
            } else {
                System.currentTimeMillis();
                faceFound = false;
            }
        } else {
            this.nosePoint = null;
            this.faceBounds = null;
            // Without face data, the only effect layer that can be added is the glow layer, when
            // enableGlowOnly is set.
            if (this.enableGlowOnly) {
                this.renderLayers.add(this.bitmapLayer);
            }
            System.currentTimeMillis();
            faceFound = false;
        }
        // The track layer is appended after any effect layers, so it receives their processed
        // output as its input texture.
        if (this.addTrackPending) {
            this.renderLayers.add(this.trackFilter);
            this.addTrackPending = false;
        }
        int skinToneTex;
        float[] skinTone;
        int blurTex;
        float[] reference;
        int blurMaskTex;
        // Measurements run only for a valid face, in this order: blur, then colour measurement,
        // then skin tone; their textures and values are then shared with every layer.
        if (faceFound) {
            this.blurFilter.draw(inTex, faceData, vertexBuf, texBuf);
            int[] blurTextures = this.blurFilter.textureIds;
            blurTex = blurTextures[1];
            blurMaskTex = blurTextures[2];
            measureFaceColor(inTex, faceData);
            ColorBalanceRenderer balance = this.balanceRenderer;
            // The full-size face mesh render from measureFaceColor becomes this renderer's face
            // mask texture, which is passed on to every layer.
            this.faceMaskTexture = balance.smallTextures[1];
            reference = balance.referenceValues;
            SkinToneSampler sampler = this.skinToneSampler;
            sampler.inputTexture = inTex;
            sampler.draw(inTex, faceData, vertexBuf, texBuf);
            SkinToneSampler toneSampler = this.skinToneSampler;
            skinToneTex = toneSampler.outputTextures[0];
            skinTone = toneSampler.skinToneValues;
        } else {
            // With no valid face, effect state goes back to neutral: the lipstick curve, the
            // colour balance, the eyeshadow frame index and all 100 luminance curve entries set to
            // 1.0. Layers get zero texture names and null values.
            this.lipstickRenderer.initLumCurve();
            this.balanceRenderer.resetState();
            EyeshadowRenderer eye = this.eyeshadowRenderer;
            eye.frameIndex = EyeshadowRenderer.blurPasses;
            for (int i = 0; i < 100; i++) {
                eye.luminanceCurve[i] = 1.0F;
            }
            blurMaskTex = 0;
            reference = null;
            skinTone = null;
            skinToneTex = 0;
            blurTex = 0;
        }
        // Each layer renders into its own framebuffer and feeds its texture to the next one
        int layerCount = this.renderLayers.size();
        // With no layers, currentTex stays inTex and the final copy draws the unmodified input;
        // with two layers, layer 0 reads inTex into target 0, layer 1 reads texIds[0] into target
        // 1, and texIds[1] is the result.
        int currentTex = inTex;
        for (int i = 0; i < layerCount; i++) {
            GLES20.glBindFramebuffer(36160, this.fboIds[i]);
            GLES20.glViewport(0, 0, this.width, this.height);
            ShaderProgram layer = this.renderLayers.get(i);
            layer.noiseTexture = this.noiseTex[0];
            layer.blurMaskTexture = blurMaskTex;
            // inputTexture is always the original frame, while the texture passed to draw is the
            // previous layer's output.
            layer.inputTexture = inTex;
            layer.blurTexture = blurTex;
            layer.referenceValues = reference;
            layer.skinToneValues = skinTone;
            layer.skinToneTexture = skinToneTex;
            layer.faceMaskTexture = this.faceMaskTexture;
            // The track layer reads pixels instead of drawing; its result is published under
            // trackLock, and notify wakes one thread waiting on the lock.
            if (layer instanceof PixelReader) {
                synchronized (this.trackLock) {
                    this.trackResult = this.trackFilter.renderToPixels(currentTex, faceData, vertexBuf, texBuf);
                    this.trackPending = true;
                    this.trackLock.notify();
                }
            } else {
                layer.draw(currentTex, faceData, vertexBuf, texBuf);
            }
            // currentTex advances to texIds[i] for every layer, the track layer included.
            currentTex = this.texIds[i];
            int framebuffer = this.fboIds[i];
        }
        // Three cases: requested but not active starts the encoder, requested and active sends
        // this frame, and active but no longer requested stops it.
        if (this.recordEnabled) {
            if (!this.recording) {
                MovieEncoder encoder = this.movieEncoder;
                Log.d("movie writer", "Encoder: startRecording()");
                boolean started = false;
                // Under the encoder lock, a stopped encoder is marked running and its thread is
                // started, and this thread waits until the encoder sets ready, waiting again after
                // each wakeup; an already running encoder is left alone and gets no start message.
                synchronized (encoder.lock) {
                    if (encoder.running) {
                        Log.w("movie writer", "Encoder thread already running");
                    } else {
                        encoder.running = true;
                        new Thread(encoder, "TextureMovieEncoder").start();
                        while (!encoder.ready) {
                            try {
                                encoder.lock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                        started = true;
                    }
                }
                if (started) {
                    encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(0));
                }
                // recording becomes true even when the encoder was already running, so the next
                // frame takes the send path.
                this.recording = true;
            } else {
                // The result is first copied into the recording target, so the encoder receives
                // fboTexIds[0], a texture separate from the layer targets that are redrawn every
                // frame.
                GLES20.glBindFramebuffer(36160, this.fboId[0]);
                GLES20.glViewport(0, 0, this.width, this.height);
                this.copyFilter.draw(currentTex, faceData, vertexBuf, texBuf);
                MovieEncoder encoder = this.movieEncoder;
                int frameTexture = this.fboTexIds[0];
                boolean ready;
                // Readiness is read under the encoder lock, and frames are not sent while the
                // encoder is not ready.
                synchronized (encoder.lock) {
                    ready = encoder.ready;
                }
                if (ready) {
                    encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(2, frameTexture, 0, null));
                }
            }
        } else if (this.recording) {
            MovieEncoder encoder = this.movieEncoder;
            // Stopping sends message 1 then 5, or 3 then 5 when paused, and clears recordPaused in
            // that case; the listener is set only on the unpaused path.
            if (!this.recordPaused) {
                encoder.listener = this.movieConfig;
                encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(1));
                encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(5));
            } else {
                encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(3));
                encoder.encoderHandler.sendMessage(encoder.encoderHandler.obtainMessage(5));
                this.recordPaused = false;
            }
            this.recording = false;
        }
        // The caller's framebuffer and viewport are restored, and the last layer's output, or the
        // input when no layer ran, is drawn into it.
        GLES20.glBindFramebuffer(36160, currentFbo[0]);
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        this.copyFilter.draw(currentTex, faceData, vertexBuf, texBuf);
    }

    // Renders the face mesh into the balance renderer's buffers, reads back the downscaled
    // image and updates the smoothed colour and gamma estimates from its histograms.
    private void measureFaceColor(int inTex, FaceData faceData) {
        ColorBalanceRenderer balance = this.balanceRenderer;
        int[] prevFbo = new int[1];
        // Saves framebuffer and viewport so they can be restored after the two offscreen passes.
        GLES20.glGetIntegerv(36006, prevFbo, 0);
        int[] prevViewport = new int[4];
        GLES20.glGetIntegerv(2978, prevViewport, 0);
        GLES20.glUseProgram(balance.maskProgram);
        float[] projected = faceData.faceModelVerticesProjected;
        // Size in bytes is length/2 vertices times 2 floats times 4 bytes; an even length of 10
        // gives 40 bytes, room for all 10 floats.
        balance.vertexBuffer = ByteBuffer.allocateDirect(projected.length / 2 * 4 * 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        balance.vertexBuffer.put(projected);
        ((Buffer) balance.vertexBuffer).position(0);
        GLES20.glEnableVertexAttribArray(balance.maskPosAttrib);
        GLES20.glVertexAttribPointer(balance.maskPosAttrib, 2, 5126, false, 8, balance.vertexBuffer);
        int indexCount = faceData.faceModelTriangles.length;
        // Indices are 32-bit ints at 4 bytes each, drawn below as unsigned ints.
        balance.indexBuffer = ByteBuffer.allocateDirect(indexCount * 4).order(ByteOrder.nativeOrder()).asIntBuffer();
        balance.indexBuffer.put(faceData.faceModelTriangles);
        ((Buffer) balance.indexBuffer).position(0);
        // The first pass draws the face mesh into the full-size target, sampling inTex on unit 3;
        // draw uses its texture as the face mask.
        GLES20.glBindFramebuffer(36160, balance.smallFramebuffers[1]);
        GLES20.glViewport(0, 0, balance.width, balance.height);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        // Colour and depth are cleared, with colour set to transparent black, so pixels outside
        // the mesh read as zero.
        GLES20.glClear(16640);
        GLES20.glActiveTexture(33987);
        GLES20.glBindTexture(3553, inTex);
        GLES20.glUniform1i(balance.maskTexUniform, 3);
        GLES20.glDrawElements(4, indexCount, 5125, balance.indexBuffer);
        // The second pass redraws the same mesh at one-eighth size; only this small image is read
        // back, which keeps the readback and histograms small.
        GLES20.glBindFramebuffer(36160, balance.smallFramebuffers[0]);
        GLES20.glViewport(0, 0, balance.smallWidth, balance.smallHeight);
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(16640);
        GLES20.glDrawElements(4, indexCount, 5125, balance.indexBuffer);
        GLES20.glDisableVertexAttribArray(balance.maskPosAttrib);
        int pixelCount = balance.smallHeight * balance.smallWidth;
        int[] pixels = new int[pixelCount];
        // Each RGBA pixel is 4 bytes, read back as one int per pixel in native byte order.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(pixelCount * 4);
        pixelBuffer.order(ByteOrder.nativeOrder());
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, balance.smallWidth, balance.smallHeight, 6408, 5121, pixelBuffer);
        pixelBuffer.asIntBuffer().get(pixels);
        GLES20.glBindFramebuffer(36160, prevFbo[0]);
        GLES20.glViewport(prevViewport[0], prevViewport[1], prevViewport[2], prevViewport[3]);
        int[] redHistogram = new int[256];
        int[] greenHistogram = new int[256];
        int[] blueHistogram = new int[256];
        int[] lumaHistogram = new int[256];
        // countHistogram fills the four 256-bin histograms and returns the number of counted
        // samples; zero skips the update, keeping the previous estimates and avoiding division by
        // zero.
        int sampleCount = GlUtils.countHistogram(pixels, balance.smallWidth * balance.smallHeight,
                redHistogram, greenHistogram, blueHistogram, lumaHistogram);
        if (sampleCount != 0) {
            int lumaSum = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            // Weighted sums give integer mean levels in 0..255; 100 samples all at level 200 give
            // a mean red of 200.
            for (int level = 0; level < 256; level++) {
                redSum += redHistogram[level] * level;
                greenSum += greenHistogram[level] * level;
                blueSum += blueHistogram[level] * level;
                lumaSum += lumaHistogram[level] * level;
            }
            int meanRed = redSum / sampleCount;
            int meanGreen = greenSum / sampleCount;
            int meanBlue = blueSum / sampleCount;
            int meanLuma = lumaSum / sampleCount;
            // Exponential smoothing: 80% previous value, 20% new measurement
            balance.meanR = balance.meanR * 0.8F + GlUtils.clamp01(meanRed / 256.0F) * 0.2F;
            balance.meanG = balance.meanG * 0.8F + GlUtils.clamp01(meanGreen / 256.0F) * 0.2F;
            balance.meanB = balance.meanB * 0.8F + GlUtils.clamp01(meanBlue / 256.0F) * 0.2F;
            // curve is log2(128 / mean luma): a mean luma of 64 gives 1 and a mean luma of 128
            // gives 0.
            float curve = (float) (Math.log(128.0 / meanLuma) / Math.log(2.0));
            balance.gammaCurve = balance.gammaCurve * 0.8F + curve * 0.2F;
            double logBase = 256.0F;
            // Each channel's gamma is the log base 256 of its mean level, so 128 gives 0.875 and
            // 16 gives 0.5; it is then smoothed like the means.
            float gammaRed = (float) (Math.log(meanRed) / Math.log(logBase));
            float gammaGreen = (float) (Math.log(meanGreen) / Math.log(logBase));
            float gammaBlue = (float) (Math.log(meanBlue) / Math.log(logBase));
            balance.gammaR = balance.gammaR * 0.8F + gammaRed * 0.2F;
            balance.gammaG = balance.gammaG * 0.8F + gammaGreen * 0.2F;
            balance.gammaB = balance.gammaB * 0.8F + gammaBlue * 0.2F;
            // The smoothed means are converted to HSL and stored as referenceValues, which draw
            // then passes to every layer as reference.
            balance.referenceValues = GlUtils.rgbToHsl(new float[]{balance.meanR, balance.meanG, balance.meanB});
        }
    }
}
