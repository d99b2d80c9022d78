/*
 * Asks EGL for one config with OpenGL ES 2.0 support, 8-bit red, green and blue, a 16-bit depth
 * buffer and 4x multisampling. It returns that config, or null when none matches.
 */
package app.gl2;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class Rgba8ConfigChooser  implements GLSurfaceView.EGLConfigChooser{
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay eglDisplay) {

        int[] attribList = new int[]{
                EGL14.EGL_LEVEL, 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_COLOR_BUFFER_TYPE, EGL14.EGL_RGB_BUFFER,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, 16,
                EGL14.EGL_SAMPLE_BUFFERS, EGL14.EGL_TRUE,
                EGL14.EGL_SAMPLES,4,
                EGL14.EGL_NONE
        };

        EGLConfig[] configs =  new EGLConfig[1];
        int[] numConfigs = new int[1];

        egl.eglChooseConfig(
                eglDisplay,
                attribList,
                configs,
                1,
                numConfigs);

        // eglChooseConfig writes the match count into numConfigs; at most one config is requested,
        // so configs[0] is set only when the count is 1.
        if(numConfigs[0]==0){
            return  null;
        }



        return configs[0];
    }
}
