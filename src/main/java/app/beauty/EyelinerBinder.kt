/*
 * Binds eyeliner bitmaps and parameters to the FaceRenderer's eyeMakeupRenderer. Inside its lock,
 * the upper and lower name lists, read from their Ref boxes at call time, are merged into the
 * renderer's texture slots, and each change result is ORed into the matching dirty flag. The
 * colour, coverage and alpha lists are then copied across, and both enable flags are set last.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * 眼线图像绑定器：将 upper/lower Bitmap 列表应用到 FaceRenderer 的 eyeMakeupRenderer，并写入眼线参数。
 */
class EyelinerBinder(
    private val renderer: FaceRenderer,
    private val eyelinerTopRef: Ref.ObjectRef<ArrayList<String>>,
    private val eyelinerBtmRef: Ref.ObjectRef<ArrayList<String>>,
    private val linerMaskTopRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val linerMaskBtmRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val linerCoverTopRef: Ref.ObjectRef<ArrayList<Float>>,
    private val linerCoverBtmRef: Ref.ObjectRef<ArrayList<Float>>,
    private val linerAlphaTopRef: Ref.ObjectRef<ArrayList<Float>>,
    private val linerAlphaBtmRef: Ref.ObjectRef<ArrayList<Float>>,
) : (List<Bitmap>, List<Bitmap>) -> Unit {
    override fun invoke(resultUpper: List<Bitmap>, resultLower: List<Bitmap>) {
        val upperNames = eyelinerTopRef.element
        val lowerNames = eyelinerBtmRef.element
        val eyeMakeupRenderer = renderer.eyeMakeupRenderer
        synchronized(eyeMakeupRenderer) {
            // The old flag is captured before the update, so a pending top refresh survives a call
            // that changes nothing, e.g. true OR false stays true.
            val isDirty = eyeMakeupRenderer.eyelinerTopDirty
            var newTop = GlUtils.updateTextureLists(
                RenderConfig.MAX_EYELINER_TOP,
                upperNames,
                eyeMakeupRenderer.eyelinerTopNames,
                resultUpper,
                eyeMakeupRenderer.eyelinerTopBitmaps
            )
            eyeMakeupRenderer.eyelinerTopDirty = isDirty or newTop
            // The bottom flag uses the same OR rule inline, with the bottom slot limit.
            eyeMakeupRenderer.eyelinerBottomDirty =
                eyeMakeupRenderer.eyelinerBottomDirty or GlUtils.updateTextureLists(
                    RenderConfig.MAX_EYELINER_BTM,
                    lowerNames,
                    eyeMakeupRenderer.eyelinerBottomNames,
                    resultLower,
                    eyeMakeupRenderer.eyelinerBottomBitmaps
                )
        }
        // Parameters are set after the eyeMakeupRenderer lock is released.
        val linerColorTop = linerMaskTopRef.element
        val linerColorBtm = linerMaskBtmRef.element
        val linerCoverageUp = linerCoverTopRef.element
        val linerCoverageLow = linerCoverBtmRef.element
        val linerAlphaUp = linerAlphaTopRef.element
        val linerAlphaLow = linerAlphaBtmRef.element
        // Mask refs feed the colour fields and cover refs feed the coverage fields, so match each
        // Ref to its field by this order rather than by name.
        eyeMakeupRenderer.eyelinerColorTop = linerColorTop
        eyeMakeupRenderer.eyelinerColorBottom = linerColorBtm
        eyeMakeupRenderer.eyelinerCoverageUpperValues = linerCoverageUp
        eyeMakeupRenderer.eyelinerCoverageLowerValues = linerCoverageLow
        eyeMakeupRenderer.eyelinerAlphaUpperValues = linerAlphaUp
        eyeMakeupRenderer.eyelinerAlphaLowerValues = linerAlphaLow
        // Both the FaceRenderer switch and the eyeMakeupRenderer switch are set, after all
        // parameters are in place.
        renderer.enableEyeliner = true
        eyeMakeupRenderer.eyelinerEnabled = true
    }
}
