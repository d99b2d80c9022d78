/*
 * Runs a one-direction 5-tap Gaussian blur that reads only a texture's alpha and writes it as
 * alpha over black. The vertex stage maps clip space -1..1 to texture space 0..1. The fragment
 * stage blurs along x when var_BLURHORIZONTAL is 1 and along y otherwise, so a full 2D blur takes
 * two draws, the second reading the first's output.
 */
package app.makeup.render.shader;

public class GaussianBlurAlphaShader {

    public static String var_VPOSITION="f";
    public static String var_TEXCOORD="i";


    /**
     * The body names the attribute with the literal f, so it only compiles while var_VPOSITION
     * stays "f".
     */
    public  static String vertexShader =
                    "attribute vec2 "+var_VPOSITION+";"+
                    "varying vec2 "+var_TEXCOORD+";"+
                    "void main()"+
                    "{"+
                    var_TEXCOORD+"=vec2((f.x+1.)/2.,"+
                    "(f.y+1.)/2.),"+
                    "gl_Position=vec4("+var_VPOSITION+",0.,"+
                    "1.);"+
                    "}";

    public static String var_STEXTURE="m";
    public  static String var_WIDTH="v";
    public static String var_HEIGHT="x";
    public static String var_SCALE="y";
    public static String var_BLURHORIZONTAL="r";
    public static String var_GAUSSKERNEL="g";


    /**
     * Each tap sits at gl_FragCoord plus (u-2)*var_SCALE pixels for u = 0..4 and is divided by the
     * width or height to reach texture space, which assumes the target has that size. With width
     * 100, scale 1 and fragment x 10.5 the samples are at 0.085, 0.095, 0.105, 0.115 and 0.125.
     * The weights are not normalised here, so the output is the blurred alpha times their sum.
     */
    public static String fragmentShader =
                            "precision mediump float;"+
                            "varying vec2 "+var_TEXCOORD+";"+
                            "uniform int "+var_BLURHORIZONTAL+";"+
                            "uniform float "+var_WIDTH+","+var_HEIGHT+";"+
                            "uniform sampler2D "+var_STEXTURE+";"+
                            "uniform float "+var_GAUSSKERNEL+"[5],"+var_SCALE+";"+

                    // horizontal pass over the alpha channel
                    "float t(){"+

                            "float r=gl_FragCoord.x,x=1./"+var_WIDTH+",f=0.;"+
                                    "for(int u=0;u<5;++u){"+
                                    "float n=(float(u-2)*"+var_SCALE+"+r)*x;"+
                                    "f+=texture2D("+var_STEXTURE+","+
                                    "vec2(n,"+var_TEXCOORD+".y)).w*"+var_GAUSSKERNEL+"[u];"+
                                    "}"+
                                    "return f;"+
                                    "}"+
                                    // vertical pass over the alpha channel
                                    "float n(){"+
                                    "float r=gl_FragCoord.y,f=1./"+var_HEIGHT+",v=0.;"+
                                    "for(int u=0;u<5;++u){"+
                                    "float n=(float(u-2)*"+var_SCALE+"+r)*f;"+
                                    "v+=texture2D("+var_STEXTURE+","+
                                    "vec2("+var_TEXCOORD+".x,n"+
                                    ")).w*"+var_GAUSSKERNEL+"[u];"+
                                    "}"+
                                    "return v;"+
                                    "}"+
                                    "void main(){"+
                                    "if("+var_BLURHORIZONTAL+"==1)"+
                                    "gl_FragColor=vec4(0.,0.,0.,t());"+
                                    "else " +
                                    "gl_FragColor=vec4(0.,0.,0.,n());"+

                                    "}";

}
