/*
 * Supplies GLSL source for an unmasked seven-tap blur along one axis per draw. The fragment shader
 * sums seven samples weighted by the kernel uniform, spaced by the scale uniform in pixels, and
 * writes the sum with alpha 1. Drawing the horizontal pass and then the vertical pass over its
 * output gives a two-dimensional blur.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for Gaussian blur
 * ================================================== */
public class GaussianBlurShaders {
    public static String var_VPOSITION         = "v";
    public static String var_VTEXCOORD         = "g";
    public static String var_STEXTURE          = "y";
    /**
     * Divides gl_FragCoord, which is in render-target pixels, to get a texture coordinate, so
     * width and height must match the target for taps to line up with the source.
     */
    public static String var_WIDTH             = "m";
    public static String var_HEIGHT            = "x";
    /**
     * Tap spacing in pixels: offsets are (i - 3) * scale, so 1.5 gives -4.5, -3, -1.5, 0, 1.5, 3,
     * 4.5 and a total span of 6 * scale pixels.
     */
    public static String var_SCALE             = "o";
    /**
     * Read as an int: 1 blurs horizontally, and any other value blurs vertically.
     */
    public static String var_BLURHORIZONTAL    = "i";
    /**
     * Seven weights with index 3 at the centre. The shader does not normalise them, so weights
     * summing to 1 keep brightness, and seven equal weights of 1/7 turn the pass into a box blur.
     */
    public static String var_GAUSSKERNEL       = "s";
    public static String var_TEXCOORD          = "f";

    public static String vertexShader          =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    public static String fragmentShader        =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform int " + var_BLURHORIZONTAL + ";" +
        "uniform float " + var_WIDTH + ", " + var_HEIGHT + ", " + var_SCALE + ";" +
        "uniform sampler2D " + var_STEXTURE + ";" +
        "uniform float " + var_GAUSSKERNEL + "[7];" +

        "vec4 blurHorizontal() {" +
            "float x = gl_FragCoord.x;" +
            "float scale = 1.0 / " + var_WIDTH + ";" +
            "vec3 blurColor = vec3(0.0, 0.0, 0.0);" +
            "float blurAlpha = 0.0;" +
            "for (int i = 0; i < 7; ++i) {" +
                "float xx = (x + float(i - 3) * " + var_SCALE + ") * scale;" +
                "vec4 c = texture2D(" + var_STEXTURE + ", vec2(xx, " + var_TEXCOORD + ".y));" +
                "blurColor += c.xyz * " + var_GAUSSKERNEL + "[i];" +
            "}" +
            "return vec4(blurColor, 1.0);" +
        "}" +

        "vec4 blurVertical() {" +
            "float fragY = gl_FragCoord.y;" +
            "float scale = 1.0 / " + var_HEIGHT + ";" +
            "vec3 blurColor = vec3(0.0, 0.0, 0.0);" +
            "float blurAlpha = 0.0;" +
            "for (int i = 0; i < 7; ++i) {" +
                "float yy = (fragY + float(i - 3) * " + var_SCALE + ") * scale;" +
                "vec4 c = texture2D(" + var_STEXTURE + ", vec2(" + var_TEXCOORD + ".x, yy));" +
                "blurColor += c.xyz * " + var_GAUSSKERNEL + "[i];" +
            "}" +
            "return vec4(blurColor, 1.0);" +
        "}" +

        "void main() {" +
            "if (" + var_BLURHORIZONTAL + " == 1) {" +
                "gl_FragColor = blurHorizontal();" +
            "} else {" +
                "gl_FragColor = blurVertical();" +
            "}" +
        "}";
}
