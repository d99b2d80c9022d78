/*
 * Overlays a bitmap on the camera frame. draw first renders the incoming camera texture with the
 * shared pass-through program. It then turns on alpha blending and renders the bitmap's GL texture
 * over it, using crop coordinates from computeTexCoords. The bitmap, its dimensions and
 * needsTextureUpload are set from outside; setSize recomputes the crop, and the next draw uploads
 * the bitmap once.
 */
package app.face.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl2.GlUtils;
import com.elmera.trycore.opengl.model.FaceData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BitmapLayer extends ShaderProgram {
    public Bitmap bitmap = null;
    public int bitmapHeight;
    public int bitmapWidth;
    public FloatBuffer texCoordBuffer;
    /**
     * When true, the next draw deletes the current texture, uploads bitmap into a new one and
     * clears the flag.
     */
    public boolean needsTextureUpload;
    public int[] textureIds = new int[1];
    public String imagePath = null;

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        computeTexCoords();
    }

    // Crops the texture coordinates so the bitmap fills the surface without distortion.
    public final void computeTexCoords() {
        // Both aspects are height over width; bitmapWidth and bitmapHeight must be set before
        // setSize, or 0/0 yields NaN coordinates.
        float screenAspect = (float) this.height / this.width;
        float imageAspect = (float) this.bitmapHeight / this.bitmapWidth;
        float[] texCoords = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
        float cropU = 0.0f;
        float cropV = 0.0f;
        // Example: a 1080x1920 surface gives 1.778 and a square bitmap gives 1.0, so cropU = (1 -
        // 1/1.778)/2 = 0.21875 and u runs 0.21875..0.78125, showing the middle 56% of the bitmap's
        // width.
        if (screenAspect > imageAspect) {
            cropU = (1.0f - (imageAspect / screenAspect)) / 2.0f;
        } else {
            cropV = (1.0f - (screenAspect / imageAspect)) / 2.0f;
        }
        for (int i = 0; i < 4; i++) {
            // Each edge coordinate moves inward by the crop: values at 0 move up and values at 1
            // move down.
            if (texCoords[i * 2] < 0.5d) {
                texCoords[i * 2] = cropU + texCoords[i * 2];
            } else {
                texCoords[i * 2] = texCoords[i * 2] - cropU;
            }
            int i2 = (i * 2) + 1;
            if (texCoords[i2] < 0.5d) {
                texCoords[i2] = texCoords[i2] + cropV;
            } else {
                texCoords[i2] = texCoords[i2] - cropV;
            }
        }
        ByteBuffer bb = ByteBuffer.allocateDirect(texCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = bb.asFloatBuffer();
        this.texCoordBuffer.put(texCoords);
        this.texCoordBuffer.position(0);
    }

    /**
     * Empty, so drawing relies on ShaderProgram's static program and locations having been linked
     * by another instance.
     */
    @Override
    public void linkProgram() {
    }

    @Override
    public synchronized void draw(int cameraTextureId, FaceData faceInfo, FloatBuffer vertBuf, FloatBuffer texBuf) {
        // The camera texture is drawn first so the bitmap is blended on top of it.
        super.draw(cameraTextureId, faceInfo, vertBuf, texBuf);
        if (this.needsTextureUpload) {
            // On the first upload textureIds[0] is still 0, which glDeleteTextures ignores.
            GLES20.glDeleteTextures(1, this.textureIds, 0);
            this.textureIds[0] = GlUtils.createTexture(this.bitmap);
            this.needsTextureUpload = false;
        }
        // Blending with source alpha and one minus source alpha lets transparent bitmap pixels
        // show the camera image beneath.
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        int targetTex = this.textureIds[0];
        super.draw(targetTex, faceInfo, vertBuf, this.texCoordBuffer);
        GLES20.glDisable(3042);
    }
}
