/*
 * Supplies GLSL source that paints eyeliner and then lashes for two eyes in one pass. The vertex
 * shader forwards the source coordinate and four overlay coordinates, upper and lower for each
 * eye, each interpolated across the triangle. The fragment shader samples the source. If the liner
 * flag is 1, it calls changeSaturation for the left eye and then the right; if the lash flag is 1,
 * it does the same with changeEyelash, so lashes are blended over the liner. Each call mixes the
 * colour toward the top colour by the upper overlay's alpha, alpha factor and coverage multiplied
 * together, then toward the bottom colour by the lower overlay's product.
 */
package app.makeup.render.shader;

/* ==================================================
 * Shader for eyeliner and eyelash
 * ================================================== */
public class ShaderSource {
    public static String var_VPOSITION                 = "v";
    /**
     * Left-eye upper coordinate. The same coordinate samples both the upper liner texture and the
     * upper lash texture, so those two overlays must share one layout. Samples are only taken
     * strictly inside 0..1 on both axes; elsewhere the weight is 0.
     */
    public static String var_VTEXCOORDUPPERLEFT        = "m";
    public static String var_VTEXCOORDUPPERRIGHT       = "y";
    public static String var_VTEXCOORDLOWERLEFT        = "x";
    public static String var_VTEXCOORDLOWERRIGHT       = "w";
    public static String var_VTEXCOORD                 = "t";
    public static String var_STEXTURE                  = "f";
    public static String var_SMATTEBLUREDTEXTURE       = "e";
    public static String var_SNOISETEXTURE             = "o";
    public static String var_SEYELINERTEXTURELOWER     = "a";
    public static String var_SEYELINERTEXTUREUPPER     = "u";
    public static String var_SEYELASHTEXTURELOWER      = "c";
    public static String var_SEYELASHTEXTUREUPPER      = "l";
    /**
     * Liner coverage and alpha factors multiply the overlay alpha into the mix weight, so a
     * coverage of 0 hides that liner even when the liner flag is 1.
     */
    public static String var_EYELINERCOVERAGEUPPER     = "s";
    public static String var_EYELINERCOVERAGELOWER     = "D";
    public static String var_EYELINERALPHAFACTORUPPER  = "d";
    public static String var_EYELINERALPHAFACTORLOWER  = "P";
    /**
     * Top colours go with the upper overlays and bottom colours with the lower ones, for both eyes
     * alike.
     */
    public static String var_EYELINERCOLORTOP          = "V";
    public static String var_EYELINERCOLORBOTTOM       = "U";
    /**
     * Lash coverage and alpha factors act as the liner ones do, but on the lash overlays inside
     * changeEyelash.
     */
    public static String var_EYELASHCOVERAGEUPPER      = "p";
    public static String var_EYELASHCOVERAGELOWER      = "b";
    public static String var_EYELASHALPHAFACTORUPPER   = "F";
    public static String var_EYELASHALPHAFACTORLOWER   = "C";
    public static String var_EYELASHCOLORTOP           = "X";
    public static String var_EYELASHCOLORBOTTOM        = "W";
    public static String var_TEXCOORDUPPERLEFT         = "r";
    public static String var_TEXCOORDUPPERRIGHT        = "n";
    public static String var_TEXCOORDLOWERLEFT         = "z";
    public static String var_TEXCOORDLOWERRIGHT        = "g";
    /**
     * Both flags are read as ints: 1 enables that layer for both eyes, and any other value skips
     * it.
     */
    public static String var_EYELINERENABLED           = "Y";
    public static String var_EYELASHENABLED            = "Z";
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
     * changeSaturation receives the RGB source colour in its hsv parameter and returns the mixed
     * RGB colour. Tracing one channel at 1.0 with both colours at 0: a liner weight of 1 * 1 * 0.6
     * gives 0.4, and a following lash weight of 0.5 gives 0.2. Within each call the lower mix
     * lands on the upper one, and where the two eyes' overlays overlap, the right eye's mix is
     * applied on top. An overlay coordinate exactly on 0 or 1 yields no colour.
     */
    public static String fragmentShader                =
        "precision mediump float;" +

