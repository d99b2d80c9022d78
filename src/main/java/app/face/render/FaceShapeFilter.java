/*
 * Runs one shader pass that draws a full quad sampling two textures, with its parameters set in
 * one of two modes. linkProgram compiles the program and looks up its attribute and uniform
 * locations, so it must run on the GL thread before draw. setSize only records the size and
 * creates no GL objects. draw selects the program, sends either three face landmark positions or
 * one intensity value, binds both textures and draws into whichever framebuffer the caller has
 * bound.
 */
package app.face.render;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl2.GlUtils;
import app.makeup.render.shader.FaceShapeShaders;

import com.elmera.trycore.opengl.model.FaceData;

import java.nio.FloatBuffer;

public class FaceShapeFilter extends ShaderProgram{

    /**
     * Sent to the shader only when useFacePoints is false; face-point mode ignores it.
     */
    public float intensity;
    // The split position in view pixels; FaceRenderer.draw turns it into intensity
    public float centerX;
    /**
     * Chooses the draw mode and is also sent as the shader's integer flag, 1 or 0.
     */
    public boolean useFacePoints;
    public float angle;
    public int positionAttrib3;
    public int texCoordAttrib3;
    public int automaticUniform;
    public int positionUniform;
    public int textureUniform3;
    public int originalTextureUniform;
    public int nosePositionUniform;
    public int hairPositionUniform;
    public int chinPositionUniform;
    public int acuteUniform;//角度

    /**
     * Zero until linkProgram runs; draw uses it without checking.
     */
    public int programId3;

    @Override
    public void setSize(int w,int h) {
        width = w;
        height = h;
    }

    @Override
    public void linkProgram() {
        programId3 = GlUtils.createProgram(FaceShapeShaders.vertexShader,FaceShapeShaders.fragmentShader);
        positionAttrib3 = GLES20.glGetAttribLocation(programId3,FaceShapeShaders.var_VPOSITION);
        texCoordAttrib3 = GLES20.glGetAttribLocation(programId3,FaceShapeShaders.var_VTEXCOORD);

        automaticUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_AUTOMATIC);
        positionUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_POSITION);

        nosePositionUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_POSITION1);
        hairPositionUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_POSITION2);
        chinPositionUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_POSITION3);
        textureUniform3 = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_STEXTURE);
        originalTextureUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_SORIGINALTEXTURE);
        acuteUniform = GLES20.glGetUniformLocation(programId3,FaceShapeShaders.var_ACUTE);
    }

    @Override
    public void draw(int outTexture, FaceData beautyPoint, FloatBuffer posBuffer, FloatBuffer texBuffer) {
        GLES20.glUseProgram(programId3);

        GLES20.glUniform1i(automaticUniform,useFacePoints ? 1 : 0 );
        if(useFacePoints) {
            float[] chinPoint = beautyPoint.chinPoints;
            float[] hairPoint = beautyPoint.hairPoints;
            float[] nosePoint = beautyPoint.nosePoints;

            // The three points come back through GlUtils.toNdc; the uniforms below rescale each
            // coordinate with (v + 1) / 2, so -1 becomes 0, 0 becomes 0.5 and 0.5 becomes 0.75.
            PointF chinPoints = GlUtils.toNdc(chinPoint, 2);
            PointF hairPoints = GlUtils.toNdc(hairPoint, 0);
            PointF nosePoints = GlUtils.toNdc(nosePoint, 14);
            // The sign of the 2D cross product of hair-to-chin and hair-to-nose sets the flag:
            // hair (0,0), chin (1,0), nose (0,1) gives 1*1 - 0*0 = 1 > 0, so 1; swapping chin and
            // nose gives -1, so 0.
            int acuteAngle = ((chinPoints.x - hairPoints.x) * (nosePoints.y - hairPoints.y) -
                    (chinPoints.y - hairPoints.y) * (nosePoints.x - hairPoints.x)) > 0.0 ? 1 : 0;
            GLES20.glUniform1i(acuteUniform,acuteAngle);
            //四边形的位置，位置在纹理上的比例
            GLES20.glUniform2f(nosePositionUniform,(nosePoints.x + 1.0f) / 2.0f,(nosePoints.y + 1.0f) / 2.0f);
            GLES20.glUniform2f(hairPositionUniform,(hairPoints.x + 1.0f) / 2.0f,(hairPoints.y + 1.0f) / 2.0f);
            GLES20.glUniform2f(chinPositionUniform,(chinPoints.x + 1.0f) / 2.0f,(chinPoints.y + 1.0f) / 2.0f);
        }else{
            // Uniform values persist in the program, so the face-point uniforms keep what the last
            // face-point frame set while this mode runs, and vice versa.
            GLES20.glUniform1f(positionUniform,intensity);
        }

        // Unit 1 holds the current image and unit 2 holds inputTexture. The sampler integers
        // must match these unit numbers.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,outTexture);
        GLES20.glUniform1i(textureUniform3,1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,inputTexture);
        GLES20.glUniform1i(originalTextureUniform,2);

        GLES20.glEnableVertexAttribArray(positionAttrib3);
        // Each vertex is two floats, so the stride is 8 bytes; four vertices as a triangle strip
        // form one quad, so both buffers must hold at least eight floats.
        GLES20.glVertexAttribPointer(positionAttrib3,2,GLES20.GL_FLOAT,false,2*4,posBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib3);
        GLES20.glVertexAttribPointer(texCoordAttrib3,2,GLES20.GL_FLOAT,false,2*4,texBuffer);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0,4);

        // Only the attribute arrays are reset; the program and texture bindings stay as left for
        // the next pass.
        GLES20.glDisableVertexAttribArray(positionAttrib3);
        GLES20.glDisableVertexAttribArray(texCoordAttrib3);
    }
}
