/*
 * Sets up an off-screen OpenGL ES 2.0 target. It initializes the default EGL display, picks an
 * RGBA 8-bit config with no depth or stencil, creates an ES 2 context and a pbuffer surface of the
 * requested size, and makes both current. Everything happens in the constructor, so the context
 * becomes current on the constructing thread, whose name is kept in threadName.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class OffscreenEgl {
    public GL10 gl;
    public EGLDisplay display;
    public EGLContext context;
    public EGLSurface surface;
    public EGL10 egl;
    public EGLConfig config;
    public String threadName;

    public int width, height;
    public EGLConfig[] configs;
    public GLSurfaceView.Renderer renderer;
    public Bitmap bitmap;

    public OffscreenEgl(int width, int height) {
        this.width = width;
        this.height = height;

        // Pbuffer size attributes; like every EGL attribute list here, it is key-value pairs ended
        // by EGL_NONE.
        int pbufferAttr[] = {
                EGL10.EGL_WIDTH, width,
                EGL10.EGL_HEIGHT, height,
                EGL10.EGL_NONE
        };

        // eglInitialize writes the major and minor EGL version into these two slots.
        int versions[] = new int[2];

        // 1. Egl define
        egl = (EGL10) EGLContext.getEGL();

        // 2. EGLDisplay get
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, versions);

        // 3. EGLConfig choose
        config = chooseConfig();

        // 4. EGL Context create
        int contextAttrib[] = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL10.EGL_NONE
        };
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttrib);

        // 5. OffscreenSurface 생성
        surface = egl.eglCreatePbufferSurface(display, config, pbufferAttr);

        // 6. Surface, Context 바인딩
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();
        // A context is current on one thread at a time, so GL calls through gl have to come from
        // this thread.
        threadName = Thread.currentThread().getName();
    }

    public final EGLConfig chooseConfig() {
        int specs[] = {
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };

        int configsCount[] = new int[1];
        // Two-pass query: the first call with a null array only reports how many configs match,
        // and the second fills an array of exactly that size. With no match, configs[0] throws
        // ArrayIndexOutOfBoundsException.
        egl.eglChooseConfig(display, specs, null, 0, configsCount);
        configs = new EGLConfig[configsCount[0]];
        egl.eglChooseConfig(display, specs, configs, configs.length, configsCount);
        return configs[0];
    }
}
