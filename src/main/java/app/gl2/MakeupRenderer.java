/*
 * Shows the camera frame on a GLSurfaceView and hands it, with the current face data, to a
 * FaceRenderer effect. Each frame it takes the camera texture from the FaceTracker and draws it
 * horizontally mirrored into an offscreen framebuffer sized to the preview. The effect then draws
 * that framebuffer's texture into an aspect-filled viewport. setEffect must come before the
 * surface is created. Frames draw only after setPreviewSize, since computeViewport leaves viewport
 * null while previewHeight is 0 and onDrawFrame skips until it is set.
 */
package app.gl2;

import app.makeup.config.RenderConfig;
import app.face.render.FaceRenderer;
import app.face.render.ShaderProgram;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.elmera.trycore.opengl.model.FaceData;
import com.elmera.trycore.util.FaceTracker;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MakeupRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "MakeupRenderer";

    public int previewWidth, previewHeight;
    public int viewWidth, viewHeight;
    public int rotation;
    public int mode;

    public FaceTracker faceTracker;

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer outputTexCoordBuffer;
    public int[] viewport;

    public FaceRenderer effect;

    /**
     * Offscreen target sized to the preview in onSurfaceChanged; its first framebuffer and texture
     * carry the mirrored camera image to the effect.
     */
    public FramebufferTexture fboPipeline = new FramebufferTexture();
    /**
     * Negative values count down skipped warm-up frames; onSurfaceChanged sets it to -30.
     */
    public int frameCounter = 0;

    public MakeupRenderer(Context context) {
        // 4 vertices with 2 floats each
        vertexBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(RenderConfig.fboVertexData);
        vertexBuffer.position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(RenderConfig.fboTexCoordData_0);
        texCoordBuffer.position(0);

        // Stays empty until computeViewport fills it with the mirrored coordinates.
        outputTexCoordBuffer = ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
    }

    public void setEffect(FaceRenderer effect) {
        this.effect = effect;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing is drawn until a tracker is set.
        if (faceTracker == null) {
            return;
        }
        int textureId = faceTracker.displayTrackingStatus();
        FaceData localFaceData = faceTracker.getFaceData();
        // The status is queried every frame; the effect does not depend on it
        faceTracker.GetStatus();

        if (viewport == null) {
            return;
        }

        // With frameCounter at -30, the test is true for 30 calls (-30 through -1), so the first
        // 30 frames after a surface change draw nothing.
        if (frameCounter++ < 0) {
            textureId = -1;
            localFaceData = null;
        }

        // -1 means there is no texture to draw; glFinish still flushes pending GL work before
        // returning.
        if (textureId == -1) {
            GLES20.glFinish();
            return;
        }
        // This viewport is the one saved and restored around the framebuffer pass, so effect.draw
        // later renders into it.
        GLES20.glViewport(this.viewport[0], this.viewport[1], this.viewport[2], this.viewport[3]);

        // Draw the camera texture into the framebuffer, then restore the previous framebuffer and viewport
        int[] previousFramebuffer = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0);
        int[] previousViewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, previousViewport, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.fboPipeline.framebuffers[0]);
        // The framebuffer pass uses the preview size and outputTexCoordBuffer, i.e. the mirrored
        // coordinates.
        GLES20.glViewport(0, 0, this.fboPipeline.width, this.fboPipeline.height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(ShaderProgram.programId);
        GLES20.glEnableVertexAttribArray(ShaderProgram.positionAttrib);
        GLES20.glEnableVertexAttribArray(ShaderProgram.texCoordAttrib);
        GLES20.glVertexAttribPointer(ShaderProgram.positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(ShaderProgram.texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, outputTexCoordBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(ShaderProgram.textureUniform, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(ShaderProgram.positionAttrib);
        GLES20.glDisableVertexAttribArray(ShaderProgram.texCoordAttrib);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFramebuffer[0]);
        GLES20.glViewport(previousViewport[0], previousViewport[1], previousViewport[2], previousViewport[3]);

        // From here the effect reads the framebuffer's color texture rather than the camera
        // texture, together with vertexBuffer and texCoordBuffer.
        textureId = this.fboPipeline.textures[0];
        effect.draw(textureId, localFaceData, vertexBuffer, texCoordBuffer);

        GLES20.glFinish();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.viewHeight = height;
        this.viewWidth = width;
        computeViewport();

        // The effect and framebuffer are sized to the preview, not the view, so this relies on
        // setPreviewSize having run.
        effect.setSize(previewWidth, previewHeight);
        this.fboPipeline.setSize(previewWidth, previewHeight);

        // Restarts the 30-frame warm-up after every surface size change.
        frameCounter = -30;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Requires setEffect to have been called, since effect is dereferenced here.
        effect.linkProgram();
    }

    public void setPreviewSize(int rotation, int cameraId, int width, int height) {
        this.rotation = rotation;
        this.previewWidth = width;
        this.previewHeight = height;
        // For 90 and 270 degree rotations, width and height swap so the preview size is in display
        // orientation; for example, 1280x720 at 90 becomes 720x1280.
        if (this.rotation == 90 || this.rotation == 270) {
            this.previewWidth = height;
            this.previewHeight = width;
        }
        computeViewport();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFaceTracker(FaceTracker faceTracker) {
        this.faceTracker = faceTracker;
    }

    public void refreshViewport(int deviceRotation) {
        computeViewport();
    }

    public final void computeViewport() {
        // Without a preview size, the divisions below would be by zero. viewport keeps its old
        // value, which is null before the first full run, and that keeps onDrawFrame from drawing.
        if (this.previewHeight == 0) {
            return;
        }

        float[] fboTexCoordData_180 = RenderConfig.fboTexCoordData_180;

        // Mirror the texture coordinates horizontally
        float[] outputTexCoordData = new float[8];
        for (int i = 0; i < 4; ++i) {
            // Each x becomes 0 or 1, flipped against fboTexCoordData_180 (values above 0.5 become
            // 0), while y is kept.
            outputTexCoordData[i * 2] = (fboTexCoordData_180[i * 2] > 0.5f) ? 0 : 1;
            outputTexCoordData[i * 2 + 1] = fboTexCoordData_180[i * 2 + 1];
        }
        outputTexCoordBuffer.clear();
        outputTexCoordBuffer.put(outputTexCoordData);
        outputTexCoordBuffer.position(0);

        this.viewport = new int[4];
        this.viewport[0] = 0;
        this.viewport[1] = 0;
        this.viewport[2] = viewWidth;
        this.viewport[3] = viewHeight;

        // Compares aspect ratios by cross-multiplying. If the view is narrower than the preview,
        // the viewport keeps the view height and widens past both sides; otherwise it keeps the
        // width and grows vertically. Either way the preview fills the view, centred, and the
        // overflow is cropped. Example: view 1080x2340 and preview 720x1280 give width
        // 2340*720/1280 = 1316 and x = -118.
        if (viewWidth * previewHeight < viewHeight * previewWidth) {
            this.viewport[2] = viewHeight * previewWidth / previewHeight;
            this.viewport[0] = (viewWidth - this.viewport[2]) / 2;
        } else {
            this.viewport[3] = viewWidth * previewHeight / previewWidth;
            this.viewport[1] = (viewHeight - this.viewport[3]) / 2;
        }

        // An integer ratio plus 1, so at least 1, pushes each edge that many pixels outward. In
        // the example, border = max(1, 1) + 1 = 2, giving viewport (-120, -2, 1320, 2344).
        int border = Math.max(viewHeight / previewHeight, viewWidth / previewWidth) + 1;
        this.viewport[0] -= border;
        this.viewport[1] -= border;
        this.viewport[2] += border * 2;
        this.viewport[3] += border * 2;
    }
}
