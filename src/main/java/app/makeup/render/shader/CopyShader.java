package app.makeup.render.shader;

/**
 * Copies the source's HSL lightness into alpha, only inside the eyeshadow mask.
 */
public class CopyShader {

	// GLSL identifiers of the shader's attributes, varyings and samplers
	static public String var_STEXTURE = "m";
	/**
	 * A mask alpha above 0 selects the pixel. RGB output is always 0, and alpha is (max + min) / 2
	 * of the source, e.g. (1, 0.5, 0) gives 0.5.
	 */
	static public String var_SEYESHADOWTEXTURE = "x";
	static public String var_VPOSITION = "v";
	static public String var_VTEXCOORD = "t";
	static public String var_TEXCOORD = "z";

	static public String vertexShader = "attribute vec2 v,t;varying vec2 z;void main(){z=t,gl_Position=vec4(v,0.,1.);}";
	
	// Writes the lightness of the source colour as alpha where the eyeshadow mask is set
	static public String fragmentShader = "precision mediump float;varying vec2 z;uniform sampler2D m,x;vec3 n(vec3 v){float m=max(max(v.x,v.y),v.z),x=min(min(v.x,v.y),v.z),z=m-x,t=60./z,n=0.,y=m+x,r=1.-abs(y-1.),g=r>0.?z/r:0.;y/=2.;if(m==v.x){n=(v.y-v.z)*t;if(n<0.)n+=360.;}else if(m==v.y)n=(v.z-v.x)*t+120.;else n=(v.x-v.y)*t+240.;return vec3(n,g,y);}void main(){vec3 v=texture2D(m,z).xyz;float r=texture2D(x,z).w;if(r>0.)gl_FragColor=vec4(0.,0.,0.,n(v).z);else gl_FragColor=vec4(0.,0.,0.,0.);}";
}
