/*
 * Composites glasses onto a face image in a single pass. Each fragment picks the left or right eye
 * centre, samples the face through a radial refraction around that centre, darkens it by a lens
 * shadow and lays the glasses texture on top. Where any of the three lens masks is set, it then
 * tints the colour with up to three lens colours, rescales its lightness and mixes in an
 * environment reflection. Output alpha is always 1.
 */
package app.makeup.render.shader;

public class LensShader {
    public static String var_VPOSITION="v";
    public static String var_VTEXCOORD="m";
    public static String var_TEXCOORD="y";
    public  static String vertexShader = "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
            "varying vec2 "+var_TEXCOORD+";"+
            "void main(){"+
            var_TEXCOORD+"="+var_VTEXCOORD+","+
            "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
            "}";

    /**
     * These are the eye centres in texture coordinates. Their distance normalises every radial
     * term, for both the refraction and the environment lookup.
     */
    public static String var_LEFT="a";
    public static String var_RIGHT="d";
    public static String var_STEXTURE="i";
    public static String var_SFACEMASKTEXTURE="x";
    public static String var_SSHADOWTEXTURE="w";
    /**
     * In each lens mask, alpha marks that layer's coverage and red weights its second colour. A
     * green value below 0.5 in the first mask selects the left eye centre, and any other value
     * selects the right.
     */
    public static String var_STEXTURELENSEMASK1="f";
    public static String var_STEXTURELENSEMASK2="z";
    public static String var_STEXTURELENSEMASK3="g";
    public static String var_STEXTUREGLASSES="t";
    public static String var_STEXTURELENSE="e";
    public static String var_STEXTUREENV="c";
    /**
     * Each reflection level is multiplied by its layer's mask alpha, and the largest product is
     * the mix amount towards the environment colour.
     */
    public static String var_REFLECTIONLEVEL1="n";
    public static String var_REFLECTIONLEVEL2="u";
    public static String var_REFLECTIONLEVEL3="s";
    /**
     * Only the largest refraction level is used, for both eyes. The sample point is pulled towards
     * the eye centre by the factor 1 - d*level, where d is the distance divided by the eye
     * spacing. Level 0.2 at d 0.25 samples at 95% of the offset.
     */
    public static String var_REFRACTIONLEVEL1="r";
    public static String var_REFRACTIONLEVEL2="o";
    public static String var_REFRACTIONLEVEL3="l";
    public static String var_OPACITYLEVEL1="D";
    public static String var_OPACITYLEVEL2="b";
    public static String var_OPACITYLEVEL3="p";
    /**
     * Only x and y of the rotation move the environment lookup, through sines, so the reflection
     * slides as they change.
     */
    public static String var_ROTATION="P";
    public static String var_LENSECOLOR1="F";
    public static String var_LENSECOLOR2="C";
    public static String var_LENSECOLOR3="Z";
    /**
     * The shadow darkens towards black by shadow alpha times face mask alpha times this level,
     * scaled by 0.15 where a lens is present and 0.3 elsewhere.
     */
    public static String var_SHADOWLEVEL="S";
    public static String var_SECONDLENSECOLOR1="Y";
    public static String var_SECONDLENSECOLOR2="X";
    public static String var_SECONDLENSECOLOR3="W";
    /**
     * Each amount scales its mask's red channel when the lens colour is mixed towards the second
     * colour.
     */
    public static String var_SECONDLENSECOLORAMOUNT1="V";
    public static String var_SECONDLENSECOLORAMOUNT2="U";
    public static String var_SECONDLENSECOLORAMOUNT3="T";
    public static String var_LUM="R";



