/*
 * Holds the GLSL and uniform names for the eyeshadow pass, which recolours a face image under ten
 * masks, five for the upper lid and five for the lower. The vertex shader forwards a screen
 * coordinate and separate upper and lower mask coordinates. The fragment shader bends the mask
 * coordinates inside the socket region, adjusts lightness, then blends each layer's colour in
 * turn. Per-layer levels, amounts, sizes, coverages and alpha factors are five-element float
 * arrays indexed by layer; colours are one vec3 per layer.
 */
package app.makeup.render.shader;

public class EyeshadowShader {

	// GLSL identifiers of the shader's attributes, varyings, samplers and uniforms
	static public String var_STEXTURE = "x";
	/**
	 * Only the alpha of each mask is read, times the matching alpha-factor element. Lower masks
	 * are sampled at the bent lower coordinate, upper masks at the bent upper one.
	 */
	static public String var_STEXTURELOWER1 = "o";
	static public String var_STEXTURELOWER2 = "r";
	static public String var_STEXTURELOWER3 = "u";
	static public String var_STEXTURELOWER4 = "n";
	static public String var_STEXTURELOWER5 = "s";
	static public String var_STEXTUREUPPER1 = "c";
	static public String var_STEXTUREUPPER2 = "g";
	static public String var_STEXTUREUPPER3 = "e";
	static public String var_STEXTUREUPPER4 = "l";
	static public String var_STEXTUREUPPER5 = "a";
	/**
	 * Matte counts only where the current lightness minus this blur's lightness lies within ±0.1.
	 * The difference is added times 0.4 * level if negative and 0.2 * level if positive, so -0.05
	 * at level 1 adds -0.02.
	 */
	static public String var_SMATTEBLUREDTEXTURE = "w";
	/**
	 * Shimmer counts only where the original's lightness exceeds this blur's by less than 0.02.
	 * Above the shimmer threshold the gap is scaled by 6 if positive and by 1 if negative,
	 * otherwise by 4 and 0.5. A gap of 0.01 at level 1 above threshold adds 0.06.
	 */
	static public String var_SSHIMMERBLUREDTEXTURE = "D";
	static public String var_SORIGINALTEXTURE = "p";
	static public String var_SNOISETEXTURE = "b";
	static public String var_TEXCOORD = "i";
	static public String var_VTEXCOORDLOWER = "m";
	static public String var_VTEXCOORDUPPER = "t";
	static public String var_VPOSITION = "v";
	static public String var_VTEXCOORD = "f";
	static public String var_TEXCOORDUPPER = "y";
	static public String var_TEXCOORDLOWER = "z";
	/**
	 * For gloss, shimmer and matte the strongest layer wins: each takes the maximum of weighted
	 * mask alpha times level, per lid and then across both lids.
	 */
	static public String var_GLOSSLEVELLOWER =  "P";
	static public String var_GLOSSLEVELUPPER =  "d";
	static public String var_SHIMMERLEVELLOWER =  "C";
	static public String var_SHIMMERLEVELUPPER =  "F";
	static public String var_MATTELEVELLOWER =  "Y";
	static public String var_MATTELEVELUPPER =  "Z";
	/**
	 * Glitter strength is level times the layer's mask alpha. A hit raises the glitter colour's
	 * lightness by (1 + strength), clamped to 1, and mixes it in by mask alpha times strength.
	 */
	static public String var_GLITTERLEVELLOWER =  "W";
	static public String var_GLITTERLEVELUPPER =  "X";
	static public String var_GLITTERSIZELOWER =  "H";
	static public String var_GLITTERSIZEUPPER =  "I";
	static public String var_COLORLOWER1 =  "k";
	static public String var_COLORLOWER2 =  "j";
	static public String var_COLORLOWER3 =  "h";
	static public String var_COLORLOWER4 =  "ab";
	static public String var_COLORLOWER5 =  "ac";
	static public String var_COLORUPPER1 =  "G";
	static public String var_COLORUPPER2 =  "E";
	static public String var_COLORUPPER3 =  "B";
	static public String var_COLORUPPER4 =  "A";
	static public String var_COLORUPPER5 =  "q";
	static public String var_GLITTERCOLORLOWER1 =  "N";
	static public String var_GLITTERCOLORLOWER2 =  "M";
	static public String var_GLITTERCOLORLOWER3 =  "L";
	static public String var_GLITTERCOLORLOWER4 =  "K";
	static public String var_GLITTERCOLORLOWER5 =  "J";
	static public String var_GLITTERCOLORUPPER1 =  "T";
	static public String var_GLITTERCOLORUPPER2 =  "S";
	static public String var_GLITTERCOLORUPPER3 =  "R";
	static public String var_GLITTERCOLORUPPER4 =  "Q";
	static public String var_GLITTERCOLORUPPER5 =  "O";
	static public String var_GLITTERAMOUNTLOWER =  "U";
	static public String var_GLITTERAMOUNTUPPER =  "V";
	/**
	 * The second colour replaces the base colour as co, the squared ratio of new to old lightness
	 * (never below 1), rises. It is fully reached at co = 1 + 0.4 / amount, so amount 2 and co 1.1
	 * give a half mix.
	 */
	static public String var_SECONDCOLORLOWER1 =  "ai";
	static public String var_SECONDCOLORLOWER2 =  "aj";
	static public String var_SECONDCOLORLOWER3 =  "ak";
	static public String var_SECONDCOLORLOWER4 =  "al";
	static public String var_SECONDCOLORLOWER5 =  "am";
	static public String var_SECONDCOLORUPPER1 =  "ad";
	static public String var_SECONDCOLORUPPER2 =  "ae";
	static public String var_SECONDCOLORUPPER3 =  "af";
	static public String var_SECONDCOLORUPPER4 =  "ag";
	static public String var_SECONDCOLORUPPER5 =  "ah";
	/**
	 * The layer colour mixes in by coverage * mask alpha / co, so brightened pixels take less
	 * colour: coverage 1, alpha 0.5 and co 1.25 give 0.4.
	 */
	static public String var_COVERAGEUPPER =  "ax";
	static public String var_COVERAGELOWER =  "ay";
	static public String var_ALPHAFACTORUPPER =  "az";
	static public String var_ALPHAFACTORLOWER =  "ba";
	static public String var_LUM_THRESHOLD_SHIMMER =  "bb";
	/**
	 * Gloss adds a term only when the original's lightness exceeds this threshold. With lightness
	 * 0.8, threshold 0.6 and level 1, exp(0.3) ≈ 1.35 makes the term 1.525 times the current
	 * lightness.
	 */
	static public String var_LUM_THRESHOLD_GLOSS =  "bc";
	static public String var_SECONDCOLORAMOUNTLOWER =  "ao";
	static public String var_SECONDCOLORAMOUNTUPPER =  "an";
	/**
	 * Warp bounds, used as in the composite pass: the upper coordinate bends for x strictly
	 * between its corners and y between its socket and 1, the lower one for y between 0 and its
	 * socket.
	 */
	static public String var_LOWEROUTERCORNERX =  "at";
	static public String var_LOWERINNERCORNERX =  "au";
	static public String var_LOWERSOCKETY =  "aq";
	static public String var_UPPEROUTERCORNERX =  "ar";
	static public String var_UPPERINNERCORNERX =  "as";
	static public String var_UPPERSOCKETY =  "ap";
	static public String var_KUPPER =  "av";
	static public String var_KLOWER =  "aw";
	/**
	 * Shifts every glitter threshold by SIN_ROT * width * 10. With width 0.2, SIN_ROT 0.05 and
	 * offset 0.5, the centre moves to 0.6, so noise between 0.4 and 0.8 sparkles.
	 */
	static public String var_SIN_ROT =  "bd";

