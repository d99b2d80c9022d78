/*
 * Defines a GLSL ES program for a quad already in clip space. Each draw either copies the texture
 * or paints opaque black, as an integer uniform selects.
 */
package app.makeup.render.shader;

public class ConditionalTextureShader {

    public static String var_VPOSITION="v";
    public static String var_VTEXCOORD="t";
    public static String var_TEXCOORD="i";
    public  static String vertexShader = "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
            "varying vec2 "+var_TEXCOORD+";"+
            "void main(){"+
            var_TEXCOORD+"="+var_VTEXCOORD+","+
            "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
            "}";

    public static String var_STEXTURE="m";
    public static String var_WITHSTYLE="r";


    /**
     * Only the value 0 in var_WITHSTYLE gives black with alpha 1. Any other value, such as 2 or
     * -1, samples the texture at the interpolated coordinate.
     */
    public static String fragmentShader =
                           "precision mediump float;"+
                           "varying vec2 "+var_TEXCOORD+";"+
                           "uniform sampler2D "+var_STEXTURE+";"+
                           "uniform int "+var_WITHSTYLE+";"+
                           "void main(){"+
                           "if("+var_WITHSTYLE+"==0)"+
                           "gl_FragColor=vec4(0.,0.,0.,1.);"+
                           "else "+
                           "gl_FragColor=texture2D("+var_STEXTURE+","+var_TEXCOORD+");"+
                           "}";
}