        "varying vec2 " + var_TEXCOORD + ", " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ", " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ";" +
        "uniform sampler2D " + var_STEXTURE + ", " + var_SMATTEBLUREDTEXTURE + ", " + var_SNOISETEXTURE + ", " + var_SEYELASHTEXTUREUPPER + ", " + var_SEYELASHTEXTURELOWER + ", " + var_SEYELINERTEXTUREUPPER + ", " + var_SEYELINERTEXTURELOWER + ";" +
        "uniform float " + var_EYELINERCOVERAGEUPPER + ", " + var_EYELINERCOVERAGELOWER + ", " + var_EYELASHCOVERAGEUPPER + ", " + var_EYELASHCOVERAGELOWER + ", " + var_EYELINERALPHAFACTORUPPER + ", " + var_EYELINERALPHAFACTORLOWER + ", " + var_EYELASHALPHAFACTORUPPER + ", " + var_EYELASHALPHAFACTORLOWER + ";" +
        "uniform int " + var_EYELASHENABLED + ", " + var_EYELINERENABLED + ";" +
        "uniform vec3 " + var_EYELASHCOLORTOP + ", " + var_EYELASHCOLORBOTTOM + ", " + var_EYELINERCOLORTOP + ", " + var_EYELINERCOLORBOTTOM + ";" +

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

        "vec3 changeSaturation(vec3 hsv, vec2 texCoordUL, vec2 texCoordLL) {" +
            "lowp float alpha = 0.0;" +
            "if (texCoordUL.x > 0.0 && texCoordUL.x < 1.0 && texCoordUL.y > 0.0 && texCoordUL.y < 1.0) {" +
                "alpha = texture2D(" + var_SEYELINERTEXTUREUPPER + ", texCoordUL).a;" +
            "}" +
            "lowp float beta = 0.0;" +
            "if (texCoordLL.x > 0.0 && texCoordLL.x < 1.0 && texCoordLL.y > 0.0 && texCoordLL.y < 1.0) {" +
                "beta = texture2D(" + var_SEYELINERTEXTURELOWER + ", texCoordLL).a;" +
            "}" +
            "float totalAlpha = alpha + beta;" +
            "if (totalAlpha > 0.0) {" +
                "float noise = 0.5;" +
                "if (alpha > beta) {" +
                    "noise = texture2D(" + var_SNOISETEXTURE + ", texCoordUL).x;" +
                "} else {" +
                    "noise = texture2D(" + var_SNOISETEXTURE + ", texCoordLL).x;" +
                "}" +
                "vec3 hsvColor = rgb2hsv(hsv);" +
                "float saturation = hsvColor.z;" +
                "saturation = saturation + (noise - 0.5) * 0.2 * totalAlpha;" +
            "}" +
            "hsv = mix(hsv, " + var_EYELINERCOLORTOP + ", alpha * " + var_EYELINERALPHAFACTORUPPER + " * " + var_EYELINERCOVERAGEUPPER + ");" +
            "hsv = mix(hsv, " + var_EYELINERCOLORBOTTOM + ", beta * " + var_EYELINERALPHAFACTORLOWER + " * " + var_EYELINERCOVERAGELOWER + ");" +
            "return hsv;" +
        "}" +

        "vec3 changeEyelash(vec3 eyelashColor, vec2 texCoordUL, vec2 texCoordLL) {" +
            "lowp float alpha = 0.0;" +
            "if (texCoordUL.x > 0.0 && texCoordUL.x < 1.0 && texCoordUL.y > 0.0 && texCoordUL.y < 1.0) {" +
                "alpha = texture2D(" + var_SEYELASHTEXTUREUPPER + ", texCoordUL).a;" +
            "}" +
            "lowp float beta = 0.0;" +
            "if (texCoordLL.x > 0.0 && texCoordLL.x < 1.0 && texCoordLL.y > 0.0 && texCoordLL.y < 1.0) {" +
                "beta = texture2D(" + var_SEYELASHTEXTURELOWER + ", texCoordLL).a;" +
            "}" +
            "eyelashColor = mix(eyelashColor, " + var_EYELASHCOLORTOP + ", alpha * " + var_EYELASHALPHAFACTORUPPER + " * " + var_EYELASHCOVERAGEUPPER + ");" +
            "eyelashColor = mix(eyelashColor, " + var_EYELASHCOLORBOTTOM + ", beta * " + var_EYELASHALPHAFACTORLOWER + " * " + var_EYELASHCOVERAGELOWER + ");" +
            "return eyelashColor;" +
        "}" +

        "void main() {" +
            "lowp vec3 src = texture2D(" + var_STEXTURE + ", " + var_TEXCOORD + ").xyz;" +
            "if (" + var_EYELINERENABLED + " == 1) {" +
                "src = changeSaturation(src, " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ");" +
                "src = changeSaturation(src, " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ");" +
            "}" +
            "if (" + var_EYELASHENABLED + " == 1) {" +
                "src = changeEyelash(src, " + var_TEXCOORDUPPERLEFT + ", " + var_TEXCOORDLOWERLEFT + ");" +
                "src = changeEyelash(src, " + var_TEXCOORDUPPERRIGHT + ", " + var_TEXCOORDLOWERRIGHT + ");" +
            "}" +
            "gl_FragColor = vec4(src, 1.0);" +
        "}";
}
