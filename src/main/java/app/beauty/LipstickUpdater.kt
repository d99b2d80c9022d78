/*
 * Implements a two-list bitmap callback for session.lipstickRenderer. Under the renderer's
 * monitor, it merges lipstick textures from imagesUpper into lipstickNames and lipstickBitmaps,
 * ORing the result into texturesPending. It then assigns the current list held in each ObjectRef
 * to the matching renderer field and sets session.enableLipstick. imagesLower is not used.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * Refreshes the lipstick textures under the filter's lock, then hands the new
 * parameter lists to the filter and enables it.
 */
internal class LipstickUpdater(
    private val session: FaceRenderer,
    private val lipBaseList: Ref.ObjectRef<ArrayList<String>>,
    private val lipGlossList: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val lipTintList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipShineList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipOutlineList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipBlendList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipDepthList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipHighlightList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipShadowList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipMaskList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipStrokeList: Ref.ObjectRef<ArrayList<Boolean>>,
    private val lipFinishList: Ref.ObjectRef<ArrayList<Float>>,
) : (List<Bitmap>, List<Bitmap>) -> Unit {

    override fun invoke(imagesUpper: List<Bitmap>, imagesLower: List<Bitmap>) {
        this.session.lipstickRenderer.let {
            synchronized(it) {
                // The OR keeps a pending flag raised by an earlier call, even if this merge
                // reports nothing new.
                it.texturesPending = GlUtils.updateTextureLists(
                    RenderConfig.MAX_LIPSTICK,
                    lipBaseList.element,
                    it.lipstickNames,
                    imagesUpper,
                    it.lipstickBitmaps
                ) or it.texturesPending
            }
            // These are reference assignments made after the lock is released, and each holder's
            // element is read at call time, not at construction.
            it.lipColors = lipGlossList.element
            it.coverages = lipTintList.element
            it.glossLevels = lipShineList.element
            // Names do not line up: lipOutlineList feeds glossThresholds, lipBlendList
            // shimmerLevels, lipDepthList sheenLevels and lipShadowList glitterAmounts.
            it.glossThresholds = lipOutlineList.element
            it.shimmerLevels = lipBlendList.element
            it.sheenLevels = lipDepthList.element
            it.glitterLevels = lipHighlightList.element
            it.glitterAmounts = lipShadowList.element
            // glossFlags is the only Boolean list, and lipMaskList, though declared earlier, is
            // assigned last to matteLevels.
            it.glossFlags = lipStrokeList.element
            it.alphaFactors = lipFinishList.element
            it.matteLevels = lipMaskList.element
        }
        // Set on every call, after all parameters are in place.
        session.enableLipstick = true
    }
}
