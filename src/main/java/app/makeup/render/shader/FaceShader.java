/*
 * Holds the GLSL and names for drawing a textured 3D mesh, transformed by projection x times
 * model-view y. The mesh texture coordinate is scaled per axis by i before sampling.
 */
package app.makeup.render.shader;

public class FaceShader {

	// GLSL identifiers of the shader's attributes, varyings and uniforms
	static public String var_STEXTURE = "s";
	static public String var_PROJECTION = "x";
	static public String var_MODELVIEW = "y";
	static public String var_VPOSITION1 = "v";
	static public String var_VTEXCOORD = "m";
	static public String var_TEXCOORD = "r";
	static public String var_TEXTURESCALE = "i";

	static public String vertexShader = "attribute vec3 v;attribute vec2 m;uniform mat4 x,y;varying vec2 r;void main(){gl_Position=x*y*vec4(v,1.),r=m;}";
	
	static public String fragmentShader = "precision mediump float;varying vec2 r;uniform sampler2D s;uniform vec2 i;void main(){vec2 v=vec2(r.x*i.x,r.y*i.y);gl_FragColor=texture2D(s,v);}";
}
