/*
 * Supplies GLSL source that draws a texture with alpha set to its own lightness, the mean of each
 * pixel's largest and smallest channel. The vertex shader takes positions in 0..1 and mirrors both
 * the clip position and the texture coordinate. Texture corner (1, 1) therefore still lands at
 * clip corner (1, 1), and the image is not flipped overall.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader that draws a flipped texture with its lightness as alpha
 * ================================================== */
public class FrameShaders {
    public static String var_VPOSITION     = "v";

    public static String var_STEXTURE      = "m";

    public static String var_TEXCOORD      = "y";

    /**
     * A vertex at (0, 0) goes to clip (1, 1) with texture coordinate (1, 1), and a vertex at (1,
     * 1) goes to clip (-1, -1) with coordinate (0, 0); clip z is fixed at 1.0.
     */
    public static String vertexShader      =
        "attribute vec2 " + var_VPOSITION + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "gl_Position = vec4(1.0 - " + var_VPOSITION + ".x * 2.0, 1.0 - " + var_VPOSITION + ".y * 2.0, 1.0, 1.0);" +
            "" + var_TEXCOORD + " = vec2(1.0 - " + var_VPOSITION + ".x, 1.0 - " + var_VPOSITION + ".y);" +
        "}";

    /**
     * Only the third component of rgb2hsv is used, which is (max + min) / 2. Colour (0.8, 0.4,
     * 0.2) therefore gets alpha 0.5, black is fully transparent and white is fully opaque, while
     * RGB is written unchanged.
     */
    public static String fragmentShader    =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "uniform sampler2D " + var_STEXTURE + ";" +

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

        "void main() {" +
            "lowp vec3 src = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ").xyz;" +
            "float alpha = rgb2hsv(src).z;" +
            "gl_FragColor = vec4(src, alpha);" +
        "}";
}
