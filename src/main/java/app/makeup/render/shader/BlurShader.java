/*
 * Holds the GLSL and uniform names for one pass of a separable blur. The vertex shader maps
 * clip-space quad positions to 0–1 texture coordinates; the fragment shader steps in pixels from
 * gl_FragCoord and divides by width m or height x to reach texture space.
 */
package app.makeup.render.shader;

public class BlurShader {

	// GLSL identifiers of the shader's attributes, varyings and uniforms
	static public String var_STEXTURE = "y";
	static public String var_VPOSITION = "f";
	static public String var_TEXCOORD = "v";
	static public String var_BLURHORIZONTAL = "i";
	/**
	 * Pixel step between taps: g = 2 puts the five taps at -4, -2, 0, 2 and 4 pixels, each
	 * weighted by the matching element of s.
	 */
	static public String var_SCALE = "g";
	static public String var_WIDTH = "m";
	static public String var_HEIGHT = "x";
	static public String var_GAUSSKERNEL = "s";

	static public String vertexShader = "attribute vec2 f;varying vec2 v;void main(){v=vec2((f.x+1.)/2.,(f.y+1.)/2.),gl_Position=vec4(f,0.,1.);}";
	
	// Five-tap Gaussian blur, horizontal when i == 1, vertical otherwise
	static public String fragmentShader = "precision mediump float;varying vec2 v;uniform int i;uniform float m,x,g;uniform sampler2D y;uniform float s[5];vec4 t(){float f=gl_FragCoord.x,i=1./m;vec4 r=vec4(0.,0.,0.,0.);for(int u=0;u<5;++u){float x=(float(u-2)*g+f)*i;vec4 t=texture2D(y,vec2(x,v.y));r+=t*s[u];}return r;}vec4 r(){float f=gl_FragCoord.y,i=1./x;vec4 r=vec4(0.,0.,0.,0.);for(int u=0;u<5;++u){float m=(float(u-2)*g+f)*i;vec4 t=texture2D(y,vec2(v.x,m));r+=t*s[u];}return r;}void main(){if(i==1)gl_FragColor=t();else gl_FragColor=r();}";
}
