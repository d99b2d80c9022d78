/*
 * Replaces the renderer's shader program from a Runnable that has to run on the GL thread, for
 * example through runOnDraw: the old GL program is deleted and marked uninitialized, the new one
 * is built if needed, then bound.
 */
package app.gl;

import android.opengl.GLES20;

import app.gl.shader.ShaderProgram;

public class SetProgramTask implements Runnable {
    public final GlRenderer renderer;
    public final ShaderProgram program;

    public SetProgramTask(GlRenderer renderer, ShaderProgram program) {
        this.renderer = renderer;
        this.program = program;
    }

    @Override
    public void run() {
        ShaderProgram oldProgram = renderer.program;
        renderer.program = program;

        if (null != oldProgram) {
            oldProgram.initialized = false;
            GLES20.glDeleteProgram(oldProgram.programId);
        }

        if (!renderer.program.initialized) {
            renderer.program.init();
        }

        GLES20.glUseProgram(renderer.program.programId);
    }
}
