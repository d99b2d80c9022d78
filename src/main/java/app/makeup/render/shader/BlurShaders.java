/*
 * Supplies GLSL source for a masked seven-tap median filter along one axis, drawn over a
 * full-screen quad whose clip positions become texture coordinates. The direction uniform selects
 * the horizontal or vertical pass, and pixels whose mask alpha is zero pass the input texture
 * through unchanged. For masked pixels, seven samples spaced two pixels apart are reduced to their
 * median by min/max exchange macros. These act component-wise on vec3, so each colour channel gets
 * its own median and the output may combine channels from different samples. The exchanges discard
 * the minimum and maximum of shrinking groups of five, four and then three, leaving the median in
 * slot 3.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for masked median blur
 * ================================================== */
public class BlurShaders {
    /**
     * GLSL identifiers spliced into the shader text; attribute and uniform location lookups must
     * use these same fields.
     */
    public static String var_VPOSITION     = "a";
    public static String var_TEXCOORD      = "b";
    /**
     * Masked pixels sample this texture at -6..6 pixels in steps of 2. Tracing one channel with
     * samples 5, 1, 7, 3, 9, 2, 8: the five-way step moves 1 to slot 0 and 9 to slot 4. The
     * four-way step over slots 1-3 and slot 5 then moves 2 and 7 out. The three-way step over 5, 3
     * and 8 leaves 5 in slot 3, the median of the sorted list 1, 2, 3, 5, 7, 8, 9.
     */
    public static String var_STEXTURE      = "d";
    public static String var_SMASKTEXTURE  = "e";
    /**
     * Divides gl_FragCoord.x, which is in pixels, so it must equal the render target width for
     * taps to fall on the intended texels; the height uniform does the same for the vertical pass.
     */
    public static String var_WIDTH         = "m";
    public static String var_HEIGHT        = "c";
    /**
     * Read as an int: 1 selects the horizontal median, and any other value selects the vertical
     * one.
     */
    public static String var_BLURHORIZONTAL = "r";

    /**
     * Converts the -1..1 quad position to a 0..1 texture coordinate by (p + 1) / 2, so -1 gives 0
     * and 1 gives 1.
     */
    public static String vertexShader      =
        "attribute vec2 " + var_VPOSITION + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = vec2(" +
                "(" + var_VPOSITION + ".x + 1.0) / 2.0, " +
                "(" + var_VPOSITION + ".y + 1.0) / 2.0 " +
            ");" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    // The sorting macros use a local "v" as swap temporary
    public static String fragmentShader    =
        "#define s2(a, b) v = a; a = min(a, b); b = max(v, b);\n" +
        "#define mn3(a, b, c) s2(a, b); s2(a, c);\n" +
        "#define mx3(a, b, c) s2(b, c); s2(a, c);\n" +
        "#define mnmx3(a, b, c) mx3(a, b, c); s2(a, b);\n" +
        "#define mnmx4(a, b, c, d) s2(a, b); s2(c, d); s2(a, c); s2(b, d);\n" +
        "#define mnmx5(a, b, c, d, e) s2(a, b); s2(c, d); mn3(a, c, e); mx3(b, d, e);\n" +
        "#define mnmx6(a, b, c, d, e, f) s2(a, d); s2(b, e); s2(c, f); mn3(a, b, c); mx3(d, e, f);\n" +

        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform float " + var_WIDTH + ", " + var_HEIGHT + ";" +
        "uniform int " + var_BLURHORIZONTAL + ";" +
        "uniform sampler2D " + var_STEXTURE + ", " + var_SMASKTEXTURE + ";" +

        "vec4 medianBlurHorizontal() {" +
            "float k = texture2D(" + var_SMASKTEXTURE + ", " + var_TEXCOORD + ").a;" +
            "if (k > 0.0) {" +
                "vec3 colors[7];" +
                "float x = gl_FragCoord.x;" +
                "float scale = 1.0 / " + var_WIDTH + ";" +
                "for (int i = 0; i < 7; ++i) {" +
                    "float xx = (x + float(i - 3) * 2.0) * scale;" +
                    "colors[i] = texture2D(" + var_STEXTURE + ", vec2(xx, " + var_TEXCOORD + ".y)).xyz;" +
                "}" +
                "vec3 v;" +
                "mnmx5(colors[0], colors[1], colors[2], colors[3], colors[4]);" +
                "mnmx4(colors[1], colors[2], colors[3], colors[5]);" +
                "mnmx3(colors[2], colors[3], colors[6]);" +
                "vec3 medianColor = colors[3];" +
                "return vec4(medianColor, 1.0);" +
            "} else {" +
                "return texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ");" +
            "}" +
        "}" +

        "vec4 medianBlurVertical() {" +
            "float k = texture2D(" + var_SMASKTEXTURE + ", " + var_TEXCOORD + ").a;" +
            "if (k > 0.0) {" +
                "vec3 colors[7];" +
                "float y = gl_FragCoord.y;" +
                "float scale = 1.0 / " + var_HEIGHT + ";" +
                "for(int i = 0; i < 7; ++i) {" +
                    "float yy = (y + float(i - 3) * 2.0) * scale;" +
                    "colors[i] = texture2D(" + var_STEXTURE + ", vec2(" + var_TEXCOORD + ".x, yy)).xyz;" +
                "}" +
                "vec3 v;" +
                "mnmx5(colors[0], colors[1], colors[2], colors[3], colors[4]);" +
                "mnmx4(colors[1], colors[2], colors[3], colors[5]);" +
                "mnmx3(colors[2], colors[3], colors[6]);" +
                "vec3 medianColor = colors[3];" +
                "return vec4(medianColor, 1.0);" +
            "} else {" +
                "return texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ");" +
            "}" +
        "}" +

        "void main() {" +
            "if (" + var_BLURHORIZONTAL + " == 1) {" +
                "gl_FragColor = medianBlurHorizontal();" +
            "} else {" +
                "gl_FragColor = medianBlurVertical();" +
            "}" +
        "}";
}
