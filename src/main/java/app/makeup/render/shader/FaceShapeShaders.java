/*
 * Supplies GLSL source that shows, per pixel, either the original texture or the processed one,
 * for a before/after comparison. In manual mode the original appears left of a vertical line at
 * the position uniform. In automatic mode, two cross-product sign tests divide the image by the
 * lines from the first point through the second and third points. The flag then chooses whether
 * the original shows only in the wedge where both tests hold or wherever either test holds. Both
 * textures are sampled at the same passed-through coordinate.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader that shows the original texture on one side of a split
 * and the processed texture on the other
 * ================================================== */
public class FaceShapeShaders {
    public static String var_VPOSITION     = "v";
    public static String var_VTEXCOORD     = "t";
    public static String var_STEXTURE      = "i";
    public static String var_SORIGINALTEXTURE  = "l";
    /**
     * Read as an int: 1 selects the two-line test, and any other value selects the single vertical
     * split.
     */
    public static String var_AUTOMATIC     = "r";
    /**
     * Points in texture coordinates; the first point is the shared corner of both lines.
     */
    public static String var_POSITION1     = "m";
    public static String var_POSITION2     = "g";
    public static String var_POSITION3     = "o";
    /**
     * Read as an int: 1 intersects the two half-plane tests, and any other value unites them.
     */
    public static String var_ACUTE         = "e";
    public static String var_POSITION      = "f";
    public static String var_TEXCOORD      = "x";

    public static String vertexShader      =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * Test c1 compares the cross product of (second - first) and (pixel - first) against zero. For
     * first (0.5, 0.5), second (1, 0.5) and pixel (0.6, 0.7), it evaluates 0.5 * 0.2 > 0 * 0.1, so
     * c1 holds. Test c2 uses < and so picks the opposite side of the line through the third point.
     * In manual mode, a position of 0.3 shows the original for x < 0.3, and a position of 0 shows
     * none of it.
     */
    public static String fragmentShader    =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform float " + var_POSITION + ";" +
        "uniform int " + var_AUTOMATIC + ", " + var_ACUTE + ";" +
        "uniform vec2 " + var_POSITION1 + ", " + var_POSITION2 + ", " + var_POSITION3 + ";" +
        "uniform sampler2D " + var_STEXTURE + ", " + var_SORIGINALTEXTURE + ";" +

        "void main() {" +
            "bool draw = false;" +
            "if (" + var_AUTOMATIC + " == 1) {" +
                "bool c1 = (" + var_POSITION2 + ".x - " + var_POSITION1 + ".x) * (" + var_TEXCOORD + ".y - " + var_POSITION1 + ".y) > (" + var_POSITION2 + ".y - " + var_POSITION1 + ".y) * (" + var_TEXCOORD + ".x - " + var_POSITION1 + ".x); " +
                "bool c2 = (" + var_POSITION3 + ".x - " + var_POSITION1 + ".x) * (" + var_TEXCOORD + ".y - " + var_POSITION1 + ".y) < (" + var_POSITION3 + ".y - " + var_POSITION1 + ".y) * (" + var_TEXCOORD + ".x - " + var_POSITION1 + ".x); " +
                "if (" + var_ACUTE + " == 1) {" +
                    "draw = c1 && c2;" +
                "} else {" +
                    "draw = c1 || c2;" +
                "}" +
            "} else {" +
                "draw = " + var_POSITION + " > " + var_TEXCOORD + ".x;" +
            "}" +
            "if (draw) {" +
                "gl_FragColor = texture2D(" + var_SORIGINALTEXTURE + ", " + var_TEXCOORD + ");" +
            "} else {" +
                "gl_FragColor = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ");" +
            "}" +
        "}";
}