    /**
     * Q converts RGB to HSL with hue in degrees, so (1, 0.5, 0) gives (30, 1, 0.5), and the
     * one-argument O converts back. The glasses texture is treated as premultiplied and divided by
     * its alpha before mixing. Layers 1, 2 and 3 tint in that order. Lightness then becomes
     * clamp((1 + lens texture red) * L, 0, 1), so red 0.5 raises 0.4 to 0.6. The environment
     * colour keeps its hue and saturation, with its lightness scaled by that value.
     */
    public  static String fragmentShader =
            "precision mediump float;"+
            "varying vec2 "+var_TEXCOORD+";"+
            "uniform sampler2D "+var_STEXTURE+","+var_SFACEMASKTEXTURE+","+var_SSHADOWTEXTURE+","+
                    var_STEXTURELENSEMASK1+","+var_STEXTURELENSEMASK2+","+var_STEXTURELENSEMASK3+","+
                    var_STEXTURELENSE+","+var_STEXTUREGLASSES+","+var_STEXTUREENV+";"+
            "uniform vec2 "+var_LEFT+","+var_RIGHT+";"+
            "uniform float "+var_REFRACTIONLEVEL1+","+var_REFRACTIONLEVEL2+","+var_REFRACTIONLEVEL3+
                    ","+var_REFLECTIONLEVEL1+","+var_REFLECTIONLEVEL2+
                    ","+var_REFLECTIONLEVEL3+","+var_OPACITYLEVEL1+","+var_OPACITYLEVEL2+","+var_OPACITYLEVEL3+";"+
            "uniform vec3 "+var_ROTATION+","+var_LENSECOLOR1+","+var_LENSECOLOR2+","+var_LENSECOLOR3+
                    ","+var_SECONDLENSECOLOR1+","+
                    var_SECONDLENSECOLOR2+","+var_SECONDLENSECOLOR3+";"+
            "uniform float "+var_SECONDLENSECOLORAMOUNT1+","+var_SECONDLENSECOLORAMOUNT2+","+
                    var_SECONDLENSECOLORAMOUNT3+","+var_SHADOWLEVEL+","+var_LUM+";"+
            // RGB -> HSL
            "vec3 Q(vec3 v){"+
            "float m=max(max(v.x,v.y),v.z),y=min(min(v.x,v.y),v.z),x=m-y,f=60./x,i=0.,z=m+y,t=1.-abs(z-1.),w=t>0.?x/t:0.;"+
            "z/=2.;"+
            "if(m==v.x){i=(v.y-v.z)*f;if(i<0.)i+=360.;}"+
            "else if(m==v.y)i=(v.z-v.x)*f+120.;"+
            "else i=(v.x-v.y)*f+240.;"+
            "return vec3(i,w,z);"+
            "}"+
            // HSL -> RGB
            "vec3 O(vec3 v){"+
            "if(v.y==0.)return vec3(v.z);"+
            "float m=v.x/60.,y=m-6.*floor(m/6.),i=m-floor(m),t=(1.-abs(2.*v.z-1.))*v.y,f=t*(1.-abs(m-2.*floor(m/2.)-1.)),w=v.z-t/2.;"+
            "if(y<1.)return vec3(t+w,f+w,w);"+
            "else if(y<2.)return vec3(f+w,t+w,w);"+
            "else if(y<3.)return vec3(w,t+w,f+w);"+
            "else if(y<4.)return vec3(w,f+w,t+w);"+
            "else if(y<5.)return vec3(f+w,w,t+w);"+
            "else return vec3(t+w,w,f+w);"+
            "}"+
            // blends the lens colour (mixed with the second colour) where the lens mask is set
            "vec3 O(vec3 v,vec4 y,float w,vec3 m,vec3 f,float i){"+
            "if(y.w>0.){vec3 t=mix(m,f,y.x*i);v=mix(v,t,y.w*w);}"+
            "return v;"+
            "}"+
            "void main(){"+
            "vec4 v=texture2D("+var_STEXTURELENSE+","+var_TEXCOORD+");"+
            "float m=distance("+var_LEFT+","+var_RIGHT+");"+
            "vec4 R=texture2D("+var_STEXTURELENSEMASK1+","+var_TEXCOORD+"),"+
                    "N=texture2D("+var_STEXTURELENSEMASK2+","+var_TEXCOORD+"),"+
                    "M=texture2D("+var_STEXTURELENSEMASK3+","+var_TEXCOORD+");"+
            "float L=max(max(R.w,N.w),M.w),"+
                    "K=max(max("+var_REFRACTIONLEVEL1+","+var_REFRACTIONLEVEL2+"),"+var_REFRACTIONLEVEL3+"),"+
                    "J=max(max("+var_REFLECTIONLEVEL1+"*R.w,"+var_REFLECTIONLEVEL2+"*N.w),"+var_REFLECTIONLEVEL3+"*M.w);"+
            "vec2 I="+var_TEXCOORD+",H=vec2("+var_TEXCOORD+".x,"+var_TEXCOORD+".y);"+
            "if(R.y<.5){"+
            "float G=distance("+var_TEXCOORD+","+var_LEFT+")/m,E=1.-G*K;"+
            "I="+var_LEFT+"+("+var_TEXCOORD+"-"+var_LEFT+")*E;"+
            "vec2 B=(H-"+var_LEFT+")/m/2.;"+
            "H=vec2(.4+sin("+var_ROTATION+".y/4.),.5+sin(-"+var_ROTATION+".x/2.))+B;"+
            "}else{"+
            "float G=distance("+var_TEXCOORD+","+var_RIGHT+")/m,E=1.-G*K;"+
            "I="+var_RIGHT+"+("+var_TEXCOORD+"-"+var_RIGHT+")*E;"+
            "vec2 B=(H-"+var_RIGHT+")/m/2.;"+
            "H=vec2(.6+sin("+var_ROTATION+".y/4.),.5+sin(-"+var_ROTATION+".x/2.))+B;"+
            "}"+

            "vec3 G=texture2D("+var_STEXTURE+",I).xyz;"+

            "vec4 E=texture2D("+var_STEXTUREGLASSES+","+var_TEXCOORD+");"+

            "float B=texture2D("+var_SFACEMASKTEXTURE+",I).w;"+
            "vec4 A=texture2D("+var_SSHADOWTEXTURE+",I);"+

            "if(A.w>0.){"+
            "if(L>0.)G=mix(G,vec3(0.),A.w*B*.15*"+var_SHADOWLEVEL+");"+
            "else G=mix(G,vec3(0.),A.w*B*.3*"+var_SHADOWLEVEL+");"+
            "}"+
            "if(E.w>0.)G=mix(G,E.xyz/E.w,E.w);"+

            "if(L>0.){"+
            "G=O(G,R,"+var_OPACITYLEVEL1+","+
                    var_LENSECOLOR1+","+var_SECONDLENSECOLOR1+","+var_SECONDLENSECOLORAMOUNT1+");"+
            "G=O(G,N,"+var_OPACITYLEVEL2+","+var_LENSECOLOR2+","+
                    var_SECONDLENSECOLOR2+","+var_SECONDLENSECOLORAMOUNT2+");"+
            "G=O(G,M,"+var_OPACITYLEVEL3+","+var_LENSECOLOR3+","+
                    var_SECONDLENSECOLOR3+","+var_SECONDLENSECOLORAMOUNT3+");"+

            "vec3 q=Q(G);"+
            "float k=clamp((v.x+1.)*q.z,0.,1.);"+
            "G=O(vec3(q.xy,k));"+
            "vec3 j=texture2D("+var_STEXTUREENV+",H).xyz,h=Q(j);"+
            "j=O(vec3(h.xy,h.z*k));"+
            "G=mix(G,j,J);}"+
            "gl_FragColor=vec4(G,1.);}";
}
