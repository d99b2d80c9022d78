/*
 * Renders up to three lipstick layers over a face image. Each fragment converts the face colour to
 * HSL, and each active finish (gloss, shimmer, matte, glitter) proposes a new lightness. The
 * proposals are averaged, RGB is rebuilt with that lightness, and the three lipstick colours are
 * mixed in order. Fragments whose layer alphas sum to 0 are copied unchanged.
 */
package app.makeup.render.shader;

public class MakeupShader {

    public static String var_VPOSITION="v";
    public static String var_VTEXCOORD="t";
    public static String var_TEXCOORD="i";
    public  static String vertexShader = "attribute vec2 "+var_VPOSITION+","+var_VTEXCOORD+";"+
            "varying vec2 "+var_TEXCOORD+";"+
            "void main(){"+
            var_TEXCOORD+"="+var_VTEXCOORD+","+
            "gl_Position=vec4("+var_VPOSITION+",0.,1.);"+
            "}";
    /**
     * In the three lipstick textures, alpha gives each layer's coverage. The blurred lip textures
     * supply local lightness for shimmer and matte, and the noise texture's red channel drives
     * glitter. The mask alpha scales every finish except the glitter amount.
     */
    public static String var_STEXTURE="m";
    public static String var_SLIPSTICKTEXTURE1="z";
    public static String var_SLIPSTICKTEXTURE2="f";
    public static String var_SLIPSTICKTEXTURE3="x";
    public static String var_SNOISETEXTURE="g";
    public static String var_SSHIMMERBLUREDLIPSTEXTURE="y";
    public static String var_SMATTEBLUREDLIPSTEXTURE="c";
    public static String var_SMASKTEXTURE="n";
    /**
     * The glitter amount sets the half-width of the noise window to amount * 0.006, so an amount
     * of 10 gives a window of 0.12.
     */
    public static String var_GLITTERAMOUNT1="Z";
    public static String var_GLITTERAMOUNT2="Y";
    public static String var_GLITTERAMOUNT3="X";
    /**
     * These are RGB colours mixed in after the lightness change. Each is weighted by its coverage
     * times its layer alpha divided by the brightening factor.
     */
    public static String var_LIPSTICKCOLOR1="r";
    public static String var_LIPSTICKCOLOR2="e";
    public static String var_LIPSTICKCOLOR3="w";
    public static String var_SHEENLEVEL1="W";
    public static String var_SHEENLEVEL2="V";
    public static String var_SHEENLEVEL3="U";
    /**
     * Gloss proposes a lightness only when K exceeds var_LUM_THRESHOLD_GLOSS, because that if
     * guards the whole comma expression. With K 0.8, threshold 0.6 and gloss 1 the proposal is 0.8
     * + 0.8*(e^0.3 - 1)*1.2 ≈ 1.14.
     */
    public static String var_GLOSSLEVEL1="s";
    public static String var_GLOSSLEVEL2="a";
    public static String var_GLOSSLEVEL3="l";
    /**
     * Shimmer proposes only when the pixel is less than 0.02 brighter than the blurred lips. Any
     * excess is amplified by 3 times the level when the blurred lightness is above
     * var_LUM_THRESHOLD_SHIMMER and by 1.5 times otherwise. A pixel no brighter than the blur
     * proposes its own lightness.
     */
    public static String var_SHIMMERLEVEL1="o";
    public static String var_SHIMMERLEVEL2="u";
    public static String var_SHIMMERLEVEL3="D";
    /**
     * Glitter adds up to 0.6 times the level, rising linearly across the noise window. With a
     * window of 0.44..0.56, a noise value of 0.53 gives 0.45 times the level.
     */
    public static String var_GLITTERLEVEL1="C";
    public static String var_GLITTERLEVEL2="d";
    public static String var_GLITTERLEVEL3="P";
    public static String var_LUM_THRESHOLD_SHIMMER="L";
    public static String var_LUM_THRESHOLD_GLOSS="M";
    /**
     * This shifts the glitter window centre to 0.5 + var_SIN_ROT * half-width * 10, so the
     * sparkles move as the value changes.
     */
    public static String var_SIN_ROT="K";
    public static String var_ALPHAFACTOR1="Q";
    public static String var_ALPHAFACTOR2="O";
    public static String var_ALPHAFACTOR3="N";
    /**
     * Matte pulls a pixel darker than its blurred surroundings further down by 0.8 times the
     * difference times the level, but only while the result stays above 0. A brighter pixel is
     * pulled down by 0.2 times the difference.
     */
    public static String var_MATTELEVEL1="b";
    public static String var_MATTELEVEL2="p";
    public static String var_MATTELEVEL3="F";
    /**
     * Coverage multiplies the layer weight in the colour mix, so 0 leaves that layer out.
     */
    public static String var_COVERAGE1="T";
    public static String var_COVERAGE2="S";
    public static String var_COVERAGE3="R";



