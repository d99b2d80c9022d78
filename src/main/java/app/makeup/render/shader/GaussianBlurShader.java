/*
 * Runs a one-direction 5-tap Gaussian blur over all four RGBA channels. var_BLURHORIZONTAL picks
 * the axis for each draw: 1 means horizontal and any other value means vertical.
 */
package app.makeup.render.shader;

public class GaussianBlurShader {

    public static String var_VPOSITION="f";

    /**
     * The varying is written as the literal v because var_TEXCOORD is declared further down, and
     * Java rejects a forward reference by simple name in a static initialiser. The two must stay
     * equal.
     */
    public static String vertexShader="attribute vec2 "+var_VPOSITION+";"+
            "varying vec2 v;"+
            "void main()"+
            "{"+
            "v=vec2((f.x+1.)/2.,"+
            "(f.y+1.)/2.),"+
            "gl_Position=vec4("+var_VPOSITION+",0.,"+
            "1.);"+
            "}";


    public static String var_STEXTURE="y";
    public static String var_TEXCOORD="v";
    public  static String var_WIDTH="m";
    public static String var_HEIGHT="x";
    public static String var_SCALE="g";
    public static String var_BLURHORIZONTAL="i";
    public static String var_GAUSSKERNEL="s";


    /**
     * The taps are (u-2)*var_SCALE pixels from gl_FragCoord, so scale 2 spreads them over -4..4
     * pixels. Dividing by var_WIDTH or var_HEIGHT assumes the render target matches the texture
     * size.
     */
    public static String fragmentShader=
                    "precision mediump float;"+
                    "varying vec2 "+var_TEXCOORD+";"+
                    "uniform int "+var_BLURHORIZONTAL+";"+
                    "uniform float "+var_WIDTH+","+var_HEIGHT+","+var_SCALE+";"+
                    "uniform sampler2D "+var_STEXTURE+";"+
                    "uniform float "+var_GAUSSKERNEL+"[5];"+

            // horizontal pass
            "vec4 t()"+
            "{"+
            "float f=gl_FragCoord.x,i=1./"+var_WIDTH+";"+
            "vec4 r=vec4(0.,0.,0.,0.);"+
            "for(int u=0;u<5;++u)"+
            "{"+
            "float x=(float(u-2)*"+var_SCALE+"+f)*i;"+
            "vec4 t=texture2D("+var_STEXTURE+",vec2(x,"+var_TEXCOORD+".y));"+
            "r+=t*"+var_GAUSSKERNEL+"[u];"+
            "}"+
            "return r;"+
            "}"+
            // vertical pass
            "vec4 r()"+
            "{"+
            "float f=gl_FragCoord.y,i=1./"+var_HEIGHT+";"+
            "vec4 r=vec4(0.,0.,0.,0.);"+
            "for(int u=0;u<5;++u)"+
            "{"+
            "float m=(float(u-2)*"+var_SCALE+"+f)*i;"+
            "vec4 t=texture2D("+var_STEXTURE+",vec2("+var_TEXCOORD+".x,m));"+
            "r+=t*"+var_GAUSSKERNEL+"[u];"+
            "}"+
            "return r;}"+
            "void main()"+
            "{"+
            "if("+var_BLURHORIZONTAL+"==1)"+
            "gl_FragColor=t();else gl_FragColor=r();}";
}
