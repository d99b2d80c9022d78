/*
 * Records GL textures into a video file on a dedicated thread with its own EGL context. The
 * constructor initializes the EGL display and the quad buffers; run must then execute on a new
 * thread, where it creates encoderHandler and wakes anyone waiting on lock. Callers drive
 * everything by sending message codes to encoderHandler. Start (0) must come before draw (2),
 * because it builds the VideoEncoder, the context, the window surface and the shader program that
 * drawing uses. Stop (1) or cancel (3) tears these down, and quit (5) ends the thread.
 */
package app.makeup.config;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.gl2.GlUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MovieEncoder implements Runnable {
    public static final int FLAG_RECORDABLE = 1;
    public boolean running;
    public RecordingListener listener;
    public int bitRate;
    public final File outputFile;
    public int height;
    public int width;
    /**
     * Created on the constructing thread, so it posts the finished callback back to that thread's
     * Looper; Handler() throws if that thread has no Looper.
     */
    public Handler handler = new Handler();
    /**
     * Volatile because it is written on the encoder thread and read by senders; it is null before
     * run starts and after the loop exits.
     */
    public volatile EncoderHandler encoderHandler;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    /**
     * Guards ready and encoderHandler so another thread can wait until run has published the
     * handler.
     */
    public Object lock = new Object();
    public boolean ready;
    public VideoEncoder muxer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public int program = 0;
    public int positionLoc;
    public int texCoordLoc;
    public int sTextureLoc;
    /**
     * Passed to eglCreateContext on start, so that texture ids created in this context can be
     * sampled by the encoder's context.
     */
    public final EGLContext sharedContext;

    public MovieEncoder(File outputFile, int width, int height, int bitRate, EGLContext sharedContext) {
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.listener = null;
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.sharedContext = sharedContext;
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        this.eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor version into
        // version[1].
        if (EGL14.eglInitialize(this.eglDisplay, version, 0, version, 1)) {
            // 32 bytes hold 8 floats: 4 vertices of 2 components each, matching the size 2 and
            // count 4 used when drawing.
            this.vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.vertexBuffer.put(RenderConfig.fboVertexData);
            ((Buffer) this.vertexBuffer).position(0);
            this.texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
            this.texCoordBuffer.put(RenderConfig.fboTexCoordData_0);
            ((Buffer) this.texCoordBuffer).position(0);
            return;
        }
        // On failure the display is cleared and construction fails with an exception.
        this.eglDisplay = null;
        throw new RuntimeException("unable to initialize EGL14");
    }

    public static class EncoderHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the encoder alive; once it is collected, messages
         * are logged and dropped.
         */
        public WeakReference<MovieEncoder> encoderRef;

        public EncoderHandler(MovieEncoder encoder) {
            this.encoderRef = new WeakReference<>(encoder);
        }

        // 0 start, 1 stop, 2 draw frame, 3 cancel, 4 shared context update, 5 quit
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            MovieEncoder encoder = this.encoderRef.get();
            if (encoder == null) {
                Log.w("movie writer", "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            switch (what) {
                case 0:
                    Log.d("movie writer", "handleStartRecording");
                    try {
                        encoder.muxer = new VideoEncoder(encoder.width, encoder.height, encoder.bitRate, encoder.outputFile);
                        int[] surfaceAttribs = {12344};
                        // RGB888, GLES2 renderable, recordable
                        int[] configAttribs = new int[13];
                        configAttribs[0] = 12324;
                        configAttribs[1] = 8;
                        configAttribs[2] = 12323;
                        configAttribs[3] = 8;
                        configAttribs[4] = 12322;
                        configAttribs[5] = 8;
                        configAttribs[6] = 12321;
                        configAttribs[7] = 8;
                        configAttribs[8] = EGL14.EGL_RENDERABLE_TYPE;
                        configAttribs[9] = 4;
                        configAttribs[10] = 12610;
                        configAttribs[11] = 1;
                        configAttribs[12] = 12344;
                        EGLConfig[] configs = new EGLConfig[1];
                        int[] numConfigs = new int[1];
                        EGLConfig config;
                        // Only one config is requested; if none matches, configs[0] stays null and
                        // the check below throws.
                        if (!EGL14.eglChooseConfig(encoder.eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)) {
                            Log.w("movie writer", "unable to find RGB8888 EGLConfig");
                            config = null;
                        } else {
                            config = configs[0];
                        }
                        if (config == null) {
                            throw new RuntimeException("Unable to find a suitable EGLConfig");
                        }
                        // Sharing sharedContext is what lets textureId values from the rendering
                        // side be bound here.
                        EGLContext context = EGL14.eglCreateContext(encoder.eglDisplay, config, encoder.sharedContext, new int[]{12440, 2, 12344}, 0);
                        encoder.eglContext = context;
                        int[] values = new int[1];
                        EGL14.eglQueryContext(encoder.eglDisplay, context, 12440, values, 0);
                        // The window surface wraps the video encoder's input surface, so each swap
                        // hands one frame to the encoder.
                        EGLSurface surface = EGL14.eglCreateWindowSurface(encoder.eglDisplay, config, encoder.muxer.inputSurface, surfaceAttribs, 0);
                        encoder.eglSurface = surface;
                        EGL14.eglMakeCurrent(encoder.eglDisplay, surface, surface, encoder.eglContext);
                        // The shader passes positions through and copies the texture unchanged, so
                        // each frame reproduces the source texture.
                        encoder.program = GlUtils.createProgram("attribute vec2 vPosition;attribute vec2 vTexCoord;varying vec2 texCoord;void main() {texCoord = vTexCoord;gl_Position = vec4 ( vPosition, 0.0, 1.0 );}",
                                "precision highp float;uniform sampler2D sTexture;varying vec2 texCoord;void main() {gl_FragColor = texture2D(sTexture,texCoord);}");
                        encoder.positionLoc = GLES20.glGetAttribLocation(encoder.program, "vPosition");
                        encoder.sTextureLoc = GLES20.glGetUniformLocation(encoder.program, "sTexture");
                        encoder.texCoordLoc = GLES20.glGetAttribLocation(encoder.program, "vTexCoord");
                        return;
                    } catch (IOException e) {
                        // Wrapped because handleMessage cannot throw checked exceptions; the
                        // exception is raised on the encoder thread.
                        throw new RuntimeException(e);
                    }
                case 1:
                    Log.d("movie writer", "handleStopRecording");
                    // Releases the video encoder before the EGL objects, then posts the listener
                    // callback to handler so it runs on the constructing thread.
                    encoder.muxer.release();
                    encoder.releaseEgl();
                    if (encoder.listener != null) {
                        encoder.handler.post(new RecordingFinishedRunner(encoder));
                        return;
                    }
                    return;
                case 2:
                    // arg1 carries the texture name to record; it must belong to sharedContext's
                    // share group.
                    int textureId = message.arg1;
                    GLES20.glUseProgram(encoder.program);
                    GLES20.glEnableVertexAttribArray(encoder.positionLoc);
                    GLES20.glEnableVertexAttribArray(encoder.texCoordLoc);
                    GLES20.glVertexAttribPointer(encoder.positionLoc, 2, 5126, false, 0, encoder.vertexBuffer);
                    GLES20.glVertexAttribPointer(encoder.texCoordLoc, 2, 5126, false, 0, encoder.texCoordBuffer);
                    GLES20.glActiveTexture(33984);
                    GLES20.glBindTexture(3553, textureId);
                    // Sampler value 0 reads texture unit 0, the unit selected by glActiveTexture
                    // just before.
                    GLES20.glUniform1i(encoder.sTextureLoc, 0);
                    GLES20.glDrawArrays(5, 0, 4);
                    GLES20.glDisableVertexAttribArray(encoder.positionLoc);
                    GLES20.glDisableVertexAttribArray(encoder.texCoordLoc);
                    GLES20.glBindTexture(3553, 0);
                    // The frame timestamp is taken from System.nanoTime at swap time, so video
                    // timing follows when draw messages are handled.
                    EGLExt.eglPresentationTimeANDROID(encoder.eglDisplay, encoder.eglSurface, System.nanoTime());
                    EGL14.eglSwapBuffers(encoder.eglDisplay, encoder.eglSurface);
                    VideoEncoder muxer = encoder.muxer;
                    muxer.drawPending = false;
                    if (muxer.firstFrame) {
                        System.nanoTime();
                        muxer.firstFrame = false;
                    }
                    // Draining runs under the muxer wrapper owner's lock, so it is serialized with
                    // other code locking that object.
                    synchronized (muxer.muxerWrapper.owner.lock) {
                        muxer.drainEncoder(muxer.bufferInfo, muxer.codec, muxer.muxerWrapper, false);
                    }
                    return;
                case 3:
                    Log.d("movie writer", "handleCancelRecording");
                    // Same teardown as stop, but no listener callback is posted.
                    encoder.muxer.release();
                    encoder.releaseEgl();
                    return;
                case 4:
                    Log.d("movie writer", "handleUpdatedSharedContext " + ((EGLContext) message.obj));
                    return;
                case 5:
                    // Quitting makes Looper.loop in run return, which then clears the thread
                    // state.
                    Looper.myLooper().quit();
                    return;
                default:
                    throw new RuntimeException("Unhandled msg what=" + what);
            }
        }
    }

    /**
     * Tears down the EGL surface, program, context and display; the program is deleted before
     * eglMakeCurrent detaches the context, because GL calls need a current context.
     */
    public final void releaseEgl() {
        EGLSurface surface = this.eglSurface;
        if (surface != null) {
            EGL14.eglDestroySurface(this.eglDisplay, surface);
            this.eglSurface = EGL14.EGL_NO_SURFACE;
            this.eglSurface = null;
            // Width and height become -1 once the surface is gone.
            this.width = -1;
            this.height = -1;
        }
        GLES20.glDeleteProgram(this.program);
        this.program = -1;
        if (this.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(this.eglDisplay, this.eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.eglDisplay);
        }
        this.eglDisplay = EGL14.EGL_NO_DISPLAY;
        this.eglContext = EGL14.EGL_NO_CONTEXT;
    }

    @Override
    public void run() {
        // Looper.prepare must come before creating EncoderHandler, which binds to this thread's
        // Looper.
        Looper.prepare();
        synchronized (this.lock) {
            this.encoderHandler = new EncoderHandler(this);
            this.ready = true;
            this.lock.notify();
        }
        // Blocks here processing messages until message 5 quits the Looper.
        Looper.loop();
        Log.d("movie writer", "Encoder thread exiting");
        synchronized (this.lock) {
            this.ready = false;
            this.running = false;
            this.encoderHandler = null;
        }
    }
}