    public static String fragmentShader=
                    "precision mediump float;"+
                    "varying vec2 "+var_TEXCOORD+";"+
                    "uniform sampler2D "+
                    var_STEXTURE+","+var_SLIPSTICKTEXTURE1+","+var_SLIPSTICKTEXTURE2+","+
                    var_SLIPSTICKTEXTURE3+","+var_SSHIMMERBLUREDLIPSTEXTURE+","+var_SMATTEBLUREDLIPSTEXTURE+","+
                    var_SNOISETEXTURE+","+var_SMASKTEXTURE+";"+
                    "uniform vec3 "+var_LIPSTICKCOLOR1+","+var_LIPSTICKCOLOR2+","+var_LIPSTICKCOLOR3+";"+
                    "uniform float "+
                    var_GLOSSLEVEL1+","+var_GLOSSLEVEL2+","+var_GLOSSLEVEL3+","+
                    var_SHIMMERLEVEL1+","+var_SHIMMERLEVEL2+","+var_SHIMMERLEVEL3+","+
                    var_MATTELEVEL1+","+var_MATTELEVEL2+","+var_MATTELEVEL3+","+
                    var_GLITTERLEVEL1+","+var_GLITTERLEVEL2+","+var_GLITTERLEVEL3+","+
                    var_GLITTERAMOUNT1+","+var_GLITTERAMOUNT2+","+var_GLITTERAMOUNT3+","+
                    var_SHEENLEVEL1+","+var_SHEENLEVEL2+","+var_SHEENLEVEL3+","+
                    var_COVERAGE1+","+var_COVERAGE2+","+var_COVERAGE3+","+
                    var_ALPHAFACTOR1+","+var_ALPHAFACTOR2+","+var_ALPHAFACTOR3+","+
                    var_LUM_THRESHOLD_GLOSS+","+var_LUM_THRESHOLD_SHIMMER+","+var_SIN_ROT+";"+

            // RGB -> HSL
            "vec3 J(vec3 i){"+
            "float v=max(max(i.x,i.y),i.z),z=min(min(i.x,i.y),i.z),x=v-z,f=60./x,r=0.,e=v+z,t=1.-abs(e-1.),y=t>0.?x/t:0.;"+
            "e/=2.;"+
            "if(v==i.x){r=(i.y-i.z)*f;if(r<0.)r+=360.;}"+
            "else if(v==i.y)r=(i.z-i.x)*f+120.;"+
            "else r=(i.x-i.y)*f+240.;"+
            "return vec3(r,y,e);"+
            "}"+
            // HSL -> RGB
            "vec3 I(vec3 i){"+
            "if(i.y==0.)return vec3(i.z);"+
            "float v=i.x/60.,r=v-6.*floor(v/6.),f=v-floor(v),m=(1.-abs(2.*i.z-1.))*i.y,y=m*(1.-abs(v-2.*floor(v/2.)-1.)),z=i.z-m/2.;"+
            "if(r<1.)return vec3(m+z,y+z,z);"+
            "else if(r<2.)return vec3(y+z,m+z,z);"+
            "else if(r<3.)return vec3(z,m+z,y+z);"+
            "else if(r<4.)return vec3(z,y+z,m+z);"+
            "else if(r<5.)return vec3(y+z,z,m+z);"+
            "else return vec3(m+z,z,y+z);"+
            "}"+
            // mixes the lipstick colour in by mask and coverage
            "vec3 I(vec3 v,vec3 z,float i,float y){"+
            "if(i>0.)return mix(v,z,y*i);"+
            "else return v;"+
            "}"+

