/*
 * Supplies GLSL source that draws a 3D mesh transformed by the projection and model-view matrices.
 * Each fragment is written as black with alpha taken from a mask texture at the mesh's texture
 * coordinates, so only the alpha channel carries information.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for meshes: outputs black with the mask texture's alpha
 * ================================================== */
public class MeshShaders {
    public static String var_PROJECTION      = "t";
    public static String var_MODELVIEW       = "w";
    public static String var_SMASKTEXTURE    = "s";

    public static String var_VPOSITION1      = "v";
    public static String var_VTEXCOORD       = "m";
    public static String var_TEXCOORD        = "r";

    /**
     * The product projection * modelview * position applies the model-view matrix first; swapping
     * the operands changes the result.
     */
    public static String vertexShader        =
        "attribute vec3 " + var_VPOSITION1 + ";" +
        "attribute vec2 " + var_VTEXCOORD + ";" +

        "uniform mat4 " + var_PROJECTION + ", " + var_MODELVIEW + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "gl_Position = " + var_PROJECTION + " * " + var_MODELVIEW + " * vec4(" + var_VPOSITION1 + ", 1.0);" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
        "}";

    /**
     * Only the sampled alpha is kept; RGB is fixed at zero for every fragment.
     */
    public static String fragmentShader      =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform sampler2D " + var_SMASKTEXTURE + ";" +

        "void main() {" +
            "vec4 color = texture2D(" + var_SMASKTEXTURE + ", " + var_TEXCOORD + ");" +
            "float a = color.a;" +
            "gl_FragColor = vec4(0.0, 0.0, 0.0, a);" +
        "}";
}
