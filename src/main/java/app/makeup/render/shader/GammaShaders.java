/*
 * Supplies GLSL source that raises each colour channel of a texture to its own exponent. The
 * vertex shader passes the texture coordinate through. The fragment shader samples the source,
 * applies pow per channel with the matching component of the exponent vector, clamps each result
 * to 0..1 and writes it with alpha 1.
 */
package app.makeup.render.shader;

/* ==================================================
 * 对图像各通道进行伽马调整
 * ================================================== */
public class GammaShaders {
    public static String var_VPOSITION     = "v";
    public static String var_VTEXCOORD     = "c";
    public static String var_STEXTURE      = "m";
    public static String var_SLOOKUPTEXTURE    = "z";
    /**
     * One exponent per channel, in x, y, z order for red, green and blue; an exponent of 1 leaves
     * that channel as it is.
     */
    public static String var_GAMMA         = "r";
    public static String var_TEXCOORD      = "i";

    /**
     * Copies the per-vertex texture coordinate to the varying and uses the position directly as
     * clip coordinates.
     */
    public static String vertexShader      =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * With exponent 2.0 a channel of 0.5 becomes 0.25, which is darker; with exponent 0.5 it
     * becomes about 0.707, which is brighter. GLSL leaves pow undefined for a zero base with a
     * zero or negative exponent, so positive exponents keep black pixels well defined.
     */
    public static String fragmentShader    =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "uniform sampler2D " + var_STEXTURE + ", " + var_SLOOKUPTEXTURE + ";" +
        "uniform vec3 " + var_GAMMA + ";" +

        "vec3 rgb2hsv(vec3 c) {" +
            "float maxc = max(max(c.x, c.y), c.z);" +
            "float minc = min(min(c.x, c.y), c.z);" +
            "float diff = maxc - minc;" +
            "float inv = 60.0 / diff;" +
            "float h = 0.0;" +
            "float v = (maxc + minc);" +
            "float s = 1.0 - abs(v - 1.0);" +
            "s = (s > 0.0) ? (diff / s) : 0.0;" +
            "v = v / 2.0;" +
            "if (maxc == c.x) {" +
                "h =  (c.y - c.z) * inv;" +
                "if (h < 0.0) h += 360.0;" +
            "} else if (maxc == c.y) {" +
                "h = (c.z - c.x) * inv + 120.0;" +
            "} else {" +
                "h = (c.x - c.y) * inv + 240.0;" +
            "}" +
            "return vec3(h, s, v);" +
        "}" +

        "vec3 hsv2rgb(vec3 c) {" +
            "if (c.y == 0.0) return vec3(c.z);" +
            "float hh = c.x / 60.0;" +
            "float h = hh - 6.0 * floor(hh / 6.0);" +
            "float hi = hh - floor(hh);" +
            "float ss = (1.0 - abs(2.0 * c.z - 1.0)) * c.y;" +
            "float xx = ss * (1.0 - abs(hh - 2.0 * floor(hh / 2.0) - 1.0));" +
            "float v = c.z - ss / 2.0;" +
            "if (h < 1.0) return vec3(ss + v, xx + v, v);" +
            "else if (h < 2.0) return vec3(xx + v, ss + v, v);" +
            "                 else if (h < 3.0) return vec3(v, ss + v, xx + v);" +
            "                                  else if (h < 4.0) return vec3(v, xx + v, ss + v);" +
            "                                                    else if (h < 5.0) return vec3(xx + v, v, ss + v);" +
            "                                                                      else return vec3(ss + v, v, xx + v);" +
        "}" +

        "void main() {" +
            "lowp vec3 src = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ").xyz;" +
            "float red = clamp(pow(src.x, " + var_GAMMA + ".x), 0.0, 1.0);" +
            "float green = clamp(pow(src.y, " + var_GAMMA + ".y), 0.0, 1.0);" +
            "float blue = clamp(pow(src.z, " + var_GAMMA + ".z), 0.0, 1.0);" +
            "src = vec3(red, green, blue);" +
            "gl_FragColor = vec4(src, 1.0);" +
        "}";
}
