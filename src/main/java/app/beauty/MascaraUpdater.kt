/*
 * Implements a two-list bitmap callback for session.eyeMakeupRenderer. It is the only updater here
 * that uses both image lists: imagesUpper drives the top mascara textures and imagesLower the
 * bottom ones, each with its own dirty flag. After the lock it assigns colour, coverage and alpha
 * lists for both eyelids, then sets two enable flags.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * Refreshes the upper and lower mascara textures under the filter's lock, then
 * hands the new eyelash parameter lists to the filter and enables it.
 */
internal class MascaraUpdater(
    private val session: FaceRenderer,
    private val mascaraTopList: Ref.ObjectRef<ArrayList<String>>,
    private val mascaraBottomList: Ref.ObjectRef<ArrayList<String>>,
    private val mascaraTopMaskList: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val mascaraBottomMaskList: Ref.ObjectRef<ArrayList<FloatArray>>,
    private val mascaraTopLookList: Ref.ObjectRef<ArrayList<Float>>,
    private val mascaraBottomLookList: Ref.ObjectRef<ArrayList<Float>>,
    private val mascaraTopBlendList: Ref.ObjectRef<ArrayList<Float>>,
    private val mascaraBottomBlendList: Ref.ObjectRef<ArrayList<Float>>,
) : (List<Bitmap>, List<Bitmap>) -> Unit {

    override fun invoke(imagesUpper: List<Bitmap>, imagesLower: List<Bitmap>) {
        // Both holders are read once, before locking, so the merges below use the lists present at
        // the start of the call.
        val topList = mascaraTopList.element
        val bottomList = mascaraBottomList.element
        this.session.eyeMakeupRenderer.let {
            synchronized(it) {
                // Top and bottom each keep a separate flag ORed with its prior value, so a change
                // on one side does not mark the other dirty.
                it.maskTopDirty = GlUtils.updateTextureLists(
                    RenderConfig.MAX_MASCARA_TOP, topList,
                    it.mascaraTopNames, imagesUpper, it.mascaraTopBitmaps
                ) or it.maskTopDirty
                it.maskBottomDirty = GlUtils.updateTextureLists(
                    RenderConfig.MAX_MASCARA_BTM, bottomList,
                    it.mascaraBottomNames, imagesLower, it.mascaraBottomBitmaps
                ) or it.maskBottomDirty
            }
            // Mask lists feed the eyelash colours, look lists the coverage values and blend lists
            // the alpha values, each top or bottom as named.
            it.eyelashColorTop = this.mascaraTopMaskList.element
            it.eyelashColorBottom = this.mascaraBottomMaskList.element
            it.eyelashCoverageUpperValues = this.mascaraTopLookList.element
            it.eyelashCoverageLowerValues = this.mascaraBottomLookList.element
            it.eyelashAlphaUpperValues = this.mascaraTopBlendList.element
            it.eyelashAlphaLowerValues = this.mascaraBottomBlendList.element
        }
        // Two switches are needed: the session-level mascara flag and the renderer's own
        // eyelashEnabled, and both are set on every call.
        session.enableMascara = true
        session.eyeMakeupRenderer.eyelashEnabled = true
    }
}
