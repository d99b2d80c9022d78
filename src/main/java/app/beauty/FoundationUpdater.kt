/*
 * Implements a two-list bitmap callback for session.foundationRenderer. While holding the
 * renderer's monitor, it merges foundation textures from imagesUpper and keeps needsTextureInit
 * true once it is set. It then copies the current contents of each ObjectRef holder into the
 * renderer's fields and sets session.enableFoundation; imagesLower is never read.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * Refreshes the foundation textures under the filter's lock, then hands the new
 * parameter lists to the filter and enables it.
 */
internal class FoundationUpdater(
    private val session: FaceRenderer,
    private val foundationList: Ref.ObjectRef<ArrayList<String>>,
    private val blushList: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val eyeshadowList: Ref.ObjectRef<ArrayList<Float>>,
    private val bronzerList: Ref.ObjectRef<ArrayList<Float>>,
    private val highlighterList: Ref.ObjectRef<ArrayList<Float>>,
    private val contourList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipList: Ref.ObjectRef<ArrayList<Float>>,
    private val lipLinerList: Ref.ObjectRef<ArrayList<Float>>
) : (List<Bitmap>, List<Bitmap>) -> Unit {

    override fun invoke(imagesUpper: List<Bitmap>, imagesLower: List<Bitmap>) {
        this.session.foundationRenderer.let { r ->
            synchronized(r) {
                // The name list is read from its holder at call time, so a list swapped into the
                // ObjectRef after construction is the one used.
                r.needsTextureInit = GlUtils.updateTextureLists(
                    RenderConfig.MAX_FOUNDATION,
                    foundationList.element,
                    r.foundationNames,
                    imagesUpper,
                    r.foundationBitmaps
                ) or r.needsTextureInit
            }
            // Holders map to fields by position, not by name: eyeshadowList feeds coverages,
            // lipList glitterAmounts, contourList glitterLevels and lipLinerList alphaFactors.
            r.foundationColors = blushList.element
            r.coverages = eyeshadowList.element
            r.lumLevels = bronzerList.element
            r.shimmerLevels = highlighterList.element
            r.glitterAmounts = lipList.element
            r.glitterLevels = contourList.element
            r.alphaFactors = lipLinerList.element
        }
        // The flag is raised only after all fields are assigned.
        session.enableFoundation = true
    }
}
