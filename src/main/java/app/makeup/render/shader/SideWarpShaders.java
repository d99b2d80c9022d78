/*
 * Supplies GLSL source that merges two textures by adding their samples, each read at its own
 * interpolated coordinate. The vertex shader forwards the left and right coordinates, and the
 * fragment shader writes their sum, alpha included.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for combining left and right parts
 * ================================================== */
public class SideWarpShaders {
    public static String var_VPOSITION         = "v";
    public static String var_VTEXCOORDLEFT     = "t";
    public static String var_VTEXCOORDRIGHT    = "e";
    public static String var_VTEXCOORD         = "g";
    public static String var_STEXTURELEFT      = "s";
    public static String var_STEXTURERIGHT     = "i";
    public static String var_TEXCOORDLEFT      = "m";
    public static String var_TEXCOORDRIGHT     = "r";

    /**
     * Only the left and right coordinates are forwarded; each fragment receives values
     * interpolated between the vertices.
     */
    public static String vertexShader          =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ", " + var_VTEXCOORDLEFT + ", " + var_VTEXCOORDRIGHT + ";" +

        "varying vec2 " + var_TEXCOORDLEFT + ", " + var_TEXCOORDRIGHT + ";" +

        "void main() {" +
            "" + var_TEXCOORDLEFT + " = " + var_VTEXCOORDLEFT + ";" +
            "" + var_TEXCOORDRIGHT + " = " + var_VTEXCOORDRIGHT + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * The sum is not clamped in the shader. Samples of 0.6 and 0.6 add to 1.2, which a normalised
     * fixed-point target stores as 1.0, so overlapping content brightens. Where one texture is
     * transparent black, the other shows as it is.
     */
    public static String fragmentShader        =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORDLEFT + ", " + var_TEXCOORDRIGHT + ";" +

        "uniform sampler2D " + var_STEXTURELEFT + ", " + var_STEXTURERIGHT + ";" +

        "void main() {" +
            "vec4 leftColor = texture2D(" + var_STEXTURELEFT + ", " + var_TEXCOORDLEFT + ");" +
            "vec4 rightColor = texture2D(" + var_STEXTURERIGHT + ", " + var_TEXCOORDRIGHT + ");" +
            "gl_FragColor = leftColor + rightColor;" +
        "}";
}
