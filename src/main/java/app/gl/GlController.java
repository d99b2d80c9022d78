/*
 * Refuses to build unless the device reports OpenGL ES 2.0 or later, then creates one shader
 * program and a renderer that draws with that same instance; program and egl stay public and
 * reassignable.
 */
package app.gl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import app.gl.shader.ShaderProgram;

public class GlController {
    public final GlRenderer renderer;
    public ShaderProgram program;
    public OffscreenEgl egl = null;

    public GlController(Context context) {
        if(!isGlEs2Supported(context)) {
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        program = new ShaderProgram();
        renderer = new GlRenderer(program);
    }

    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower, so
     * 0x20000 means 2.0 and a 3.1 device (0x30001) also passes.
     */
    public final boolean isGlEs2Supported(Context c) {
        // Check if the system supports OpenGL ES 2.0.
        final ActivityManager activityManager =
                (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }
}
