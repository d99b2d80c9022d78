/*
 * Scores each texel as skin against a reference YCbCr colour. It writes a loose score to red, a
 * strict score to green, and luminance relative to the reference, clamped to 0..1, to blue.
 */
package app.makeup.render.shader;

public class SkinDetectionShader {
    public static String var_VPOSITION = "v";
    public static String var_VTEXCOORD = "f";
    public static String var_TEXCOORD = "m";
    public static String var_STEXTURE = "x";
    public static String var_SKINYUV = "s";


    public  static String vertexShader =
            "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
                    "varying vec2 "+var_TEXCOORD+";"+
                    "void main(){"+
                    var_TEXCOORD+"="+var_VTEXCOORD+","+
                    "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
                    "}";

    /**
     * The string names m, x and s literally, so it matches only while the fields keep those
     * values. Luma uses the BT.601 weights, and texels brighter than the reference luma minus 0.1
     * score 1 on both channels. Otherwise a score is 1 inside the inner box, 0 beyond the outer
     * box, and linear in |dCb| + |dCr| between them. The loose limits 0.02 and 0.5 give 0.5 at a
     * sum of 0.52.
     */
    public static String fragmentShader= "precision mediump float;" +
            "varying vec2 m;" +
            "uniform sampler2D x;" +
            "uniform vec3 s;" +
            // RGB -> YCbCr
            "vec3 a(vec3 v){" +
            "float m=v.x," +
            "f=v.y," +
            "x=v.z," +
            "z=.299*m+.587*f+.114*x," +
            "r=(x-z)*.565+.5," +
            "n=(m-z)*.713+.5;" +
            "return vec3(z,r,n);" +
            "}" +
            // skin likelihood from the chroma distance to the reference skin colour
            "float a(vec3 v,float x,float z,float m,float y){" +
            "float a=abs(v.y-s.y)," +
            "f=abs(v.z-s.z);" +
            "if(a<x&&f<z)" +
            "return 1.;" +
            "if(a>m||f>y)" +
            "return 0.;" +
            "float r=-1./(m+y-x-z)," +
            "n=-r*(m+y)," +
            "g=a+f;" +
            "return r*g+n;" +
            "}" +
            "void main(){" +
            "vec3 v=a(texture2D(x,m).xyz);" +
            "float r=1.," +
            "f=0.;" +
            "if(v.x>s.x-.1)" +
            "r=1.," +
            "f=1.;" +
            "else " +
            "r=a(v,.02,.02,.5,.5)," +
            "f=a(v,.03,.03,.12,.12);" +
            "float n=clamp(v.x/s.x,0.,1.);" +
            "gl_FragColor=vec4(r,f,n,1.);" +
            "}";

}
