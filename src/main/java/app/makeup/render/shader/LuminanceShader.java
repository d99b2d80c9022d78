/*
 * Writes each texel's HSL lightness, (max + min) / 2 of its RGB, into alpha over black, so (1,
 * 0.5, 0) gives alpha 0.5. The helper also computes hue and saturation, but only lightness is
 * kept.
 */
package app.makeup.render.shader;

public class LuminanceShader {

    public static String var_VPOSITION="v";
    public static String var_TEXCOORD="z";


    /**
     * The x term uses the literal v, so this only compiles while var_VPOSITION stays "v". The
     * mapping turns clip space -1..1 into texture space 0..1.
     */
    public  static String vertexShader="attribute vec2 "+var_VPOSITION+";"+
            "varying vec2 "+var_TEXCOORD+";"+
            "void main()"+
            "{"+
            ""+var_TEXCOORD+"=vec2((v.x+1.)/2."+
            ",("+var_VPOSITION+".y+1.)/2.),"+
            "gl_Position=vec4("+var_VPOSITION+",0.,1.)"+
            ";"+
            "}";

    public static String var_STEXTURE="m";

    public static String fragmentShader=
                            "precision mediump float;"+
                            "varying vec2 "+var_TEXCOORD+";"+
                            "uniform sampler2D "+var_STEXTURE+";"+
                            // RGB -> HSL
                            "vec3 n(vec3 v){"+
                            "float m=max(max(v.x,v.y),v.z),z=min(min(v.x,v.y),v.z),n=m-z,x=60./n,i=0.,y=m+z,r=1.-abs(y-1.),g=r>0.?n/r:0.;"+
                            "y/=2.;"+
                            "if(m==v.x){i=(v.y-v.z)*x;if(i<0.)i+=360.;}"+
                            "else if(m==v.y)i=(v.z-v.x)*x+120.;"+
                            "else i=(v.x-v.y)*x+240.;"+
                            "return vec3(i,g,y);"+
                            "}"+

                            "void main(){"+

                            "lowp vec3 v=texture2D("+var_STEXTURE+","+var_TEXCOORD+").xyz;"+
                            "gl_FragColor=vec4(0.,0.,0.,n(v).z);"+
                            "}";
}
