/*
 * Reshapes the face outline by warping texture coordinates through eight pairs of contour points.
 * For each index the coordinate is warped around the left point, pushed relative to the direction
 * of its right partner, and then around the right point relative to the left. Every step feeds the
 * next, so the order of indices affects the result. The final coordinate samples the source
 * texture.
 */
package app.makeup.render.shader;

public class FaceContourShader {
    public static String var_VPOSITION="v";

    public static String var_VTEXCOORD="f";
    public static String var_TEXCOORD="n";
    public static String var_TEXTURE="m";
    public static String var_ASPECTRATIO="y";
    public static String var_LEFTCONTOURPOINTS="g";
    public static String var_RIGHTCONTOURPOINTS="e";
    public static String var_RADIUS="N";
    public static String var_DELTAARRAY="s";


    public  static String vertexShader =
                            "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
                            "varying vec2 "+var_TEXCOORD+";"+
                            "void main(){"+
                            var_TEXCOORD+"="+var_VTEXCOORD+","+
                            "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
                            "}";

    /**
     * The define ends with \n because a preprocessor directive runs to the end of its line and the
     * rest of the source has no line breaks. The two point arrays and var_DELTAARRAY must each be
     * uploaded with NUMBER_OF_CONTROL_POINTS entries. In t the falloff is r/(r + (x - delta)^2)
     * with r = radius^2 - x^2. r is positive whenever x < radius, so the division is defined, and
     * the falloff reaches 0 at the rim. For radius 0.1, x 0 and delta 0.02 it is 0.01/0.0104 ≈
     * 0.96, a shift of about 0.019 against the direction to the partner point.
     */
    public static String fragmentShader =
                            "#define NUMBER_OF_CONTROL_POINTS 8\n"+
                            "precision mediump float;"+
                            "varying vec2 "+var_TEXCOORD+";"+
                            "uniform sampler2D "+var_TEXTURE+";"+
                            "uniform float " +var_RADIUS+","+var_ASPECTRATIO+";"+
                            "uniform vec2 "+var_LEFTCONTOURPOINTS+"[NUMBER_OF_CONTROL_POINTS],"+
                            var_RIGHTCONTOURPOINTS+"[NUMBER_OF_CONTROL_POINTS];"+
                            "uniform float "+var_DELTAARRAY+"[NUMBER_OF_CONTROL_POINTS];"+
                            // shifts coordinates near a contour point away from it, towards its opposite point
                            "vec2 t("+
                                    "vec2 v,vec2 f,vec2 N,float y,float m,float s){"+
                                    "vec2 n=v,"+
                                    "g=vec2(v.x*s,v.y),"+
                                    "e=vec2(f.x*s,f.y),"+
                                    "i=vec2(N.x*s,N.y);"+
                                    "float x=distance(g,e);"+
                                    "if(x<y){"+
                                    "vec2 t=normalize(i-e);"+
                                    "float r=y*y-x*x,"+
                                    "O=r/(r+(x-m)*(x-m));"+
                                    "n=g-O*m*t;"+
                                    "n=vec2(n.x/s,n.y);"+
                                    "}"+
                                    "return n;"+
                                    "}"+

                            "void main(){"+
                            "vec2 v="+var_TEXCOORD+";"+
                            "for(int f=0;f<NUMBER_OF_CONTROL_POINTS;f++)"+
                            "v=t(v,"+var_LEFTCONTOURPOINTS+"[f],"+
                                var_RIGHTCONTOURPOINTS+"[f],"+var_RADIUS+","+var_DELTAARRAY+"[f],"+var_ASPECTRATIO+"),"+
                            "v=t(v,"+var_RIGHTCONTOURPOINTS+"[f],"+
                                var_LEFTCONTOURPOINTS+"[f],"+var_RADIUS+","+var_DELTAARRAY+"[f],"+var_ASPECTRATIO+");"+
                            "gl_FragColor=texture2D("+var_TEXTURE+",v);"+
                            "}";
}
