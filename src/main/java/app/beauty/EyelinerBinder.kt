package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * 眼线图像绑定器：将 upper/lower Bitmap 列表应用到 FaceRenderer 的 passFilter，并写入眼线参数。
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
        val passFilter = renderer.passFilter
        synchronized(passFilter) {
            // The old flag is read first so a pending refresh is not cleared when this update
            // changes nothing.
            val isDirty = passFilter.eyelinerTopDirty
            // The Boolean result is ORed into the flag, so the flag can only turn on here.
            var newTop = GlUtils.updateTextureLists(
                RenderConfig.MAX_EYELINER_TOP,
                upperNames,
                passFilter.eyelinerTopNames,
                resultUpper,
                passFilter.eyelinerTopBitmaps
            )
            passFilter.eyelinerTopDirty = isDirty or newTop
            // The bottom list follows the same OR rule, with its own maximum and name list.
            passFilter.eyelinerBottomDirty =
                passFilter.eyelinerBottomDirty or GlUtils.updateTextureLists(
                    RenderConfig.MAX_EYELINER_BTM,
                    lowerNames,
                    passFilter.eyelinerBottomNames,
                    resultLower,
                    passFilter.eyelinerBottomBitmaps
                )
        }
        // Parameters are set after the passFilter lock is released.
        val linerColorTop = linerMaskTopRef.element
        val linerColorBtm = linerMaskBtmRef.element
        val linerCoverageUp = linerCoverTopRef.element
        val linerCoverageLow = linerCoverBtmRef.element
        val linerAlphaUp = linerAlphaTopRef.element
        val linerAlphaLow = linerAlphaBtmRef.element
        val passthrough = renderer.passFilter
        passthrough.eyelinerColorTop = linerColorTop
        passthrough.eyelinerColorBottom = linerColorBtm
        passthrough.eyelinerCoverageUpperValues = linerCoverageUp
        passthrough.eyelinerCoverageLowerValues = linerCoverageLow
        passthrough.eyelinerAlphaUpperValues = linerAlphaUp
        passthrough.eyelinerAlphaLowerValues = linerAlphaLow
        // Eyeliner is enabled last, after textures and parameters are already in place.
        renderer.enableBlur = true
        passthrough.eyelinerEnabled = true
    }
}
