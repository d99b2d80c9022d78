/*
 * Draws a screen quad whose colour is one or two RGB colours mixed by a gradient texture and then
 * brightened from gloss, shimmer and glitter textures. The fragment shader converts the mixed
 * colour to HSL, changes only the lightness and converts back. initLocations must run first: it
 * builds the program, looks up every handle and sets initialized. draw then runs queued actions,
 * uploads the four bitmaps again when texturesDirty is set, binds them with the public uniform
 * fields and draws. Callers set those fields and bitmaps directly between frames.
 */
package app.makeup.config;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.gl.ShaderProgram;
import app.gl2.GlUtils;
import app.shader.ShaderLoader;

import java.nio.Buffer;
import java.nio.FloatBuffer;

/**
 * Public fields are the only input. The three colour arrays must each hold at least three floats
 * before the first draw, because draw reads indices 0 to 2 with no check.
 */
public class GlitterGlossProgram extends ShaderProgram {
  /**
   * Passes positions through as clip-space coordinates and hands the xy of the texture coordinate
   * to the fragment stage.
   */
  private static final String VERTEX_SHADER =
      "attribute vec4 vPosition;" +
      "attribute vec4 vTexCoord;" +
      "varying vec2 texCoord;" +
      "void main() {" +
        "texCoord = vTexCoord.xy;" +
        "gl_Position = vPosition;" +
      "}";
  /**
   * Lightness stages run in order: gloss, shimmer, glitter. Gloss takes maxLum =
   * clamp(lum*(1+glossLevel), 0.5, 1). Samples at or below 0.2 add nothing, and because
   * glossThreshold is 1.0 only a sample of 1.0 jumps straight to maxLum. Example: lum 0.4,
   * glossLevel 0.5, sample 0.7 gives maxLum 0.6, diff 0.5, lum 0.4+0.8*0.25*0.2/0.7 ≈ 0.457.
   * Shimmer scales lum only for samples above 0.5: level 1, sample 0.9 gives ×1.2. Glitter moves
   * lum halfway to sample×glitterLevel only when that exceeds lum by 0.01. A grey colour gets
   * saturation 0, so hsl2rgb returns plain lightness and ignores hue.
   */
  private static final String FRAGMENT_SHADER =
      "precision mediump float;" +
      "uniform sampler2D sGradientTexture;" +
      "uniform sampler2D sGlitterTexture;" +
      "uniform sampler2D sShimmerTexture;" +
      "uniform sampler2D sGlossTexture;" +
      "uniform float secondColorAmount;" +
      "uniform float shimmerLevel;" +
      "uniform float glossLevel;" +
      "uniform float glossSpread;" +
      "uniform float glitterLevel;" +
      "uniform float glitterSize;" +
      "uniform float glitterAmount;" +
      "uniform vec3 color;" +
      "uniform vec3 secondColor;" +
      "uniform vec3 glitterColor;" +
      "uniform float width;" +
      "uniform float height;" +
      "varying vec2 texCoord;" +
      "vec3 rgb2hsl(vec3 c) {" +
      "\tfloat M = max(max(c.r, c.g), c.b);" +
      "\tfloat m = min(min(c.r, c.g), c.b);" +
      "\tfloat C = M - m;" +
      "\tfloat del = 60.0 / C;" +
      "\tfloat h = 0.0;" +
      "\tfloat l = M + m;" +
      "\tfloat t = 1.0 - abs(l - 1.0);" +
      "\tfloat s = t > 0.0 ? C / t : 0.0;" +
      "\tl /= 2.0;" +
      "\tif (M == c.r) {" +
      "\t\th = (c.g - c.b) * del;" +
      "\t\tif (h < 0.0) h += 360.0;" +
      "\t} else if (M == c.g)" +
      "\t\th = (c.b - c.r) * del + 120.0;" +
      "\telse" +
      "\t\th = (c.r - c.g) * del + 240.0;" +
      "\treturn vec3(h, s, l);" +
      "}" +
      "vec3 hsl2rgb(vec3 c) {" +
      "\tif (c.y == 0.0) {" +
      "\t\treturn vec3(c.z);" +
      "\t}" +
      "\tfloat H = c.x / 60.0;" +
      "\tfloat Hi = H - 6.0 * floor(H / 6.0);" +
      "\tfloat f = H - floor(H);" +
      "\tfloat C = (1.0 - abs(2.0 * c.z - 1.0)) * c.y;" +
      "\tfloat X = C * (1.0 - abs(H - 2.0 * floor(H / 2.0) - 1.0));" +
      "\tfloat m = c.z - C / 2.0;" +
      "\tif (Hi < 1.0)" +
      "\t\treturn vec3(C + m, X + m, m);" +
      "\telse if (Hi < 2.0)" +
      "\t\treturn vec3(X + m, C + m, m);" +
      "\telse if (Hi < 3.0)" +
      "\t\treturn vec3(m, C + m, X + m);" +
      "\telse if (Hi < 4.0)" +
      "\t\treturn vec3(m, X + m, C + m);" +
      "\telse if (Hi < 5.0)" +
      "\t\treturn vec3(X + m, m, C + m);" +
      "\telse" +
      "\t\treturn vec3(C + m, m, X + m);" +
      "}" +
      "void main() {" +
      "\tvec2 texCoord1 = vec2(texCoord.x * width, texCoord.y * height);" +
      "\tvec4 gradientSample = texture2D(sGradientTexture, texCoord);" +
      "\tvec4 glossSample = texture2D(sGlossTexture, texCoord);" +
      "\tvec4 glitterSample = texture2D(sGlitterTexture, texCoord1);" +
      "\tvec4 shimmerSample = texture2D(sShimmerTexture, texCoord1);" +
      "\tvec3 mixColor = mix(color.rgb, secondColor.rgb, gradientSample.r);" +
      "\tvec3 hsl = rgb2hsl(mixColor);" +
      "\tfloat lum = hsl.z;" +
      "\tfloat lumSum = lum;" +
      "\tfloat lumCount = 1.0;" +
      "\tfloat glossThreshold = 1.0;" +  
      "\tif (glossLevel > 0.0) {" +
      "\t\tfloat maxLum = clamp(lum * (1.0 + glossLevel), 0.5, 1.0);" +
      "\t\tif (glossSample.r < glossThreshold) {" +
            "" +
      "\t\t\tif (glossSample.r > 0.2) {" +
      "\t\t\t\tfloat diff = glossSample.r - 0.2;" +
      "\t\t\t\tlum = lum + 0.8 * diff * diff * (maxLum - lum)/(glossThreshold - 0.3);" +
      "\t\t\t}" +
      "\t\t} else {" +
                  // Strong gloss spot
                  // Use maximum defined enhancement
      "\t\t\tlum = maxLum;" +
      "\t\t}" +
      "\t}" +
      "\tif (shimmerLevel > 0.0) {" +
      "\t\tif (shimmerSample.r > 0.5) {" + 
      "\t\t\tfloat factor = (shimmerSample.r - 0.5);" +
      "\t\t\tlum = lum * (1.0 + factor * shimmerLevel * 0.5);" +
      "\t\t}" +
      "\t}" +
      "\tif (glitterLevel > 0.0) {" +
                  // Thresholding glitter
      "\t\tfloat glitterValue = glitterSample.r * glitterLevel;" +
      "\t\tif (glitterValue > lum + 0.01) {" +
      "\t\t\tlum = mix(lum, glitterValue, 0.5);" +
      "\t\t}" +
      "\t}" +
      "\tfloat lum_enhancement = lum / hsl.z;" +
      "\tvec3 color1 = hsl2rgb(vec3(hsl.xy, lum));" +
      "\tgl_FragColor = vec4(color1, 1.0);" +
      "}";

