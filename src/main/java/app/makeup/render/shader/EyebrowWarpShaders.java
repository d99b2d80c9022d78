/*
 * Supplies GLSL source for a backward warp around two sets of nine control points. For every
 * output pixel, the fragment shader starts from the interpolated texture coordinate and passes it
 * through the warp function once per control point. It alternates between the left and right sets,
 * and each call receives the previous call's result, so displacements compound. Inside a circle of
 * the given radius, the coordinate is shifted along the normalised up direction and pulled toward
 * the control point by a falloff; the texture is then sampled at the final coordinate. Outside
 * every circle the pixel is copied unchanged.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for Eyebrows
 * ================================================== */
public class EyebrowWarpShaders {
    public static String var_VPOSITION         = "v";
    public static String var_VTEXCOORD         = "f";
    public static String var_TEXTURE           = "m";
    /**
     * Only its direction matters, because the shader normalises it after scaling x by the aspect
     * ratio.
     */
    public static String var_UP                = "i";
    public static String var_SCALERATIOLEFT    = "T";
    public static String var_SCALERATIORIGHT   = "R";
    /**
     * Radii are compared against distances measured after x has been multiplied by the aspect
     * ratio, so each influence circle is round in that scaled space.
     */
    public static String var_RADIILEFT         = "N";
    public static String var_RADIIRIGHT        = "g";
    public static String var_DELTASLEFT        = "e";
    public static String var_DELTASRIGHT       = "o";
    public static String var_LEFTEYEBROWPOINTS = "s";
    public static String var_RIGHTEYEBROWPOINTS    = "O";
    public static String var_TEXCOORD          = "n";
    /**
     * Multiplies x before every distance and displacement and is divided back out afterwards, so
     * radii, deltas and the up direction all live in that scaled space.
     */
    public static String var_ASPECTRATIO       = "S";

    public static String vertexShader          =
        "attribute vec2 " + var_VPOSITION + ", " + var_VTEXCOORD + ";" +

        "varying vec2 " + var_TEXCOORD + ";" +

        "void main() {" +
            "" + var_TEXCOORD + " = " + var_VTEXCOORD + ";" +
            "gl_Position = vec4(" + var_VPOSITION + ", 0.0, 1.0);" +
        "}";

    /**
     * The define fixes every array at nine entries, so each uploaded array must hold nine values.
     * Tracing one call with r = 0.1, distance 0.05, delta 0.02 and scale ratio 0.5: difference =
     * 0.0075 and scale = 0.0075 / (0.0075 + 0.0009), about 0.89. The factor is 1 - 0.5 * 0.25 =
     * 0.875, so the sampled coordinate moves 0.89 * 0.02 opposite the up direction and 12.5% of
     * the way toward the control point. At distance r the scale is 0 and the factor is 1, so the
     * warp fades to nothing at the circle edge.
     */
    public static String fragmentShader        =
        "#define NUMBER_OF_CONTROL_POINTS 9\n" +
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ";" +
        "uniform sampler2D " + var_TEXTURE + ";" +
        "uniform float " + var_RADIILEFT + "[NUMBER_OF_CONTROL_POINTS], " + var_RADIIRIGHT + "[NUMBER_OF_CONTROL_POINTS];" +
        "uniform vec2 " + var_LEFTEYEBROWPOINTS + "[NUMBER_OF_CONTROL_POINTS], " + var_RIGHTEYEBROWPOINTS + "[NUMBER_OF_CONTROL_POINTS];" +
        "uniform float " + var_DELTASLEFT + "[NUMBER_OF_CONTROL_POINTS], " + var_DELTASRIGHT + "[NUMBER_OF_CONTROL_POINTS], " + var_SCALERATIOLEFT + "[NUMBER_OF_CONTROL_POINTS], " + var_SCALERATIORIGHT + "[NUMBER_OF_CONTROL_POINTS], " + var_ASPECTRATIO + ";" +
        "uniform vec2 " + var_UP + ";" +

        "vec2 warpEyebrow(vec2 uv, vec2 controlPoint, float r, float delta, float scaleRatio) {" +
            "vec2 resultUv = uv;" +
            "vec2 currentUv = vec2(uv.x * " + var_ASPECTRATIO + ", uv.y);" +
            "vec2 currentControlPoint = vec2(controlPoint.x * " + var_ASPECTRATIO + ", controlPoint.y);" +
            "float deltaDistance = distance(currentUv, currentControlPoint);" + // 计算currentUv与controlPoint的距离
            "if (deltaDistance < r) {" +
                "vec2 warpUpAspect = normalize(vec2(" + var_UP + ".x * " + var_ASPECTRATIO + ", " + var_UP + ".y));" +
                "float difference = r * r - deltaDistance * deltaDistance;" +
                "float scale = difference / (difference + (deltaDistance - delta) * (deltaDistance - delta));" +
                "float factor = 1.0 - scaleRatio * (deltaDistance / r - 1.0) * (deltaDistance / r - 1.0);" +
                "vec2 deltaDis = (currentUv - currentControlPoint) * (1.0 - factor);" +
                "resultUv = currentUv - scale * delta * warpUpAspect - deltaDis;" +
                "resultUv = vec2(resultUv.x / " + var_ASPECTRATIO + ", resultUv.y);" +
            "}" +
            "return resultUv;" +
        "}" +

        "void main() {" +
            "vec2 warpTexCoord = " + var_TEXCOORD + ";" +
            "for (int i = 0; i < NUMBER_OF_CONTROL_POINTS; ++i) {" +
                "warpTexCoord = warpEyebrow(warpTexCoord, " + var_LEFTEYEBROWPOINTS + "[i], " + var_RADIILEFT + "[i], " + var_DELTASLEFT + "[i], " + var_SCALERATIOLEFT + "[i]);" +
                "warpTexCoord = warpEyebrow(warpTexCoord, " + var_RIGHTEYEBROWPOINTS + "[i], " + var_RADIIRIGHT + "[i], " + var_DELTASRIGHT + "[i], " + var_SCALERATIORIGHT + "[i]);" +
            "}" +
            "gl_FragColor = texture2D(" + var_TEXTURE + ", warpTexCoord);" +
        "}";
}
