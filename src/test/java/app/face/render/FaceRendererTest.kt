/*
 * Checks that one frame with a poorly tracked face makes FaceRenderer drop everything it has
 * measured. The test first gives the balance, lipstick and eyeshadow renderers non-default values.
 * It then draws once with a FaceData whose only setting is a tracking quality of 0.3. Afterwards
 * no render layers remain, and each estimate is back to its starting value.
 */
package app.face.render

import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import com.elmera.trycore.opengl.model.FaceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FaceRendererTest {
    @Test
    fun aFaceTrackedTooPoorlyResetsTheFaceEstimates() {
        val renderer = FaceRenderer(RuntimeEnvironment.getApplication())
        renderer.setSize(16, 16)
        renderer.enableLipstick = true
        renderer.balanceRenderer.referenceValues = floatArrayOf(1f, 1f, 1f)
        renderer.balanceRenderer.gammaR = 2f
        renderer.lipstickRenderer.lumCurve.fill(0.5f)
        renderer.eyeshadowRenderer.luminanceCurve.fill(0.5f)
        renderer.eyeshadowRenderer.frameIndex = 0
        val face = FaceData()
        face.trackingQuality = 0.3f
        // The draw uses texture 1 and the vertex and texture coordinate data from RenderConfig,
        // turned into float buffers.
        renderer.draw(1, face, GlUtils.toFloatBuffer(RenderConfig.fboVertexData), GlUtils.toFloatBuffer(RenderConfig.fboTexCoordData_0))
        assertTrue(renderer.renderLayers.isEmpty())
        // The reference values go back to null and the red gamma goes back to 1, which undoes the
        // values set above.
        assertNull(renderer.balanceRenderer.referenceValues)
        assertEquals(1f, renderer.balanceRenderer.gammaR)
        // the next measured frames start from a flat curve and measure at once
        assertTrue((renderer.lipstickRenderer.lumCurve + renderer.eyeshadowRenderer.luminanceCurve).all { it == 1f })
        // The counters are reset to fixed values rather than to zero: 2 for the lipstick frame
        // counter and blurPasses for the eyeshadow frame index.
        assertEquals(2, renderer.lipstickRenderer.frameCounter)
        assertEquals(EyeshadowRenderer.blurPasses, renderer.eyeshadowRenderer.frameIndex)
    }
}
