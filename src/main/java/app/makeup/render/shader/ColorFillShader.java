/*
 * Builds a GLSL ES program pair that places 3D positions with projection times model-view and
 * paints every covered pixel vec4(0.), zero in all four channels, because no colour input exists.
 */
package app.makeup.render.shader;

public class ColorFillShader {


    /**
     * The shader strings join these names once, while the class initialises, so reassigning a name
     * later leaves the strings with the old name.
     */
    public static String var_POSITION="m";
    public static String var_MODELVIEW="i";
    public static String var_PROJECTION="v";
    public static String var_DESTINATIONCOLOR="r";


    public static String vertexShader =
                    "attribute vec3 "+var_POSITION+";"+
                    "uniform mat4 "+var_PROJECTION+","+var_MODELVIEW+";"+
                    "varying vec4 "+var_DESTINATIONCOLOR+";"+
                    "void main(){"+
                    "gl_Position="+var_PROJECTION+"*"+var_MODELVIEW+"*"+
                    "vec4("+var_POSITION+",1.),"+
                    var_DESTINATIONCOLOR+"=vec4(0.);"+
                    "}";

    public static String fragmentShader=  "precision mediump float;"+
                    "varying vec4 "+var_DESTINATIONCOLOR+";"+
                    "void main()"+
                    "{"+
                    "gl_FragColor="+var_DESTINATIONCOLOR+";"+
                    "}";

}
