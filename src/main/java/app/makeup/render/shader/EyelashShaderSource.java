/*
 * Supplies GLSL source that paints upper and lower lash overlays for two eyes onto an image in one
 * pass. The vertex shader forwards five coordinate sets: one for the source image and one per
 * overlay for each eye, all interpolated across the triangle. The fragment shader samples the
 * source, then calls changeEyelash for the left eye and then the right eye. Each call mixes the
 * colour toward the lash colour uniform by overlay alpha times alpha factor times coverage,
 * applying the upper overlay before the lower. The two int flags gate the upper and lower overlays
 * for both eyes at once, and the result is written with alpha 1.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for eyelashes
 * ================================================== */
public class EyelashShaderSource {
    public static String var_VPOSITION                 = "v";
    /**
     * Maps each vertex into the left-eye upper overlay. The fragment shader only samples the
     * overlay where both interpolated components lie strictly between 0 and 1, so pixels outside
     * that range, or exactly on 0 or 1, get no lash.
     */
    public static String var_VTEXCOORDUPPERLEFT        = "t";
    public static String var_VTEXCOORDUPPERRIGHT       = "y";
    public static String var_VTEXCOORDLOWERLEFT        = "x";
    public static String var_VTEXCOORDLOWERRIGHT       = "w";
    public static String var_VTEXCOORD                 = "m";
    public static String var_STEXTURE                  = "f";
    public static String var_SEYELASHTEXTUREUPPER      = "e";
    public static String var_SEYELASHTEXTURELOWER      = "o";
    /**
     * Multiplied with the alpha factor and the overlay alpha to form the mix weight, so setting
     * either uniform to 0 turns the lashes off even when the flags are set.
     */
    public static String var_EYELASHCOVERAGE           = "s";
    public static String var_EYELASHALPHAFACTOR        = "l";
    public static String var_EYELASHCOLOR              = "c";
    public static String var_TEXCOORDUPPERLEFT         = "r";
    public static String var_TEXCOORDUPPERRIGHT        = "n";
    public static String var_TEXCOORDLOWERLEFT         = "z";
    public static String var_TEXCOORDLOWERRIGHT        = "g";
    /**
     * Read as ints: 1 enables the upper or lower overlay for both eyes, and any other value skips
     * it.
     */
    public static String var_DRAWUPPER                 = "u";
    public static String var_DRAWLOWER                 = "a";
    public static String var_TEXCOORD                  = "i";

    /**
     * Passes all five coordinates through unchanged so the fragment stage receives interpolated
     * values.
     */
    public static String vertexShader                  =
        "attribute vec2 " + var_VPOSITION + ";" +
        "attribute vec2 " + var_VTEXCOORD + ", " + var_VTEXCOORDUPPERLEFT + ", " + var_VTEXCOORDLOWERLEFT + ", " + var_VTEXCOORDUPPERRIGHT + ", " + var_VTEXCOORDLOWERRIGHT + ";" +

        "varying vec2 " + var_TEXCOORD + ", " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ", " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "" + var_TEXCOORDUPPERLEFT + " = " + var_VTEXCOORDUPPERLEFT + ";" +
            "" + var_TEXCOORDLOWERLEFT + " = " + var_VTEXCOORDLOWERLEFT + ";" +
            "" + var_TEXCOORDUPPERRIGHT + " = " + var_VTEXCOORDUPPERRIGHT + ";" +
            "" + var_TEXCOORDLOWERRIGHT + " = " + var_VTEXCOORDLOWERRIGHT + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * Mixes are applied in sequence on the running colour. With a channel at 1.0, a lash colour of
     * 0.0, an upper weight of 1 * 0.8 * 0.5 = 0.4 and a lower weight of 0.2, the channel becomes
     * 0.6 and then 0.48. Where the left and right overlays overlap, the right eye's mix lands on
     * top because it is applied second.
     */
    public static String fragmentShader                =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ", " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ", " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ";" +
        "uniform sampler2D " + var_STEXTURE + ", " + var_SEYELASHTEXTUREUPPER + ", " + var_SEYELASHTEXTURELOWER +";" +
        "uniform float " + var_EYELASHCOVERAGE + ", " + var_EYELASHALPHAFACTOR + ";" +
        "uniform vec3 " + var_EYELASHCOLOR + ";" +
        "uniform int " + var_DRAWUPPER + ", " + var_DRAWLOWER + ";" +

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

        "vec3 changeEyelash(vec3 color, vec2 texCoordUL, vec2 texCoordLL) {" +
            "if (" + var_DRAWUPPER + " == 1) {" +
                "lowp float alpha = 0.0;" +
                "if (texCoordUL.x > 0.0 && texCoordUL.x < 1.0 && texCoordUL.y > 0.0 && texCoordUL.y < 1.0) {" +
                    "alpha = texture2D(" + var_SEYELASHTEXTUREUPPER + ", texCoordUL).a;" +
                "}" +
                "color = mix(color, " + var_EYELASHCOLOR + ", alpha * " + var_EYELASHALPHAFACTOR + " * " + var_EYELASHCOVERAGE + ");" +
            "}" +
            "if (" + var_DRAWLOWER + " == 1) {" +
                "lowp float beta = 0.0;" +
                "if (texCoordLL.x > 0.0 && texCoordLL.x < 1.0 && texCoordLL.y > 0.0 && texCoordLL.y < 1.0) {" +
                    "beta = texture2D(" + var_SEYELASHTEXTURELOWER + ", texCoordLL).a;" +
                "}" +
                "color = mix(color, " + var_EYELASHCOLOR + ", beta * " + var_EYELASHALPHAFACTOR + " * " + var_EYELASHCOVERAGE + ");" +
            "}" +
            "return color;" +
        "}" +

        "void main() {" +
            "lowp vec3 src = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ").xyz;" +
            "src = changeEyelash(src, " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ");" +
            "src = changeEyelash(src, " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ");" +
            "gl_FragColor = vec4(src, 1.0);" +
        "}";
}