	/**
	 * Sends position v to gl_Position and copies the screen coordinate f and the upper t and lower
	 * m mask coordinates to varyings i, y and z.
	 */
	static public String vertexShader = "attribute vec2 v,f,t,m;varying vec2 i,y,z;void main(){i=f,y=t,z=m,gl_Position=vec4(v,0.,1.);}";
	/**
	 * When all ten mask alphas are 0 the input colour is returned untouched. Otherwise gloss,
	 * shimmer and matte each yield a lightness, and their mean replaces the pixel's. Layers are
	 * then blended in a fixed order, each seeing the previous result. Glitter fires where noise,
	 * tiled by size, lies within ±width of the layer threshold, with width = amount * 0.01 * size
	 * (amount 10, size 2 gives 0.2). It ramps from 0 to 0.6 * level * mask alpha, and the offsets
	 * 0.167 to 0.833 give each layer its own band.
	 */
	static public String fragmentShader = "precision mediump float;varying vec2 i,y,z;uniform sampler2D x,c,g,e,l,a,o,r,u,n,s,D,w,p,b;uniform float d[5],P[5],F[5],C[5],Z[5],Y[5],X[5],W[5],V[5],U[5];uniform vec3 T,S,R,Q,O,N,M,L,K,J;uniform float I[5],H[5];uniform vec3 G,E,B,A,q,k,j,h,ab,ac,ad,ae,af,ag,ah,ai,aj,ak,al,am;uniform float an[5],ao[5],ap,aq,ar,as,at,au,av,aw,ax[5],ay[5],az[5],ba[5],bb,bc,bd;vec3 be(vec3 a){float v=max(max(a.x,a.y),a.z),f=min(min(a.x,a.y),a.z),y=v-f,b=60./y,i=0.,e=v+f,t=1.-abs(e-1.),z=t>0.?y/t:0.;e/=2.;if(v==a.x){i=(a.y-a.z)*b;if(i<0.)i+=360.;}else if(v==a.y)i=(a.z-a.x)*b+120.;else i=(a.x-a.y)*b+240.;return vec3(i,z,e);}vec3 bf(vec3 a){if(a.y==0.)return vec3(a.z);float v=a.x/60.,f=v-6.*floor(v/6.),i=v-floor(v),t=(1.-abs(2.*a.z-1.))*a.y,y=t*(1.-abs(v-2.*floor(v/2.)-1.)),z=a.z-t/2.;if(f<1.)return vec3(t+z,y+z,z);else if(f<2.)return vec3(y+z,t+z,z);else if(f<3.)return vec3(z,t+z,y+z);else if(f<4.)return vec3(z,y+z,t+z);else if(f<5.)return vec3(y+z,z,t+z);else return vec3(t+z,z,y+z);}float be(float a,float v){return v+bd*a*10.;}float be(vec2 a,float v,float t,float z,float f){if(v>0.){vec2 i=vec2(a.x/z,a.y/z);vec3 m=texture2D(b,i).xyz;float r=0.,y=m.x,ba=t*.01*z,X=be(ba,f);if(y>X-ba&&y<X+ba)r=.6*v*(y-X+ba)/(2.*ba);return r;}else return 0.;}vec3 be(vec2 a,vec3 v,vec3 z,vec3 f,float y,float b,float x,float i,float t,float r,vec3 e,float X,float W){if(b>0.){vec3 m=z;if(y>0.){float n=.4/y,V=0.;if(x>1.){if(x>n+1.)V=1.;else V=(x-1.)/n;}m=mix(z,f,V);}v=mix(v,m,i*b/x);if(t>0.){float V=be(a,t*b,r,X,W);if(V>0.){vec3 n=be(e);float U=clamp(n.z*(1.+V),0.,1.);e=bf(vec3(n.xy,U));v=mix(v,e,b*V);}}return v;}else return v;}float be(float a,float v,float f,float z,float i,float b[5]){return max(max(max(max(a*b[0],v*b[1]),f*b[2]),z*b[3]),i*b[4]);}vec3 bf(vec3 av,vec2 v,vec2 z,float b,float f){lowp vec2 y=v,t=z;if(v.x>ar&&v.x<as&&v.y>ap&&v.y<1.)y=vec2(v.x,v.y+(v.y-ap)*b*(v.x-ar)*(v.x-as)),y.y=clamp(y.y,0.,1.);if(z.x>at&&z.x<au&&z.y<aq&&z.y>0.)t=vec2(z.x,z.y+(z.y-aq)*f*(z.x-at)*(z.x-au)),t.y=clamp(t.y,0.,1.);float m=texture2D(c,y).w*az[0],x=texture2D(g,y).w*az[1],bg=texture2D(e,y).w*az[2],bh=texture2D(l,y).w*az[3],bi=texture2D(a,y).w*az[4],bj=texture2D(o,t).w*ba[0],bk=texture2D(r,t).w*ba[1],bl=texture2D(u,t).w*ba[2],bm=texture2D(n,t).w*ba[3],bn=texture2D(s,t).w*ba[4],bo=m+x+bg+bh+bi+bj+bk+bl+bm+bn;if(bo==0.)return av;vec3 bp=be(av);float bq=bp.z;vec3 br=texture2D(p,i).xyz,bs=be(br);float bt=bs.z,bu,bv=be(m,x,bg,bh,bi,F),bw=be(bj,bk,bl,bm,bn,C),bx=be(m,x,bg,bh,bi,Z),by=be(bj,bk,bl,bm,bn,Y),bz=be(m,x,bg,bh,bi,d),ca=be(bj,bk,bl,bm,bn,P),cb=max(bv,bw),cc=max(bz,ca),cd=max(bx,by),ce=0.,cf=0.;if(cc>0.){float cg=1.;if(bt>bc)cg=exp((bt-bc)*1.5*cc),ce+=bq+bq*(cg-1.)*1.5,cf+=1.;}if(cb>0.){vec3 ch=texture2D(D,i).xyz,ci=be(ch);float cj=bt-ci.z;if(cj<.02){if(ci.z>bb){if(cj>0.)ce+=bq+cb*6.*cj;else ce+=bq+cb*cj;cf+=1.;}else{if(cj>0.)ce+=bq+cb*4.*cj;else ce+=bq+cb*.5*cj;cf+=1.;}}}if(cd>0.){vec3 ck=texture2D(w,i).xyz;float cl=be(ck).z,cm=bq-cl;if(cm>-.1&&cm<.1){if(cm<0.)ce+=bq+cm*.4*cd;else ce+=bq+cm*.2*cd;cf+=1.;}}float cn=bq;if(cf>0.)cn=ce/cf;float co=max(cn/bq*cn/bq,1.);bp=vec3(bp.xy,clamp(cn,0.,1.));av=bf(bp);av=be(y,av,G,ad,an[0],m,co,ax[0],X[0],V[0],T,I[0],.167);av=be(y,av,E,ae,an[1],x,co,ax[1],X[1],V[1],S,I[1],.333);av=be(y,av,B,af,an[2],bg,co,ax[2],X[2],V[2],R,I[2],.5);av=be(y,av,A,ag,an[3],bh,co,ax[3],X[3],V[3],Q,I[3],.667);av=be(y,av,q,ah,an[4],bi,co,ax[4],X[4],V[4],O,I[4],.833);av=be(t,av,k,ai,ao[0],bj,co,ay[0],W[0],U[0],N,H[0],.167);av=be(t,av,j,aj,ao[1],bk,co,ay[1],W[1],U[1],M,H[1],.333);av=be(t,av,h,ak,ao[2],bl,co,ay[2],W[2],U[2],L,H[2],.5);av=be(t,av,ab,al,ao[3],bm,co,ay[3],W[3],U[3],K,H[3],.667);av=be(t,av,ac,am,ao[4],bn,co,ay[4],W[4],U[4],J,H[4],.833);return av;}void main(){lowp vec3 a=texture2D(x,i).xyz;a=bf(a,y,z,av,aw);gl_FragColor=vec4(a,1.);}";

}
