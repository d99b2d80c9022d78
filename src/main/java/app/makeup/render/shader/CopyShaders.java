/*
 * Supplies GLSL source that tints an image toward one uniform colour wherever an overlay texture
 * has alpha. The vertex shader passes each vertex's texture coordinate through. The fragment
 * shader mixes the source colour toward the colour uniform by overlay alpha times the alpha factor
 * times the coverage, then writes an opaque result.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for coloring eyebrows
 * ================================================== */
public class CopyShaders {
    public static String var_VPOSITION     = "v";
    public static String var_VTEXCOORD     = "t";
    public static String var_STEXTURE      = "f";
    public static String var_SEYEBROWTEXTURE   = "g";
    public static String var_EYEBROWCOLOR  = "s";
    public static String var_TEXCOORD      = "m";
    public static String var_ALPHAFACTOR   = "z";
    public static String var_COVERAGE      = "i";

    public static String vertexShader      =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * Both textures are read with the same coordinate, so the overlay must be laid out in the
     * source image's coordinate space. With overlay alpha 0.8, factor 0.5 and coverage 1, the
     * weight is 0.4, which moves the pixel 40% of the way to the colour.
     */
    public static String fragmentShader    =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "uniform sampler2D " + var_STEXTURE + ", " + var_SEYEBROWTEXTURE + ";" +
        "uniform vec3 " + var_EYEBROWCOLOR + ";" +
        "uniform float " + var_ALPHAFACTOR + ", " + var_COVERAGE + ";" +

        "void main() {" +
            "vec3 color = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ").xyz;" +
            "float alpha = texture2D(" + var_SEYEBROWTEXTURE + ", " + var_TEXCOORD + ").a * " + var_ALPHAFACTOR + ";" +
            "color = mix(color, " + var_EYEBROWCOLOR + ", alpha * " + var_COVERAGE + ");" +
            "gl_FragColor = vec4(color, 1.0);" +
        "}";
}
