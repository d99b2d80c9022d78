/*
 * Supplies GLSL source for a masked, separable seven-tap blur drawn over a full-screen quad. The
 * vertex shader derives texture coordinates from clip-space positions, and the fragment shader
 * blurs along one axis per draw, chosen by the direction uniform. Pixels whose mask alpha is zero
 * pass the input texture through, while masked pixels get the weighted sum of seven samples. Only
 * the vertical pass mixes the result back toward the original texture, by mask alpha times the
 * blend uniform. Running the horizontal pass first and the vertical pass on its output therefore
 * gives a two-dimensional blur with the blend applied once.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for masked Gaussian blur blended with the original
 * ================================================== */
public class BlendShaders {
    /**
     * Each value is the GLSL identifier spliced into the shader text below, so attribute and
     * uniform location lookups must use these same fields.
     */
    public static String var_VPOSITION         = "t";
    public static String var_SMASKTEXTURE      = "z";
    public static String var_WIDTH             = "v";
    public static String var_HEIGHT            = "w";
    /**
     * Read as an int: exactly 1 runs the horizontal pass, and any other value runs the vertical
     * pass.
     */
    public static String var_BLURHORIZONTAL    = "r";
    public static String var_STEXTURE          = "i";
    /**
     * Scales the mask alpha to form the mix weight in the vertical pass; with mask alpha 0.5 and
     * blend 0.8 the result is 40% blurred and 60% original.
     */
    public static String var_BLEND             = "g";
    public static String var_SORIGINALTEXTURE  = "x";
    /**
     * Seven weights with index 3 as the centre tap; the shader does not normalise them, so weights
     * summing to 1 keep overall brightness.
     */
    public static String var_GAUSSKERNEL       = "m";
    public static String var_TEXCOORD          = "f";

    /**
     * Maps clip coordinates in -1..1 to texture coordinates in 0..1 by (p + 1) / 2, so -1 gives 0,
     * 0 gives 0.5 and 1 gives 1, and a quad covering clip space samples the whole texture.
     */
    public static String vertexShader          =
        "attribute vec2 " + var_VPOSITION + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = vec2(" +
                "(" + var_VPOSITION + ".x + 1.0) / 2.0, " +
                "(" + var_VPOSITION + ".y + 1.0) / 2.0 " +
            ");" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * Tap offsets are (j - 3) * 2 pixels, that is -6, -4, -2, 0, 2, 4, 6, added to gl_FragCoord
     * and divided by the width or height uniform; with width 720 and fragment x 100.5, the first
     * tap reads x = 94.5 / 720. That division only lands on the matching texel when the uniform
     * equals the render target size. Masked output alpha is forced to 1.
     */
    public static String fragmentShader        =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform int " + var_BLURHORIZONTAL + ";" +
        "uniform float " + var_WIDTH + ", " + var_HEIGHT + ", " + var_BLEND + ";" +
        "uniform sampler2D " + var_STEXTURE + ", " + var_SORIGINALTEXTURE + ", " + var_SMASKTEXTURE + ";" +
        "uniform float " + var_GAUSSKERNEL + "[7];" +

        "vec4 blurHorizontal() {" +
            "float k = texture2D(" + var_SMASKTEXTURE + ", " + var_TEXCOORD + ").a;" +
            "if (k > 0.0) {" +
                "float x = gl_FragCoord.x;" +
                "float scale = 1.0 / " + var_WIDTH + ";" +
                "vec3 blurColor = vec3(0.0, 0.0, 0.0);" +
                "for(int j = 0; j < 7; ++j) {" +
                    "float xx = (x + float(j - 3) * 2.0) * scale;" +
                    "vec4 c = texture2D(" + var_STEXTURE + ", vec2(xx, " + var_TEXCOORD + ".y));" +
                    "blurColor += c.xyz * " + var_GAUSSKERNEL + "[j];" +
                "}" +
                "return vec4(blurColor, 1.0);" +
            "} else {" +
                "return texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ");" +
            "}" +
        "}" +

        "vec4 blurVertical() {" +
            "float k = texture2D(" + var_SMASKTEXTURE + ", " + var_TEXCOORD + ").a;" +
            "if (k > 0.0) {" +
                "float y = gl_FragCoord.y;" +
                "float scale = 1.0 / " + var_HEIGHT + ";" +
                "vec3 blurColor = vec3(0.0, 0.0, 0.0);" +
                "for (int j = 0; j < 7; ++j) {" +
                    "float yy = (y + float(j - 3) * 2.0) * scale;" +
                    "vec4 c = texture2D(" + var_STEXTURE + ", vec2(" + var_TEXCOORD + ".x, yy));" +
                    "blurColor += c.xyz * " + var_GAUSSKERNEL + "[j];" +
                "}" +
                "blurColor = mix(texture2D(" + var_SORIGINALTEXTURE + ", " + var_TEXCOORD + ").xyz, blurColor, k * " + var_BLEND + ");" +
                "return vec4(blurColor, 1.0);" +
            "} else {" +
                "return texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ");" +
            "}" +
        "}" +

        "void main() {" +
            "if (" + var_BLURHORIZONTAL + " == 1) {" +
                "gl_FragColor = blurHorizontal();" +
            "} else {" +
                "gl_FragColor = blurVertical();" +
            "}" +
        "}";
}
