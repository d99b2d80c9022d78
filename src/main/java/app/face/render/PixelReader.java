/*
 * Renders a texture into its own offscreen RGBA framebuffer and reads the result back as packed
 * int pixels. setSize must run first to create the framebuffer and texture at the surface size;
 * until then renderToPixels returns null. renderToPixels draws with the static program shared
 * through ShaderProgram, using a copy of the caller's texture coordinates with the vertical axis
 * flipped. It reads every pixel with glReadPixels, swaps two color channels, and restores the
 * caller's framebuffer and viewport before returning.
 */
package app.face.render;

import android.opengl.GLES20;

import app.gl2.FaceInfo;
import com.elmera.trycore.opengl.model.FaceData;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PixelReader extends ShaderProgram {
    public int[] framebufferIds;
    public int[] textureIds;
    /**
     * Room for 8 floats, the four u,v pairs of one quad; the same buffer is reused on every call.
     */
    public FloatBuffer flippedTexCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        if (this.textureIds != null) {
            GLES20.glDeleteTextures(this.textureIds.length, this.textureIds, 0);
            this.textureIds = null;
        }
        if (this.framebufferIds != null) {
            GLES20.glDeleteFramebuffers(this.framebufferIds.length, this.framebufferIds, 0);
            this.framebufferIds = null;
        }
        this.framebufferIds = new int[1];
        this.textureIds = new int[1];
        GLES20.glGenFramebuffers(1, this.framebufferIds, 0);
        GLES20.glGenTextures(1, this.textureIds, 0);
        GLES20.glBindTexture(3553, this.textureIds[0]);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, (Buffer) null);
        GLES20.glTexParameterf(3553, 10241, 9729.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, this.textureIds[0], 0);
        // Unbinds the texture and framebuffer so setSize leaves those bindings at their defaults.
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
    }

    @Override
    public void linkProgram() {
    }

    public FaceInfo renderToPixels(int cameraTextureId, FaceData faceInfo, FloatBuffer vertBuf, FloatBuffer texBuf) {
        GLES20.glUseProgram(ShaderProgram.programId);
        if (this.framebufferIds == null || this.textureIds == null) {
            return null;
        }
        int height = this.height;
        int width = this.width;
        int[] oldFbo = new int[1];
        GLES20.glGetIntegerv(36006, oldFbo, 0);
        int[] oldViewport = new int[4];
        GLES20.glGetIntegerv(2978, oldViewport, 0);
        GLES20.glBindFramebuffer(36160, this.framebufferIds[0]);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // The viewport extends one pixel beyond each edge of the attachment, so the quad is drawn
        // slightly larger than the area read back.
        GLES20.glViewport(-1, -1, width + 2, height + 2);
        GLES20.glEnableVertexAttribArray(ShaderProgram.positionAttrib);
        GLES20.glEnableVertexAttribArray(ShaderProgram.texCoordAttrib);
        float[] texCoordsCopy = new float[8];
        // Reads 8 floats from texBuf's current position, then rewinds it to 0 for the caller.
        texBuf.get(texCoordsCopy);
        texBuf.position(0);
        // flip the vertical texture coordinate so the read-back image is upright
        for (int i = 0; i < 4; i++) {
            int i2 = (i * 2) + 1;
            // Snaps each v to the opposite edge: 0.1 becomes 1.0 and 0.9 becomes 0.0. Any crop
            // carried in texBuf's v values is dropped, while u values pass through unchanged.
            texCoordsCopy[i2] = texCoordsCopy[i2] < 0.5f ? 1.0f : 0.0f;
        }
        this.flippedTexCoords.clear();
        this.flippedTexCoords.put(texCoordsCopy);
        this.flippedTexCoords.position(0);
        GLES20.glVertexAttribPointer(ShaderProgram.positionAttrib, 2, 5126, false, 0, vertBuf);
        GLES20.glVertexAttribPointer(ShaderProgram.texCoordAttrib, 2, 5126, false, 0, this.flippedTexCoords);
        // A value of -1 leaves whatever texture is already bound on the current unit.
        if (cameraTextureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, cameraTextureId);
            GLES20.glUniform1i(ShaderProgram.textureUniform, 0);
        }
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(ShaderProgram.positionAttrib);
        GLES20.glDisableVertexAttribArray(ShaderProgram.texCoordAttrib);
        // rank and score hold the width and height, landmarks the pixels
        FaceInfo result = new FaceInfo();
        result.score = height;
        result.rank = width;
        result.landmarks = new int[height * width];
        // Four bytes per pixel; the buffer's native order makes asIntBuffer combine each pixel's
        // four bytes into one int.
        ByteBuffer rgbaBb = ByteBuffer.allocateDirect(result.landmarks.length * 4);
        rgbaBb.order(ByteOrder.nativeOrder());
        rgbaBb.position(0);
        GLES20.glReadPixels(0, 0, width, height, 6408, 5121, rgbaBb);
        rgbaBb.asIntBuffer().get(result.landmarks);
        // swap the red and blue channels of every pixel
        for (int i3 = 0; i3 < result.landmarks.length; i3++) {
            // The mask 0xFF00FF00 keeps the top byte and the third byte, while the low byte and
            // the byte at bits 16-23 trade places; for example, 0x11223344 becomes 0x11443322.
            result.landmarks[i3] = ((result.landmarks[i3] & 255) << 16) | (result.landmarks[i3] & (-16711936)) | ((result.landmarks[i3] & 16711680) >> 16);
        }
        GLES20.glBindFramebuffer(36160, oldFbo[0]);
        GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
        GLES20.glBindTexture(3553, 0);
        return result;
    }
}
