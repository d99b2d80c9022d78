/*
 * Holds the GLSL and uniform names for the foundation pass over a full-screen quad. The fragment
 * shader mixes four foundation colours into the image in order 1 to 4, then rescales HSL lightness
 * and averages in shimmer and glitter terms. The vertex shader derives the texture coordinate from
 * position.
 */
package app.makeup.render.shader;

public class FoundationShader {

	// GLSL identifiers of the shader's attributes, varyings, samplers and uniforms, per layer 1 to 4
	static public String var_ALPHAFACTOR1 = "w";
	/**
	 * Lightness becomes L * (1 + summed level-times-mask * total mask * skin²), so level 0.2 on
	 * one full mask over full skin gives 1.2 times.
	 */
	static public String var_LUMLEVEL1 = "P";
	/**
	 * Shimmer takes the strongest layer and acts only where the original's lightness tops the
	 * blurred one's by under 0.01, with negative gaps clamped to 0. A gap of 0.005 at full weight
	 * adds 1.5, giving 2.5 times the lightness.
	 */
	static public String var_SHIMMERLEVEL1 = "Y";
	/**
	 * Glitter takes the strongest level and largest amount, with width amount * 0.01 around 0.5 +
	 * SIN_ROT * width * 10. Amount 10, SIN_ROT 0, level 1 and noise red 0.55 give 5.5 times the
	 * lightness.
	 */
	static public String var_GLITTERLEVEL1 = "U";
	static public String var_GLITTERAMOUNT1 = "Q";
	/**
	 * Colour layers mix in by coverage times the skin-weighted mask, each over the previous
	 * result.
	 */
	static public String var_COVERAGE1 = "s";
	static public String var_FOUNDATIONCOLOR1 = "i";
	static public String var_SFOUNDATIONTEXTURE1 = "x";

	static public String var_ALPHAFACTOR2 = "b";
	static public String var_LUMLEVEL2 = "F";
	static public String var_SHIMMERLEVEL2 = "X";
	static public String var_GLITTERLEVEL2 = "T";
	static public String var_GLITTERAMOUNT2 = "O";
	static public String var_COVERAGE2 = "u";
	static public String var_FOUNDATIONCOLOR2 = "a";
	static public String var_SFOUNDATIONTEXTURE2 = "f";

	static public String var_ALPHAFACTOR3 = "p";
	static public String var_LUMLEVEL3 = "C";
	static public String var_SHIMMERLEVEL3 = "W";
	static public String var_GLITTERLEVEL3 = "S";
	static public String var_GLITTERAMOUNT3 = "N";
	static public String var_COVERAGE3 = "n";
	static public String var_FOUNDATIONCOLOR3 = "l";
	static public String var_SFOUNDATIONTEXTURE3 = "y";

	static public String var_ALPHAFACTOR4 = "d";
	static public String var_LUMLEVEL4 = "Z";
	static public String var_SHIMMERLEVEL4 = "V";
	static public String var_GLITTERLEVEL4 = "R";
	static public String var_GLITTERAMOUNT4 = "M";
	static public String var_COVERAGE4 = "D";
	static public String var_FOUNDATIONCOLOR4 = "o";
	static public String var_SFOUNDATIONTEXTURE4 = "t";

	static public String var_STEXTURE = "m";
	static public String var_VPOSITION = "v";
	static public String var_TEXCOORD = "z";
	static public String var_SNOISETEXTURE = "r";
	/**
	 * Only the red channel is read and squared; it scales the colour mix, lightness and shimmer
	 * terms, so red 0.5 quarters them.
	 */
	static public String var_SSKINTEXTURE = "c";
	static public String var_SSHIMMERBLURTEXTURE = "g";
	static public String var_SORIGINALTEXTURE = "e";
	/**
	 * The fragment main declares its own local L for the skin weight, but the glitter threshold
	 * function lies outside main and reads this uniform.
	 */
	static public String var_SIN_ROT = "L";


	static public String vertexShader = "attribute vec2 v;varying vec2 z;void main(){z=vec2((v.x+1.)/2.,(v.y+1.)/2.),gl_Position=vec4(v,0.,1.);}";
	
	static public String fragmentShader = "precision mediump float;varying vec2 z;uniform sampler2D m,x,f,y,t,c,g,e,r;uniform vec3 i,a,l,o;uniform float s,u,n,D,w,b,p,d,P,F,C,Z,Y,X,W,V,U,T,S,R,Q,O,N,M,L;vec3 K(vec3 v){float m=max(max(v.x,v.y),v.z),z=min(min(v.x,v.y),v.z),x=m-z,f=60./x,r=0.,e=m+z,t=1.-abs(e-1.),y=t>0.?x/t:0.;e/=2.;if(m==v.x){r=(v.y-v.z)*f;if(r<0.)r+=360.;}else if(m==v.y)r=(v.z-v.x)*f+120.;else r=(v.x-v.y)*f+240.;return vec3(r,y,e);}vec3 J(vec3 v){if(v.y==0.)return vec3(v.z);float m=v.x/60.,z=m-6.*floor(m/6.),r=m-floor(m),t=(1.-abs(2.*v.z-1.))*v.y,f=t*(1.-abs(m-2.*floor(m/2.)-1.)),y=v.z-t/2.;if(z<1.)return vec3(t+y,f+y,y);else if(z<2.)return vec3(f+y,t+y,y);else if(z<3.)return vec3(y,t+y,f+y);else if(z<4.)return vec3(y,f+y,t+y);else if(z<5.)return vec3(f+y,y,t+y);else return vec3(t+y,y,f+y);}vec3 J(vec3 v,float y,float z,vec3 f){if(y>0.)return mix(v,f,z*y);else return v;}float I(float v){return.5+L*v*10.;}void main(){float v=texture2D(c,z).x,L=v*v,H=texture2D(x,z).w*w,G=texture2D(f,z).w*b,E=texture2D(y,z).w*p,B=texture2D(t,z).w*d;vec3 A=texture2D(m,z).xyz;A=J(A,H*L,s,i);A=J(A,G*L,u,a);A=J(A,E*L,n,l);A=J(A,B*L,D,o);float q=P*H+F*G+C*E+Z*B,k=max(max(max(H*Y,G*X),E*W),B*V),j=max(max(max(H*U,G*T),E*S),B*R),h=max(max(max(H*Q,G*O),E*N),B*M),ab=H+G+E+B,ac=K(texture2D(g,z).xyz).z;vec3 ad=K(A);float ae=ad.z,af=0.,ag=0.;if(q!=0.){float ah=1.+q*ab*L;ae=ae*ah;}if(k>0.){float ai=0.;vec3 aj=texture2D(e,z).xyz;ai=clamp(K(aj).z-ac,0.,1.);if(ai<.01){float ak=ai*k*300.*ab*L;af+=ae+ae*ak;ag+=1.;}}if(j>0.){vec3 al=texture2D(r,z).xyz;float am=1.,an=al.x,ao=h*.01,ap=I(ao);if(an>ap-ao&&an<ap+ao)am=6.*j*(an-ap+ao)/(2.*ao),af+=ae+ae*am,ag+=1.;}float aq=ae;if(ag>0.)aq=af/ag;ad=vec3(ad.xy,clamp(aq,0.,1.));A=J(ad);gl_FragColor=vec4(A,1.);}";


}
