/*
 * Static helpers for a GLES 2.0 face-makeup pipeline: plane and 3D distances, quadratic Bezier
 * points and normals, per-channel histograms and histogram matching, RGB-to-HSL, texture and
 * shader-program creation, a perspective matrix, and an affine warp solved from three point pairs.
 * The only shared state is the `empty` placeholder bitmap. updateTextureLists writes it into cache
 * slots, and every texture helper refuses to recycle it. Texture and shader methods issue GL
 * calls, so they need a current GL context on the calling thread, and the texture helpers leave
 * the new texture bound to GL_TEXTURE_2D.
 */
package app.gl2;

import app.makeup.config.RenderConfig;
import app.makeup.math.Matrix;
import app.makeup.math.MatrixException;
import app.makeup.math.MatrixUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class GlUtils {

    /**
     * Shared 2x2 placeholder for slots with no image; the texture helpers skip recycle() on this
     * exact instance so it stays available.
     */
    public static Bitmap empty = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);

    public static FloatBuffer toFloatBuffer(float[] data) {
        // Direct buffer in native byte order, 4 bytes per float, as GL vertex pointers need;
        // position is reset to 0 so GL reads from the first value.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer2 = buffer.asFloatBuffer();
        buffer2.put(data);
        buffer2.position(0);
        return buffer2;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y));
    }

    public static float clamp01(float x) {
        // clamp takes the upper bound first, so this clamps x to [0, 1].
        return clamp(x, 1.0f, 0.0f);
    }

    public static float distancePointToLine(float[] p, float[] l1, float[] l2) {
        float x0 = p[0];
        float y0 = p[1];
        float x1 = l1[0];
        float y1 = l1[1];
        float x2 = l2[0];
        float y2 = l2[1];
        // L_2 is the squared segment length and |s| is twice the area of triangle p, l1, l2, so
        // |s| / sqrt(L_2) is the perpendicular distance to the infinite line. Example: p=(0,1),
        // l1=(0,0), l2=(2,0) gives s=-2, L_2=4, distance 1. Coincident l1 and l2 give 0/0, i.e.
        // NaN.
        float L_2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        float s = (y1 - y0) * (x2 - x1) - (x1 - x0) * (y2 - y1);
        return (float) (Math.abs(s) / Math.sqrt(L_2));
    }

    public static float distancePointToLineScaled(PointF p, PointF l1, PointF l2, float scale) {
        // Same formula as distancePointToLine, but only x coordinates are multiplied by scale, so
        // distance is measured in a horizontally stretched space.
        float x0 = p.x * scale;
        float y0 = p.y;
        float x1 = l1.x * scale;
        float y1 = l1.y;
        float x2 = l2.x * scale;
        float y2 = l2.y;
        float L_2 = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
        float s = (y1 - y0) * (x2 - x1) - (x1 - x0) * (y2 - y1);
        return (float) (Math.abs(s) / Math.sqrt(L_2));
    }

    public static float scaledDistance(PointF p1, PointF p2, float scale) {
        // Only the x difference is scaled, matching distancePointToLineScaled.
        float dx = (p1.x - p2.x) * scale;
        float dy = p1.y - p2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distance3d(float[] v1, float[] v2) {
        float x1 = v1[0];
        float y1 = v1[1];
        float z1 = v1[2];
        float x2 = v2[0];
        float y2 = v2[1];
        float z2 = v2[2];
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));
    }

    /**
     * 线性插值求中间点
     */
    public static PointF midpoint(PointF p0, PointF p1) {
        return new PointF((p0.x + p1.x) / 2, (p0.y + p1.y) / 2);
    }

    public static PointF quadraticBezier(float t, PointF p0, PointF p1, PointF p2) {
        // The Bernstein weights (1-t)^2, 2(1-t)t and t^2 sum to 1. At t=0.5 they are 0.25, 0.5 and
        // 0.25, so the point lies halfway between p1 and the midpoint of p0 and p2.
        float a = (1 - t) * (1 - t);
        float b = 2 * (1 - t) * t;
        float c = t * t;
        return new PointF(a * p0.x + b * p1.x + c * p2.x,
                a * p0.y + b * p1.y + c * p2.y);
    }

    /**
     * Unit normal of a quadratic Bezier curve at t
     *
     * @param t value in range [0, 1]
     * @return nx, ny values
     */
    public static PointF bezierNormal(float t, PointF p0, PointF p1, PointF p2)
    {
        // B'(t)
        PointF q = new PointF(2 * (1-t) * (p1.x - p0.x) + 2 * t * (p2.x - p1.x),
                2 * (1-t) * (p1.y - p0.y) + 2 * t * (p2.y - p1.y));

        // The derivative is rotated by 90 degrees, (x, y) -> (-y, x), and divided by its length.
        // Where the derivative is zero, e.g. when p0, p1 and p2 coincide, the length is 0 and the
        // result is NaN.
        float length = (float) Math.sqrt(q.x * q.x + q.y * q.y);
        return new PointF(-q.y / length, q.x / length);
    }

    // 函数用途：检查纹理列表是否有更新；size：纹理输出Size，listSrc：要显示的纹理列表，listDst：缓存列表，
    // textures：纹理Bitmap列表，textureCache：纹理Bitmap缓存列表
    public static boolean updateTextureLists(
            int size, List<String> listSrc, List<String> listDst, List<Bitmap> textures, List<Bitmap> textureCache) {
        // listDst and textureCache must already hold at least size entries, since they are only
        // read and overwritten by index; listSrc and textures may be shorter. The result is true
        // if any slot's path differs from the cached one.
        boolean result = false;

        for (int i = 0; i < size; ++i) {
            String path;
            if (i < listSrc.size()) {
                path = listSrc.get(i);

                // 检查图片是否存在更新
                if (!path.equals(listDst.get(i))) {
                    result = true;
                }
                listDst.set(i, path);
            } else {
                // Slots beyond listSrc are recorded under the name "empty", so a slot that was
                // already empty does not count as a change.
                path = "empty";
                if (!listDst.get(i).equals(path)) {
                    result = true;
                }
                listDst.set(i, path);
            }

            // Cache slots with no matching bitmap get the shared placeholder, so none is left
            // holding a stale bitmap.
            textureCache.set(i, i < textures.size() ? textures.get(i) : empty);
        }
        return result;
    }

    public static void applyHistogramMatch(int[] targetHistogram, int pixelCount, float[] mapFunc, float alpha) {
        int current = 0;
        int last = 0;
        // current is the cumulative target count up to bin i. last walks the percentile entries of
        // mapFunc, and each entry is blended toward i/256 while last percent of pixelCount lies
        // below that cumulative count. mapFunc needs 100 entries when the histogram sums to
        // pixelCount. Example: pixelCount 200 and targetHistogram[0] = 4 move entries 0 and 1 (0
        // and 2 pixels) toward 0, while entry 2 (4 pixels) waits for a later bin.
        for (int i = 0; i < 256; ++i) {
            current += targetHistogram[i];
            while (last / 100.0f * pixelCount < current) {
                // alpha 0 keeps the old value, and alpha 1 replaces it with i/256.
                mapFunc[last] = (1.0f - alpha) * mapFunc[last] + alpha * i / 256;
                last += 1;
            }
        }
    }


    // 统计alpha > 0 的像素的各通道直方图，返回这些像素的数量
    public static int countHistogram(int[] data, int pixelCount, int[] blueHistogram, int[] greenHistogram, int[] redHistogram, int[] alphaHistogram) {
        // data holds packed ARGB ints, and each histogram needs 256 entries. Pixels with alpha 0
        // are skipped entirely, so alphaHistogram[0] never changes and the return value counts
        // only the other pixels. The red, green and blue arrays may be null to skip that channel;
        // the alpha array may not.
        int validCount = 0;
        for (int i = 0; i < pixelCount; ++i) {
            int value = data[i];
            // The final & 0xff removes the sign extension that >> adds for alpha values of 128 or
            // more.
            int a = (value & 0xff000000) >> 24 & 0xff;
            if (a > 0) {
                alphaHistogram[a] += 1;
                if (redHistogram != null) {
                    redHistogram[((value & 0x00ff0000) >> 16 & 0xff)] += 1;
                }

                if (greenHistogram != null) {
                    greenHistogram[(value & 0x0000ff00) >> 8 & 0xff] += 1;
                }

                if (blueHistogram != null) {
                    blueHistogram[value & 0x000000ff] += 1;
                }
                validCount++;
            }
        }
        return validCount;
    }

    /**
     * RGB到HSL
     * @param rgb
     * @return
     */
    public static float[] rgbToHsl(float[] rgb) {
        // The formulas assume channels in [0, 1], where v = 1 - |2L - 1| is the HSL saturation
        // denominator. Hue comes back in degrees [0, 360), and s and l in [0, 1]. Example: (1, 0,
        // 0) gives delta 1, d 60 and v 1, so s 1, l 0.5 and h 0.
        float r = rgb[0];
        float g = rgb[1];
        float b = rgb[2];
        float max = Math.max(Math.max(r, g), b);
        float min = Math.min(Math.min(r, g), b);
        float delta = max - min;
        float h = 0.0f;
        float s = 0.0f;
        float l = 0.0f;

        // d turns a channel difference into degrees. Gray input has delta 0, so d and h stay 0. v
        // is 0 for pure black or white, so s stays 0 there.
        float d = delta > 0 ? 60.0f / delta : 0.0f;
        float v = 1 - Math.abs(max + min - 1);

        if (v > 0) {
            s = delta / v;
        }

        l = (max + min) / 2;

        if (r >= g && r >= b) {
            h = (g - b) * d;
            // Only the red sector can go negative (magenta hues), hence the wrap; the green and
            // blue sectors stay within 60..300.
            if (h < 0) {
                h += 360.0f;
            }
        } else if (g >= r && g >= b) {
            h = 120 + (b - r) * d;
        } else {
            h = 240 + (r - g) * d;
        }
        return new float[] {h, s, l};
    }

    /**
     * Uploads the bitmap with mipmaps, trilinear minification and REPEAT wrapping. It then
     * recycles the bitmap unless it is the shared placeholder, so callers must not use the bitmap
     * afterwards. Returns the new texture name.
     */
    public static int createTexture(Bitmap bitmap) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        if (bitmap != empty) bitmap.recycle();
        return texture[0];
    }

    /**
     * Same upload as createTexture(Bitmap), but with CLAMP_TO_EDGE wrapping, and the bitmap is
     * recycled only when recycle is true.
     */
    public static int createTexture(Bitmap bitmap, boolean recycle) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        if (bitmap != empty && recycle) bitmap.recycle();
        return texture[0];
    }

    /**
     * a is the upper bound and b the lower: x above a gives a, and x below b gives b.
     */
    public static float clamp(float x, float a, float b) {
        return (x > a) ? a : ((x < b) ? b : x);
    }

    /**
     * 将图片居中放入边长为2的幂的正方形纹理
     */
    public static int createPowerOfTwoTexture(Bitmap src) {
        // textreSize must be power of 2
        int width = src.getWidth();
        int height = src.getHeight();
        // Example: 300x450 gives textureSize 450, which doubles up to 512; the bitmap is then
        // drawn at left 106, top 31.
        int textureSize = (height > width) ? height : width;

        int textureDimension = 1;
        while (textureDimension < textureSize) textureDimension = (textureDimension << 1);

        Bitmap result = Bitmap.createBitmap(textureDimension, textureDimension, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int left = (int) (0.5 * (textureDimension - width));
        int top = (int) (0.5 * (textureDimension - height));
        canvas.drawBitmap(src, left, top, null);

        int[] textures = new int[1];

        // create texture id
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        // texture mapping
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, result, 0);
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The temporary square is recycled right after upload, because texImage2D has already
        // copied its pixels to GL. src is recycled too unless it is the placeholder.
        result.recycle();
        if (src != empty) src.recycle();
        return textures[0];
    }

    /**
     * Returns 0 on any failure after deleting the shader objects it created, so 0 is the one error
     * value callers check.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // Create OpenGL object program
        int[] statusCodes = new int[1];
        int vs = compileShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        if (vs == 0) {
            Log.d("Load Program", "Vertex Shader Failed");
            return 0;
        }
        int fs = compileShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        if (fs == 0) {
            GLES20.glDeleteShader(vs);
            Log.d("Load Program", "Fragment Shader Failed");
            return 0;
        }

        // Create program and attach vertex and shader fragment
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);

        // 链接program给GPU
        GLES20.glLinkProgram(program);

        // 在glLinkProgram调用后，检查链接结果
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, statusCodes, 0);
        if (statusCodes[0] <= 0) {
            // If linking failed, must delete the program
            GLES20.glDeleteProgram(program);

            // Also try to delete attached shaders
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            Log.d("Load Program", "Linking Failed");
            return 0;
        }

        // 不使用该VS/FS 将它们从OpenGL 上下文中分离
        // detach the vertex shader from program object
        GLES20.glDetachShader(program, vs);
        // detach the fragment shader from program object
        GLES20.glDetachShader(program, fs);
        // After a successful link the program keeps the linked code, so the shaders are detached
        // and deleted, leaving only the program object for the caller to delete.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    public static int compileShader(String source, int type) {
        int[] statusCodes = new int[1];
        // Creating a new shader type, and load shader source into it
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);

        // Compile the shader
        GLES20.glCompileShader(shader);

        // 测试在glCompileShader调用后，检查编译结果
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, statusCodes, 0);
        // On failure the info log goes to the debug log before the shader is deleted and 0 is
        // returned.
        if (statusCodes[0] == 0) {
            Log.d("Load Shader Failed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Builds the standard OpenGL perspective frustum and fills all 16 entries. The first index
     * selects the column: m[2][3] = -1 copies -z into w, and m[3][2] holds the depth translation
     * term. An rl, tb or fn of zero divides by zero.
     */
    public static Matrix frustum(float left, float right, float bottom, float top, float near, float far) {
        float rl = (right - left);
        float tb = (top - bottom);
        float fn = (far - near);

        float[][] m = new float[4][4];

        m[0][0] = 2 * near / rl;
        m[0][1] = m[0][2] = m[0][3] = 0;

        m[1][1] = 2 * near / tb;
        m[1][0] = m[1][2] = m[1][3] = 0;

        m[2][0] = (right + left) / rl;
        m[2][1] = (top + bottom) / tb;
        m[2][2] = -(near + far) / fn;
        m[2][3] = -1;

        m[3][2] = -(2 * near * far) / fn;
        m[3][0] = m[3][1] = m[3][3] = 0;

        return new Matrix(m);
    }

    /**
     * Reads the coordinate pair at index and maps [0, 1] to [-1, 1]; for example, (0.25, 1)
     * becomes (-0.5, 1).
     */
    public static PointF toNdc(float[] u4, int index) {
        return new PointF(2 * u4[2 * index] - 1, 2 * u4[2 * index + 1] - 1);
    }

    public static List<float[]> solveWarpMatrices(
            PointF s0, PointF s1, PointF s2, PointF d0, PointF d1, PointF d2) {

        // Each row [1, x, y] of a source point, times coefficients (c0, c1, c2), gives c0 + c1 x +
        // c2 y. Inverting this matrix therefore solves the affine map that sends s0, s1, s2 to d0,
        // d1, d2.
        List<float[]> results = new ArrayList<>();
        Matrix srcPointsMatrix = new Matrix(new float[][]{
                { 1.0f, s0.x, s0.y },
                { 1.0f, s1.x, s1.y },
                { 1.0f, s2.x, s2.y }
        });

        Matrix inverse = null;
        try {
            inverse = MatrixUtils.invert(srcPointsMatrix);
        } catch (MatrixException ignored) {
            // When inversion throws MatrixException, null is returned instead of a list, so
            // callers must check for it.
            return null;
        }

        float[] u3 = new float[] { d0.x, d1.x, d2.x };
        float[] v3 = new float[] { d0.y, d1.y, d2.y };

        // u4 and v4 hold three coefficients each, despite the names: one set for destination x and
        // one for destination y.
        float[] u4 = MatrixUtils.multiply(inverse, u3);
        float[] v4 = MatrixUtils.multiply(inverse, v3);

        float[] p4 = new float[8];
        // Applies the solved map to the four corners stored as x, y pairs in
        // RenderConfig.fboVertexData, so p4 holds the four warped corners in eight floats.
        for (int i = 0; i < 4; ++i) {
            float[] point = new float[] { 1, RenderConfig.fboVertexData[2 * i], RenderConfig.fboVertexData[2 * i + 1] };
            p4[2 * i] = MatrixUtils.dot(u4, point);
            p4[2 * i + 1] = MatrixUtils.dot(v4, point);
        }

        // The list order is fixed: x coefficients, y coefficients, then warped corners.
        results.add(u4);
        results.add(v4);
        results.add(p4);

        return results;
    }

    public static PointF getPointAt(float[] positions, int index) {
        // positions is interleaved x, y, so point k sits at 2k and 2k+1; getVertex3 does the same
        // with stride 3.
        return new PointF(positions[2 * index], positions[2 * index + 1]);
    }

    public static float[] getVertex3(float[] vertices, int index) {
        return new float[] {
                vertices[3 * index], vertices[3 * index + 1], vertices[3 * index + 2]
        };
    }

    /**
     * Maps a [0,1] point on a fixed 450x300 canvas into a 512x512 square with that canvas centred,
     * which is the layout createPowerOfTwoTexture gives such a canvas. Example: (0, 0) goes to
     * (31/512, 106/512), and (1, 1) to (481/512, 406/512).
     */
    public static PointF mapToCanvas(float x, float y) {

        PointF point = new PointF(x, y);

        // canvas size
        int forceWidth = 450;
        int forceHeight = 300;
        int textureDimension = 1;
        while (textureDimension < 450) textureDimension = (textureDimension << 1);

        point.x = point.x * forceWidth + 0.5f * (textureDimension - forceWidth);
        point.y = point.y * forceHeight + 0.5f * (textureDimension - forceHeight);
        return new PointF(point.x / textureDimension, point.y / textureDimension);
    }

    public static float[] lerpVec3(float[] a, float[] b, float t) {
        // If one side is null, the other array itself is returned, not a copy. Otherwise t=0 gives
        // a's values and t=1 gives b's; t is not clamped.
        if (a == null) return b;
        if (b == null) return a;
        return new float[] {
                a[0] * (1-t) + b[0] * t,
                a[1] * (1-t) + b[1] * t,
                a[2] * (1-t) + b[2] * t,
        };
    }
}
