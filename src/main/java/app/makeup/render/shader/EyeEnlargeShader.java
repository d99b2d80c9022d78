/*
 * Enlarges both eyes by warping the texture coordinates of a full-frame quad. Each fragment is
 * first remapped around the left eye centre, and that result is then remapped around the right eye
 * centre. The final coordinate samples the source texture, and both eyes share one radius and one
 * strength.
 */
package app.makeup.render.shader;

public class EyeEnlargeShader {

    public static String var_VPOSITION="v";
    public static String var_VTEXCOORD="f";
    public static String var_TEXCOORD="m";
    public static String var_TEXTURE="s";
    public static String var_ASPECTRATIO="y";
    public static String var_LEFTEYECENTER="e";
    public static String var_RIGHTEYECENTER="t";
    public static String var_SCALERATIO="g";
    public static String var_RADIUS="o";

    public  static String vertexShader =
                    "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
                    "varying vec2 "+var_TEXCOORD+";"+
                    "void main(){"+
                    var_TEXCOORD+"="+var_VTEXCOORD+","+
                    "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
                    "}";


    /**
     * Inside the radius the sample point becomes centre + (1 - strength*(e/radius - 1)^2) *
     * offset. The factor is 1 - strength at the middle and 1 at the rim, so the warp has no seam.
     * With strength 0.2, radius 0.1 and e 0.05 the factor is 0.95. The x axis is multiplied by the
     * aspect ratio before measuring and divided again afterwards, so radius and centres must be in
     * texture space.
     */
    public static String fragmentShader =
                            "precision highp float;"+
                            "varying vec2 "+var_TEXCOORD+";"+
                            "uniform sampler2D "+var_TEXTURE+";"+

                            "uniform float "+var_SCALERATIO+","+var_RADIUS+";"+
                            "uniform vec2 "+var_LEFTEYECENTER+","+var_RIGHTEYECENTER+";"+
                            "uniform float "+var_ASPECTRATIO+";"+

                            // pulls texture coordinates within the radius towards the eye centre
                            "vec2 n("+
                            "vec2 v,vec2 f,float y,float m,float g){"+
                            "vec2 s=f,"+
                            "o=vec2(f.x*g,f.y),"+
                            "n=vec2(v.x*g,v.y);"+
                            "float e=distance(o,n);"+
                            "if(e<y){"+
                            "float x=1.-m*(e/y-1.)*(e/y-1.);"+
                            "s=n+x*(o-n);"+
                            "s=vec2(s.x/g,s.y);"+
                            "}"+

                            "return s;"+
                            "}"+


                            "void main(){"+
                            "vec2 v=n("+var_LEFTEYECENTER+","+
                            var_TEXCOORD+","+var_RADIUS+","+var_SCALERATIO+","+var_ASPECTRATIO+");"+
                            "v=n("+var_RIGHTEYECENTER+",v,"+var_RADIUS+","+var_SCALERATIO+","+var_ASPECTRATIO+");"+
                            "gl_FragColor=texture2D("+var_TEXTURE+",v);"+
                            "}";
}