            "float H(float i){"+
            "return.5+"+var_SIN_ROT+"*i*10.;"+
            "}"+
            "void main(){"+
            "vec3 v=texture2D("+var_STEXTURE+","+var_TEXCOORD+").xyz,t=J(v);"+
            "float K=t.z,"+
            "W=texture2D("+var_SLIPSTICKTEXTURE1+","+var_TEXCOORD+").w*"+var_ALPHAFACTOR1+","+
            "V=texture2D("+var_SLIPSTICKTEXTURE2+","+var_TEXCOORD+").w*"+var_ALPHAFACTOR2+","+
            "U=texture2D("+var_SLIPSTICKTEXTURE3+","+var_TEXCOORD+").w*"+var_ALPHAFACTOR3+","+
            "G=W+V+U,"+
            "E=texture2D("+var_SMASKTEXTURE+","+var_TEXCOORD+").w;"+

            "if(G==0.){"+
            "gl_FragColor=vec4(v,1.);"+
            "return;"+
            "}"+
            "float B=max(max(W*"+var_SHIMMERLEVEL1+",V*"+var_SHIMMERLEVEL2+"),U*"+var_SHIMMERLEVEL3+")*E,"+
            "A=max(max(W*"+var_GLOSSLEVEL1+",V*"+var_GLOSSLEVEL2+"),U*"+var_GLOSSLEVEL3+")*E,"+
            "q=max(max(W*"+var_GLITTERLEVEL1+",V*"+var_GLITTERLEVEL2+"),U*"+var_GLITTERLEVEL3+")*E,"+
            "k=max(max(W*"+var_GLITTERAMOUNT1+",V*"+var_GLITTERAMOUNT2+"),U*"+var_GLITTERAMOUNT3+"),"+
            "j=max(max(W*"+var_MATTELEVEL1+",V*"+var_MATTELEVEL2+"),U*"+var_MATTELEVEL3+")*E;"+


            "t=J(v);"+
            "float h,ab=0.,ac=0.;"+

            "if(A>0.){"+
            "float ad=1.;"+
            "if(K>"+var_LUM_THRESHOLD_GLOSS+")ad=exp((K-"+var_LUM_THRESHOLD_GLOSS+")*A*1.5),"+
            "ab+=K+K*(ad-1.)*1.2,"+
            "ac+=1.;"+
            "}"+

            "if(B>0.){"+
            "vec3 ae=texture2D("+var_SSHIMMERBLUREDLIPSTEXTURE+","+var_TEXCOORD+").xyz,af=J(ae);"+
            "float ag=K-af.z;"+
            "if(ag<.02){"+
            "if(af.z>"+var_LUM_THRESHOLD_SHIMMER+"){"+
            "if(ag>0.)ab+=K+B*3.*ag;"+
            "else ab+=K;"+
            "ac+=1.;"+
            "}else{"+
            "if(ag>0.)ab+=K+B*1.5*ag;"+
            "else ab+=K;"+
            "ac+=1.;"+
            "}"+
            "}"+
            "}"+

            "if(j>0.){"+
            "vec3 ah=texture2D("+var_SMATTEBLUREDLIPSTEXTURE+","+var_TEXCOORD+").xyz;"+
            "float ai=J(ah).z,aj=K-ai;"+
            "if(aj<0.){"+
            "if(K+aj*.8*j>0.)ab+=K+aj*.8*j;"+
            "}else ab+=K-aj*.2*j;"+
            "ac+=1.;}"+

            "if(q>0.){"+
            "vec3 ak=texture2D("+var_SNOISETEXTURE+","+var_TEXCOORD+").xyz;"+
            "float al=0.,am=ak.x,an=k*.006,ao=H(an);"+
            "if(am>ao-an&&am<ao+an)"+
            "al=.6*q*(am-ao+an)/(2.*an),"+
            "ab+=K+K*al,"+
            "ac+=1.;"+
            "}"+
            "float ap=K;"+
            "if(ac>0.)ap=ab/ac;"+
            "float aq=ap==0.?1.:max(ap/K*ap/K,1.);"+
            "t=vec3(t.xy,clamp(ap,0.,1.));"+
            "v=I(t);"+
            "v=I(v,"+var_LIPSTICKCOLOR1+",W/aq,"+var_COVERAGE1+");"+
            "v=I(v,"+var_LIPSTICKCOLOR2+",V/aq,"+var_COVERAGE2+");"+
            "v=I(v,"+var_LIPSTICKCOLOR3+",U/aq,"+var_COVERAGE3+");"+
            "gl_FragColor=vec4(v,1.);"+
            "}";
}
