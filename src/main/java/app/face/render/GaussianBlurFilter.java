/*
 * Blurs a texture twice with a separable 7-tap kernel and keeps both results in offscreen
 * textures. setSize frees any earlier targets and creates three framebuffers, each with a
 * width-by-height RGBA color texture, and must run again whenever the size changes; linkProgram
 * looks up the program's locations. Both must run on the GL thread before draw. draw renders four
 * passes, horizontal then vertical at scale 0.5 and again at scale 3, with index 0 as the shared
 * horizontal scratch, so textureIds[1] and textureIds[2] hold the finished results. The caller's
 * framebuffer and viewport are saved and restored around the passes.
 */
package app.face.render;

import android.opengl.GLES20;

import app.gl2.GlUtils;
import app.makeup.render.shader.GaussianBlurShaders;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.FloatBuffer;

public class GaussianBlurFilter extends ShaderProgram{
    //高斯模糊的变量
    public int positionAttrib2;
    public int texCoordAttrib2;
    public int textureUniform2;
    public int widthUniform;
    public int heightUniform;
    public int blurHorizontalUniform;
    public int scaleHandle;
    public int gaussKernelHandle;

    /**
     * framebufferIds[i] renders into textureIds[i]; setSize replaces both arrays together.
     */
    public int[] framebufferIds;
    public int[] textureIds;
    public int programId2;//高斯模糊

    /**
     * The weights are symmetric around 0.214607 and sum to 0.999999, so a flat region keeps its
     * brightness; the whole array length is sent as the uniform count.
     */
    public float[] gaussianKernel = new float[]{0.071303f, 0.131514f, 0.189879f, 0.214607f, 0.189879f, 0.131514f, 0.071303f};

    @Override
    public void setSize(int width,int height){
        this.width = width;
        this.height = height;
        // Deleting the old objects first keeps repeated size changes from piling up GL textures
        // and framebuffers.
        if(textureIds!=null) {
            GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            textureIds = null;
        }
        if(framebufferIds != null){
            GLES20.glDeleteFramebuffers(framebufferIds.length,framebufferIds,0);
            framebufferIds = null;
        }

        framebufferIds = new  int[3];
        textureIds = new int[3];

        GLES20.glGenFramebuffers(3,framebufferIds,0);
        GLES20.glGenTextures(3,textureIds,0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
        // A null pixel pointer only allocates storage; the content comes from the passes in draw.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,
                GLES20.GL_RGBA,width,height,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        // Linear filtering with edge clamping lets the shader sample between texels and past the
        // borders without wrapping to the opposite edge.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,textureIds[0],0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,
                GLES20.GL_RGBA,width,height,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[1]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,textureIds[1],0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[2]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,
                GLES20.GL_RGBA,width,height,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);

        // setSize returns with framebufferIds[2] and textureIds[2] still bound; it does not
        // restore the previous bindings.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[2]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,textureIds[2],0);

    }

    @Override
    public void linkProgram() {
        programId2 = GlUtils.createProgram(GaussianBlurShaders.vertexShader,GaussianBlurShaders.fragmentShader);
        positionAttrib2 = GLES20.glGetAttribLocation(programId2,GaussianBlurShaders.var_VPOSITION);
        texCoordAttrib2 = GLES20.glGetAttribLocation(programId2,GaussianBlurShaders.var_VTEXCOORD);
        textureUniform2 = GLES20.glGetUniformLocation(programId2,GaussianBlurShaders.var_STEXTURE);

        scaleHandle = GLES20.glGetUniformLocation(programId2, GaussianBlurShaders.var_SCALE);
        blurHorizontalUniform = GLES20.glGetUniformLocation(programId2, GaussianBlurShaders.var_BLURHORIZONTAL);
        widthUniform = GLES20.glGetUniformLocation(programId2, GaussianBlurShaders.var_WIDTH);
        heightUniform = GLES20.glGetUniformLocation(programId2, GaussianBlurShaders.var_HEIGHT);
        gaussKernelHandle = GLES20.glGetUniformLocation(programId2, GaussianBlurShaders.var_GAUSSKERNEL);
    }

    @Override
    public void draw(int outTexture, FaceData beautyPoint, FloatBuffer posBuffer, FloatBuffer texBuffer) {
        //offscreen begin
        final int[] drawFrameBuffer = new int[1];
        // Saving the caller's framebuffer and viewport lets the restore at the end send later
        // drawing back to the caller's target, whether the screen or another framebuffer.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING,drawFrameBuffer,0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT,viewport,0);
        //高斯模糊
        GLES20.glUseProgram(programId2);

        //bind output texture to render on
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[0]);
        // Pass 1 of 4 renders a horizontal blur of outTexture into textureIds[0]; the viewport
        // must match the target textures, which can differ from the saved one.
        GLES20.glViewport(0,0,width,height);
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
        //input texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,outTexture);
        GLES20.glUniform1i(textureUniform2,1);
        //params texture
        GLES20.glUniform1i(blurHorizontalUniform,1);
        GLES20.glUniform1f(widthUniform,width);
        GLES20.glUniform1f(heightUniform,height);
        // Width, height and kernel stay set in the program for the three later passes, which only
        // change direction, scale and source.
        GLES20.glUniform1fv(gaussKernelHandle,gaussianKernel.length,gaussianKernel,0);
        GLES20.glUniform1f(scaleHandle,0.5f);
        //position
        GLES20.glEnableVertexAttribArray(positionAttrib2);
        GLES20.glVertexAttribPointer(positionAttrib2,2,GLES20.GL_FLOAT,false,2*4,posBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib2);
        GLES20.glVertexAttribPointer(texCoordAttrib2,2,GLES20.GL_FLOAT,false,2*4,texBuffer);
        //draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        //下面生成的纹理就是高斯模糊的纹理
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[1]);
        GLES20.glViewport(0,0,width,height);
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);

        // Pass 2: unit 1 is still active, so this rebinds its sampler to the pass-1 result;
        // reading textureIds[0] while framebufferIds[1] is bound avoids sampling the texture being
        // written.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
        // Scale is not reset here, so this vertical pass still uses 0.5, matching pass 1.
        GLES20.glUniform1i(blurHorizontalUniform,0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        // Pass 3 reuses framebufferIds[0] as scratch, overwriting the pass-1 result that pass 2
        // has already consumed.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[0]);
        GLES20.glViewport(0,0,width,height);
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
        //input texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,outTexture);
        GLES20.glUniform1i(textureUniform2,1);
        //params texture
        GLES20.glUniform1i(blurHorizontalUniform,1);
        // Only scale changes from pass 1, 3 instead of 0.5, so textureIds[2] differs from
        // textureIds[1] by that value alone.
        GLES20.glUniform1f(scaleHandle,3);

        //位置和纹理坐标没变
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,framebufferIds[2]);
        GLES20.glViewport(0,0,width,height);
        GLES20.glClearColor(0,0,0,0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);

        // Pass 4 runs the vertical pass over the scale-3 horizontal result into textureIds[2];
        // textureIds[0] is left holding a horizontal-only intermediate.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
        GLES20.glUniform1i(blurHorizontalUniform,0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);


        GLES20.glDisableVertexAttribArray(positionAttrib2);
        GLES20.glDisableVertexAttribArray(texCoordAttrib2);
        //offscreen end
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,drawFrameBuffer[0]);
        GLES20.glViewport(viewport[0],viewport[1],viewport[2],viewport[3]);
    }
}
