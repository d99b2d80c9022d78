/*
 * Base for the render layers. It holds the surface size, the per-frame input fields, and one GL
 * program whose id and locations are static and therefore shared by every instance. linkProgram
 * compiles the current instance's shader sources into that shared slot, and draw renders a
 * four-vertex triangle strip with it. A subclass that leaves linkProgram empty therefore draws
 * with whichever program was linked last. adjustHsv is a separate color helper that moves a
 * color's lightness and saturation toward referenceValues.
 */
package app.face.render;

import android.opengl.GLES20;

import app.gl2.GlUtils;
import com.elmera.trycore.opengl.model.FaceData;

import java.nio.FloatBuffer;

public class ShaderProgram {
    public String fragmentSource;
    public int height;
    public float[] referenceValues;
    public float[] scratchValues;
    public String vertexSource;
    public int width;
    /**
     * Static, so each linkProgram call replaces the program and its locations for all instances.
     */
    public static int programId;
    public static int positionAttrib;
    public static int texCoordAttrib;
    public static int textureUniform;
    // The per-frame inputs FaceRenderer hands to each layer of its chain
    public int skinToneTexture;
    public int blurMaskTexture;
    public int blurTexture;
    public int noiseTexture;
    public int inputTexture;
    public int faceMaskTexture;
    public float[] skinToneValues;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void linkProgram() {
        programId = GlUtils.createProgram(this.vertexSource, this.fragmentSource);
        positionAttrib = GLES20.glGetAttribLocation(programId, "vPosition");
        textureUniform = GLES20.glGetUniformLocation(programId, "sTexture");
        texCoordAttrib = GLES20.glGetAttribLocation(programId, "vTexCoord");
    }

    public void draw(int cameraTextureId, FaceData faceInfo, FloatBuffer vertBuf, FloatBuffer texBuf) {
        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(positionAttrib);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);
        GLES20.glVertexAttribPointer(positionAttrib, 2, 5126, false, 0, vertBuf);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, 5126, false, 0, texBuf);
        // Passing -1 skips binding and draws with whatever texture is bound on unit 0.
        if (cameraTextureId != -1) {
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(3553, cameraTextureId);
            GLES20.glUniform1i(textureUniform, 0);
        }
        GLES20.glDrawArrays(5, 0, 4);
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        // Unbinding at the end means the next draw must bind its own texture.
        GLES20.glBindTexture(3553, 0);
    }

    public float[] adjustHsv(float[] rgb, float factor) {
        // Without reference values, the input array itself is returned unchanged.
        if (this.referenceValues == null) {
            return rgb;
        }
        // Judging by the conversion below, index 0 is hue in degrees, index 1 is saturation and
        // index 2 is lightness.
        float[] hsv = GlUtils.rgbToHsl(rgb);
        hsv[2] = GlUtils.clamp01(hsv[2] * factor);
        // Lightness above the reference is replaced by the reference value itself.
        if (this.referenceValues[2] < hsv[2] * 1.0f) {
            hsv[2] = GlUtils.clamp01((hsv[2] * 0.0f) + (this.referenceValues[2] * 1.0f));
        }
        if (this.referenceValues[1] < 0.35f * hsv[1]) {
            // When saturation is more than 1/0.35 times the reference, it is rebuilt mostly from
            // the reference; for example, 0.8 against 0.2 gives 0.04 + 0.543 = 0.583.
            hsv[1] = GlUtils.clamp01((hsv[1] * 0.05f) + (this.referenceValues[1] * 2.7142856f));
        }
        if (hsv[1] == 0.0f) {
            return new float[]{hsv[2], hsv[2], hsv[2]};
        }
        // convert the adjusted HSL value back to RGB
        float h = hsv[0] / 60.0f;
        // h mod 6 picks the hue sector. For example, 90 degrees gives h = 1.5 and secondary = (1 -
        // |1.5 - 1|) * chroma = 0.5 * chroma, and the second branch returns green as the strongest
        // channel.
        float sector = h - ((float) Math.floor(h / 6.0f)) * 6.0f;
        Math.floor(h);
        float chroma = (1.0f - Math.abs((hsv[2] * 2.0f) - 1.0f)) * hsv[1];
        float secondary = (1.0f - Math.abs(h - ((float) Math.floor(h / 2.0f)) * 2.0f - 1.0f)) * chroma;
        float minChroma = hsv[2] - (chroma / 2.0f);
        if (sector < 1.0f) {
            return new float[]{chroma + minChroma, secondary + minChroma, minChroma};
        }
        if (sector < 2.0f) {
            return new float[]{secondary + minChroma, chroma + minChroma, minChroma};
        }
        if (sector < 3.0f) {
            return new float[]{minChroma, chroma + minChroma, secondary + minChroma};
        }
        if (sector < 4.0f) {
            return new float[]{minChroma, secondary + minChroma, chroma + minChroma};
        }
        if (sector < 5.0f) {
            return new float[]{secondary + minChroma, minChroma, chroma + minChroma};
        }
        return new float[]{chroma + minChroma, minChroma, secondary + minChroma};
    }

    public ShaderProgram() {
        // The default sources pass positions straight to clip space and sample sTexture unchanged.
        this("attribute vec2 vPosition;attribute vec2 vTexCoord;varying vec2 texCoord;void main() {texCoord = vTexCoord;gl_Position = vec4 ( vPosition, 0.0, 1.0 );}", "precision mediump float;uniform sampler2D sTexture;varying vec2 texCoord;void main() {gl_FragColor = texture2D(sTexture,texCoord);}");
    }

    public ShaderProgram(String vertexSource, String fragmentSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}
