/*
 * Draws a full-screen quad each frame with the current shader program, between two task queues
 * that let other threads schedule GL work before and after the draw. Vertex and texture
 * coordinates are copied once into direct buffers at construction. Surface creation builds the
 * program if needed, and each size change binds it and wakes any thread waiting on lock.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.gl.shader.ShaderProgram;

public class GlRenderer implements GLSurfaceView.Renderer {

    public final Queue<Runnable> runOnDraw;
    public final Queue<Runnable> runAfterDraw;
    /**
     * Monitor notified after every surface resize, once the viewport is set and the program is in
     * use.
     */
    public final Object lock = new Object();

    public final FloatBuffer cubeBuffer;
    public final FloatBuffer textureBuffer;
    public ShaderProgram program;

    public GlRenderer(ShaderProgram program) {
        this.program = program;
        runOnDraw = new LinkedList<>();
        runAfterDraw = new LinkedList<>();

        // Four bytes per float, so the eight corner values take 32 bytes; native byte order and
        // rewinding to position 0 let GL read from the start.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);

        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TEXTURE_NO_ROTATION).position(0);
    }

    /**
     * Holds the queue's monitor while draining, so tasks run on the GL thread in FIFO order and a
     * producer synchronizing on the same queue waits until the drain ends.
     */
    public final void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll(runOnDraw);

        program.draw(cubeBuffer, textureBuffer);

        runAll(runAfterDraw);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program.programId);
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        if(!program.initialized) {
            program.init();
        }
    }

    /**
     * Clip-space corners of a quad covering the viewport, ordered bottom-left, bottom-right,
     * top-left, top-right.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Pairs with CUBE corner by corner: the bottom corners get t=1 and the top corners t=0, so
     * texture row 0 lands at the top of the screen.
     */
    public static final float TEXTURE_NO_ROTATION[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
}