  /**
   * GL handles filled by initLocations. GL returns -1 for a name the linked program does not
   * expose, and glUniform calls at -1 are ignored.
   */
  public int gradientTextureLoc;
  public int glitterTextureLoc;
  public int shimmerTextureLoc;
  public int glossTextureLoc;
  public int shimmerLevelLoc;
  public int glossLevelLoc;
  public int glossSpreadLoc;
  public int glitterLevelLoc;
  public int glitterSizeLoc;
  public int glitterAmountLoc;
  public int secondColorAmountLoc;
  public int colorLoc;
  public int secondColorLoc;
  public int glitterColorLoc;
  public int widthLoc;
  public int heightLoc;
  /**
   * A level of 0 or below makes the shader skip that stage entirely.
   */
  public float shimmerLevel = 0;
  public float glossLevel = 0;
  public float glossSpread = 0;
  public float glitterLevel = 0;
  public float glitterAmount = 0;
  public float glitterSize = 0;
  public float secondColorAmount = 0;
  public float[] colorRgb;
  public float[] secondColorRgb;
  public float[] glitterColorRgb;
  /**
   * Multiplies the texture coordinate used for the glitter and shimmer lookups. At the default of
   * 1 they sample the same coordinates as gradient and gloss.
   */
  public float width = 1;
  public float height = 1;
  /**
   * Read only when draw sees texturesDirty, so replacing a bitmap needs the flag set as well.
   */
  public Bitmap gradientBitmap;
  public Bitmap glitterBitmap;
  public Bitmap shimmerBitmap;
  public Bitmap glossBitmap;
  public boolean texturesDirty = false;
  /**
   * One-element arrays so the ids can be handed to glDeleteTextures. On the first upload the id is
   * still 0, which glDeleteTextures ignores.
   */
  public int[] gradientTextureIds = new int[1];
  public int[] glitterTextureIds = new int[1];
  public int[] shimmerTextureIds = new int[1];
  public int[] glossTextureIds = new int[1];

