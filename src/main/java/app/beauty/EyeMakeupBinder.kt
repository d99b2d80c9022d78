/*
 * Applies a full eye look to a FaceRenderer once the upper and lower eyeshadow bitmaps arrive.
 * Under the eyeshadow renderer's lock it merges both bitmap lists into its texture slots and ORs
 * each change result into the matching dirty flag. Under the eyelash renderer's lock it swaps in
 * the bundled lash bitmaps when the label changes. It then copies every parameter list from its
 * Ref box into the eyeshadow renderer, sets fixed lash values, decides which lash sides draw from
 * the summed coverages and finally turns eyeshadow on. Each Ref is read at call time, so the
 * caller's latest assignment is what gets used.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.FileUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * 眼妆综合绑定器：将上下眼影图像及多组参数绑定到 eyeshadowRenderer，
 * 为 eyelashRenderer 加载睫毛贴图并设置默认参数，再按覆盖度之和决定上下是否绘制。
 */
class EyeMakeupBinder(
    private val renderer: FaceRenderer,
    private val eyeshadowTopRef: Ref.ObjectRef<ArrayList<String>>,
    private val eyeshadowBtmRef: Ref.ObjectRef<ArrayList<String>>,
    private val lidTopRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val lidBtmRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val shadowPosRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val shadowPosLowerRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val shadowAlphaRef: Ref.ObjectRef<ArrayList<Float>>,
    private val shadowAlphaLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val coveragesRef: Ref.ObjectRef<ArrayList<Float>>,
    private val coveragesLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val thicknessRef: Ref.ObjectRef<ArrayList<Float>>,
    private val thicknessLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashTopRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashBtmRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashCoverRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashAlphaRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashExtraRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashExtraLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashSpreadRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashSpreadLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashCurlRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashCurlLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashLengthRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashLengthLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lashDensityRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val lashDensityLowerRef: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val lidCoverRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lidCoverLowerRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lidTintRef: Ref.ObjectRef<ArrayList<Float>>,
    private val lidTintLowerRef: Ref.ObjectRef<ArrayList<Float>>,
) : (List<Bitmap>, List<Bitmap>) -> Unit {
    override fun invoke(resultUpper: List<Bitmap>, resultLower: List<Bitmap>) {
        // Despite the local names, these lists hold String names, not bitmaps; they are the new
        // keys passed to the texture update alongside the resultUpper and resultLower bitmaps.
        val upperBitmaps = eyeshadowTopRef.element
        val lowerBitmaps = eyeshadowBtmRef.element
        val eyeshadowRenderer = renderer.eyeshadowRenderer
        // The monitor on eyeshadowRenderer keeps the key lists, bitmap lists and dirty flags
        // consistent with other code synchronized on the same object.
        synchronized(eyeshadowRenderer) {
            // The current flag is captured before the update and ORed with its result, so a
            // refresh still pending from an earlier call is never cleared here; e.g. dirty true
            // and no change still gives true.
            val upperDirty = eyeshadowRenderer.needsUpperTextureRefresh
            // updateTextureLists gets the slot limit, the new names, the renderer's current keys,
            // the new bitmaps and the renderer's bitmap list, and its Boolean result is used as
            // the upper-side change flag.
            var newSpread = GlUtils.updateTextureLists(
                RenderConfig.MAX_EYESHADOW_TOP,
                upperBitmaps,
                eyeshadowRenderer.upperTextureKeys,
                resultUpper,
                eyeshadowRenderer.upperEyeshadowBitmaps
            )
            eyeshadowRenderer.needsUpperTextureRefresh = upperDirty or newSpread

            // The lower side follows the same OR rule with the bottom slot limit, written inline
            // without a captured local.
            eyeshadowRenderer.needsLowerTextureRefresh = eyeshadowRenderer.needsLowerTextureRefresh or
                    GlUtils.updateTextureLists(
                        RenderConfig.MAX_EYESHADOW_BTM,
                        lowerBitmaps,
                        eyeshadowRenderer.lowerTextureKeys,
                        resultLower,
                        eyeshadowRenderer.lowerEyeshadowBitmaps
                    )
        }
        // The asset names are built from the fixed label, giving eyelash_top.png and
        // eyelash_btm.png.
        val lidTexName = "eyelash" + "_top.png"
        val lidBtmName = "eyelash" + "_btm.png"
        val eyelashRenderer = renderer.eyelashRenderer
        // Both assets are loaded on every call, outside the eyelash lock.
        val lidUpper = FileUtils.loadBitmapFromAsset(renderer.context, lidTexName)
        val lidLower = FileUtils.loadBitmapFromAsset(renderer.context, lidBtmName)
        synchronized(eyelashRenderer) {
            // Bitmaps are replaced and texturesDirty is set only when the label differs, so
            // repeated calls keep the textures already bound.
            if ("eyelash" != eyelashRenderer.label) {
                eyelashRenderer.label = "eyelash"
                eyelashRenderer.upperBitmap = lidUpper
                eyelashRenderer.lowerBitmap = lidLower
                eyelashRenderer.texturesDirty = true
            }
        }
        // Each Ref feeds one eyeshadow field by position, and many names do not match: lashTopRef
        // feeds upperStrengths, lashCoverRef upperShimmers, lashSpreadRef upperGlitterLevels,
        // lashDensityRef upperGlitterColors and lidTintRef upperAlphaFactors. Follow this mapping,
        // not the names, when changing an input.
        val upperColors = lidTopRef.element
        val lowerColors = lidBtmRef.element
        val upperSecondColors = shadowPosRef.element
        val lowerSecondColors = shadowPosLowerRef.element
        val upperSecondColorAmounts = shadowAlphaRef.element
        val lowerSecondColorAmounts = shadowAlphaLowerRef.element
        val upperCoverages = coveragesRef.element
        val lowerCoverages = coveragesLowerRef.element
        val upperGlosses = thicknessRef.element
        val lowerGlosses = thicknessLowerRef.element
        val upperStrengths = lashTopRef.element
        val lowerStrengths = lashBtmRef.element
        val upperShimmers = lashCoverRef.element
        val lowerShimmers = lashAlphaRef.element
        val upperLashExtras = lashExtraRef.element
        val lowerLashExtras = lashExtraLowerRef.element
        val upperGlitterLevels = lashSpreadRef.element
        val lowerGlitterLevels = lashSpreadLowerRef.element
        val upperGlitterAmounts = lashCurlRef.element
        val lowerGlitterAmounts = lashCurlLowerRef.element
        val upperGlitterColors = lashDensityRef.element
        val lowerGlitterColors = lashDensityLowerRef.element
        val upperGlitterSizes = lashLengthRef.element
        val lowerGlitterSizes = lashLengthLowerRef.element
        val upperMattes = lidCoverRef.element
        val lowerMattes = lidCoverLowerRef.element
        val upperAlphaFactors = lidTintRef.element
        val lowerAlphaFactors = lidTintLowerRef.element
        val eye = renderer.eyeshadowRenderer
        // These writes happen outside the eyeshadowRenderer lock, after the texture update.
        eye.upperColors = upperColors
        eye.lowerColors = lowerColors
        eye.upperSecondColors = upperSecondColors
        eye.lowerSecondColors = lowerSecondColors
        eye.upperSecondColorAmounts = upperSecondColorAmounts
        eye.lowerSecondColorAmounts = lowerSecondColorAmounts
        eye.upperCoverages = upperCoverages
        eye.lowerCoverages = lowerCoverages
        eye.upperAlphaFactors = upperAlphaFactors
        eye.lowerAlphaFactors = lowerAlphaFactors
        eye.upperGlosses = upperGlosses
        eye.lowerGlosses = lowerGlosses
        eye.upperStrengths = upperStrengths
        eye.lowerStrengths = lowerStrengths
        eye.upperShimmers = upperShimmers
        eye.lowerShimmers = lowerShimmers
        eye.upperGlitterLevels = upperGlitterLevels
        eye.lowerGlitterLevels = lowerGlitterLevels
        eye.upperGlitterAmounts = upperGlitterAmounts
        eye.lowerGlitterAmounts = lowerGlitterAmounts
        eye.upperGlitterColors = upperGlitterColors
        eye.lowerGlitterColors = lowerGlitterColors
        eye.upperGlitterSizes = upperGlitterSizes
        eye.lowerGlitterSizes = lowerGlitterSizes
        eye.upperMattes = upperMattes
        eye.lowerMattes = lowerMattes
        // These lash values are reset on every call and do not depend on any Ref input.
        eyelashRenderer.eyelashColor = floatArrayOf(0f, 0f, 0f)
        eyelashRenderer.eyelashCoverage = 0.6f
        eyelashRenderer.eyelashAlphaFactor = 1.0f
        // Every coverage entry is summed; an empty list sums to 0, which stays below 0.2, so that
        // side is not drawn.
        var upperSum = 0.0f
        var lowerSum = 0.0f
        for (v in upperCoverages) upperSum += v
        for (v in lowerCoverages) lowerSum += v
        // 覆盖度之和达到 0.2 时才绘制对应一侧
        if (upperSum >= 0.2f) eyelashRenderer.drawUpper = true else eyelashRenderer.drawUpper = false
        // Example: lower coverages 0.05 and 0.1 sum to 0.15, so drawLower is false, while upper
        // coverages 0.1 and 0.15 sum to 0.25, so drawUpper is true.
        if (lowerSum >= 0.2f) eyelashRenderer.drawLower = true else eyelashRenderer.drawLower = false
        // enableEyelashes follows the flags: it is true if either side draws and is otherwise reset
        // to false.
        if (eyelashRenderer.drawUpper || eyelashRenderer.drawLower) renderer.enableEyelashes = true else renderer.enableEyelashes = false
        // enableEyeshadow is set last, after all eye and lash parameters.
        renderer.enableEyeshadow = true
    }
}
