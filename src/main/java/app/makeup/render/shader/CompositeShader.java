/*
 * Builds one coverage mask from ten eyeshadow mask textures, sampled at a left-eye and a right-eye
 * pair of upper and lower coordinates. The fragment shader bends each coordinate inside its socket
 * region, takes the highest alpha over all masks and writes it to both blue and alpha.
 */
package app.makeup.render.shader;

public class CompositeShader {

	// GLSL identifiers of the shader's attributes, varyings, samplers and uniforms
	static public String var_STEXTUREUPPER1 = "a";
	static public String var_STEXTUREUPPER2 = "o";
	static public String var_STEXTUREUPPER3 = "t";
	static public String var_STEXTUREUPPER4 = "e";
	static public String var_STEXTUREUPPER5 = "i";
	
	static public String var_STEXTURELOWER1 = "u";
	static public String var_STEXTURELOWER2 = "p";
	static public String var_STEXTURELOWER3 = "D";
	static public String var_STEXTURELOWER4 = "w";
	static public String var_STEXTURELOWER5 = "d";
	
	/**
	 * Bend strengths: upper-left X and lower-left W drive the left pair, upper-right V and
	 * lower-right U the right pair.
	 */
	static public String var_KLOWERLEFT = "W";
	static public String var_KLOWERRIGHT = "U";
	static public String var_KUPPERLEFT = "X";
	static public String var_KUPPERRIGHT = "V";
	
	static public String var_VTEXCOORD = "x";
	static public String var_VTEXCOORDUPPERLEFT = "y";
	static public String var_VTEXCOORDUPPERRIGHT = "f";
	static public String var_VTEXCOORDLOWERLEFT = "c";
	static public String var_VTEXCOORDLOWERRIGHT = "m";
	
	static public String var_VPOSITION = "v";
	static public String var_TEXCOORD = "l";
	static public String var_TEXCOORDUPPERLEFT = "r";
	static public String var_TEXCOORDUPPERRIGHT = "n";
	static public String var_TEXCOORDLOWERLEFT = "g";
	static public String var_TEXCOORDLOWERRIGHT = "s";
	
	/**
	 * Upper coordinates bend only for x strictly between their outer and inner corner x and y
	 * between the socket y and 1. Lower ones bend between their corners for y between 0 and the
	 * socket y.
	 */
	static public String var_LOWEROUTERCORNERX = "Z";
	static public String var_LOWERINNERCORNERX = "Y";
	static public String var_LOWERSOCKETY = "F";
	static public String var_UPPEROUTERCORNERX = "C";
	static public String var_UPPERINNERCORNERX = "b";
	static public String var_UPPERSOCKETY = "P";

	static public String vertexShader = "attribute vec2 v,x,y,f,c,m;varying vec2 l,r,n,g,s;void main(){l=x,r=y,n=f,g=c,s=m,gl_Position=vec4(v,0.,1.);}";

	/**
	 * The bend adds (y − socket) * k * (x − outer) * (x − inner) to y, which is zero at both
	 * corners, then clamps y to 0–1. With outer 0.2, inner 0.6, socket 0.5 and k 1, the point
	 * (0.4, 0.7) moves to y 0.692. Samples outside the open 0–1 square count as 0.
	 */
	static public String fragmentShader = "precision mediump float;varying vec2 l,r,n,g,s;uniform sampler2D a,o,t,e,i,u,p,D,w,d;uniform float P,F,C,b,Z,Y,X,W,V,U;float T(float v,sampler2D x,vec2 m){float y=0.;if(m.x>0.&&m.x<1.&&m.y>0.&&m.y<1.)y=texture2D(x,m).w;return max(y,v);}float T(vec2 m,vec2 v,float x,float y){lowp vec2 s=m,r=v;if(m.x>C&&m.x<b&&m.y>P&&m.y<1.)s=vec2(m.x,m.y+(m.y-P)*x*(m.x-C)*(m.x-b)),s.y=clamp(s.y,0.,1.);if(v.x>Z&&v.x<Y&&v.y<F&&v.y>0.)r=vec2(v.x,v.y+(v.y-F)*y*(v.x-Z)*(v.x-Y)),r.y=clamp(r.y,0.,1.);float f=0.;f=T(f,a,s);f=T(f,o,s);f=T(f,t,s);f=T(f,e,s);f=T(f,i,s);f=T(f,u,r);f=T(f,p,r);f=T(f,D,r);f=T(f,w,r);f=T(f,d,r);return f;}void main(){float f=T(r,g,X,W),m=T(n,s,V,U);gl_FragColor=vec4(0.,0.,max(f,m),max(f,m));}";

}