  /**
   * Only passes the shader sources up; no handles exist until initLocations runs.
   */
  public GlitterGlossProgram() {
    super(VERTEX_SHADER, FRAGMENT_SHADER);
  }

  @Override
  public void initLocations() {
    // Needs a current GL context on the calling thread, like every GLES20 call in this class.
    programId = ShaderLoader.createProgram(vertexShaderSource, fragmentShaderSource);
    positionLoc = GLES20.glGetAttribLocation(programId, "vPosition");
    texCoordLoc = GLES20.glGetAttribLocation(programId, "vTexCoord");
    gradientTextureLoc = GLES20.glGetUniformLocation(programId, "sGradientTexture");
    glitterTextureLoc = GLES20.glGetUniformLocation(programId, "sGlitterTexture");
    glossTextureLoc = GLES20.glGetUniformLocation(programId, "sGlossTexture");
    shimmerTextureLoc = GLES20.glGetUniformLocation(programId, "sShimmerTexture");
    secondColorAmountLoc = GLES20.glGetUniformLocation(programId, "secondColorAmount");
    shimmerLevelLoc = GLES20.glGetUniformLocation(programId, "shimmerLevel");
    glossLevelLoc = GLES20.glGetUniformLocation(programId, "glossLevel");
    glossSpreadLoc = GLES20.glGetUniformLocation(programId, "glossSpread");
    glitterLevelLoc = GLES20.glGetUniformLocation(programId, "glitterLevel");
    glitterSizeLoc = GLES20.glGetUniformLocation(programId, "glitterSize");
    glitterAmountLoc = GLES20.glGetUniformLocation(programId, "glitterAmount");
    colorLoc = GLES20.glGetUniformLocation(programId, "color");
    secondColorLoc = GLES20.glGetUniformLocation(programId, "secondColor");
    glitterColorLoc = GLES20.glGetUniformLocation(programId, "glitterColor");
    widthLoc = GLES20.glGetUniformLocation(programId, "width");
    heightLoc = GLES20.glGetUniformLocation(programId, "height");

    // Until this is true, draw binds the program and runs queued actions but draws nothing.
    initialized = true;
  }

