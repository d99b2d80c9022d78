/*
 * Draws a textured 3D mesh through the projection and model-view matrices and recodes the texture
 * colour. Red and alpha are copied and blue is zero. Green is 0 where the texture x coordinate is
 * below 0.5 and 1 from 0.5 up.
 */
package app.makeup.render.shader;

public class SplitColorShader {
    public static String var_VPOSITION="v";
    public static String var_VTEXCOORD="m";
    public static String var_MODELVIEW="e";
    public static String var_PROJECTION="x";
    public static String var_TEXCOORD="r";
    public static String var_STEXTURE="g";
    public  static String vertexShader = "attribute vec3 "+var_VPOSITION+";"+
            "attribute vec2 "+var_VTEXCOORD+";"+
            "uniform mat4 "+var_PROJECTION+","+var_MODELVIEW+";"+
            "varying vec2 "+var_TEXCOORD+";"+
            "void main(){"+
            "gl_Position="+var_PROJECTION+"*"+var_MODELVIEW+"*vec4("+var_VPOSITION+",1.),"+
            ""+var_TEXCOORD+"="+var_VTEXCOORD+";"+
            "}";


    /**
     * The green flag records which half of the texture a fragment sampled, whatever the mesh's
     * position on screen.
     */
    public static String fragmentShader = "precision mediump float;"+
            "varying vec2 "+var_TEXCOORD+";"+
            "uniform sampler2D "+var_STEXTURE+";"+
            "void main(){"+
            "vec4 v=texture2D("+var_STEXTURE+","+var_TEXCOORD+");"+
            "if("+var_TEXCOORD+".x<.5)"+
            "gl_FragColor=vec4(v.x,0.,0.,v.w);"+
            "else gl_FragColor=vec4(v.x,1.,0.,v.w);"+
            "}";
}