  @Override
  synchronized public void draw(FloatBuffer vBuffer, FloatBuffer tBuffer) {
    GLES20.glUseProgram(programId);
    // Drains the whole queue in FIFO order with the program already bound, even before
    // initialization.
    while (!pendingActions.isEmpty()) {
      Runnable action = pendingActions.removeFirst();
      action.run();
    }
    if (!initialized) {
      return;
    }
    // Deletes and recreates all four textures together, even if only one bitmap changed, then
    // clears the flag so this happens once per change.
    if (texturesDirty) {
      GLES20.glDeleteTextures(1, gradientTextureIds, 0);
      gradientTextureIds[0] = GlUtils.createTexture(gradientBitmap, true);
      GLES20.glDeleteTextures(1, glossTextureIds, 0);
      glossTextureIds[0] = GlUtils.createTexture(glossBitmap, true);
      GLES20.glDeleteTextures(1, shimmerTextureIds, 0);
      shimmerTextureIds[0] = GlUtils.createTexture(shimmerBitmap, true);
      GLES20.glDeleteTextures(1, glitterTextureIds, 0);
      glitterTextureIds[0] = GlUtils.createTexture(glitterBitmap, true);
      texturesDirty = false;
    }
    ((Buffer) vBuffer).position(0);
    GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT,
        false, 0, vBuffer);
    GLES20.glEnableVertexAttribArray(positionLoc);

    ((Buffer) tBuffer).position(0);
    GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT,
        false, 0, tBuffer);
    GLES20.glEnableVertexAttribArray(texCoordLoc);

    // Units are fixed: 0 gradient, 1 gloss, 2 glitter, 3 shimmer. Each sampler uniform gets its
    // unit index, not the texture id.
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, gradientTextureIds[0]);
    GLES20.glUniform1i(gradientTextureLoc, 0);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glossTextureIds[0]);
    GLES20.glUniform1i(glossTextureLoc, 1);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glitterTextureIds[0]);
    GLES20.glUniform1i(glitterTextureLoc, 2);
    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, shimmerTextureIds[0]);
    GLES20.glUniform1i(shimmerTextureLoc, 3);

    // Uniforms are sent every frame, so changes to the level fields take effect on the next draw
    // without any flag.
    GLES20.glUniform1f(shimmerLevelLoc, shimmerLevel);
    GLES20.glUniform1f(glossLevelLoc, glossLevel);
    GLES20.glUniform1f(glossSpreadLoc, glossSpread);
    GLES20.glUniform1f(glitterLevelLoc, glitterLevel);
    GLES20.glUniform1f(glitterSizeLoc, glitterSize);
    GLES20.glUniform1f(glitterAmountLoc, glitterAmount);
    // Only the first three elements of each colour array are sent; extra elements are ignored.
    GLES20.glUniform3f(colorLoc, colorRgb[0], colorRgb[1], colorRgb[2]);
    GLES20.glUniform3f(secondColorLoc, secondColorRgb[0], secondColorRgb[1], secondColorRgb[2]);
    GLES20.glUniform3f(glitterColorLoc, glitterColorRgb[0], glitterColorRgb[1], glitterColorRgb[2]);
    GLES20.glUniform1f(secondColorAmountLoc, secondColorAmount);
    GLES20.glUniform1f(widthLoc, width);
    GLES20.glUniform1f(heightLoc, height);

    // Four strip vertices form one quad, so each buffer must hold at least eight floats.
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    GLES20.glDisableVertexAttribArray(positionLoc);
    GLES20.glDisableVertexAttribArray(texCoordLoc);

    // Unbinds only the currently active unit, 3 (shimmer); units 0 to 2 keep their textures bound.
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
  }
}
