/*
 * Implements a two-list bitmap callback that updates session.glassesRenderer. While holding that
 * renderer's monitor, it merges lens textures from imagesUpper and swaps in a specular image and a
 * fixed environment asset, setting texturesDirty on any change. After the lock is released it
 * assigns the parameter lists and scalar values, then sets session.enableOverlay.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.FileUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.internal.Ref

/**
 * Refreshes the lens textures and the two overlay images under the filter's lock,
 * then hands the new parameter lists and scales to the filter and enables it.
 */
internal class ChannelUpdater(
    private val session: FaceRenderer,
    private val lensList: ArrayList<String>,
    private val maskNames: ArrayList<String>,
    private val lensFirstList: ArrayList<Float>,
    private val lensSecondList: ArrayList<Float>,
    private val lensThirdList: ArrayList<Float>,
    private val lensFourthList: ArrayList<Float>,
    private val lensFifthList: ArrayList<Float>,
    private val lensSixthList: ArrayList<Float>,
    private val lensSeventhList: ArrayList<Float>,
    private val lensEighthList: ArrayList<FloatArray>,
    private val lensNinthList: ArrayList<FloatArray>,
    private val lensScaleX: Ref.FloatRef,
    private val lensScaleY: Ref.FloatRef,
    private val lensAlpha: Ref.FloatRef,
) : (List<Bitmap>, List<Bitmap>) -> Unit {

    override fun invoke(imagesUpper: List<Bitmap>, imagesLower: List<Bitmap>) {
        // Only index 0 of maskNames and of imagesLower is read, so both must be non-empty or this
        // throws IndexOutOfBoundsException.
        val mask = maskNames[0]
        val maskBitmap = imagesLower[0]
        this.session.glassesRenderer.let { n ->
            val context = this.session.context
            // The asset is decoded on every call, before the lock is taken, whether or not the
            // branch below ends up storing it.
            val second = FileUtils.loadBitmapFromAsset(context, "chanel.png")
            synchronized(n) {
                // The update call is the left operand, so it always runs, and ORing with the
                // existing flag keeps a true flag true even when this update reports no change.
                n.texturesDirty = GlUtils.updateTextureLists(
                    RenderConfig.MAX_LENSE, lensList,
                    n.lensPaths, imagesUpper, n.lensBitmaps
                ) or n.texturesDirty
                // Only mark dirty when the overlay image actually changes
                if (mask != n.specularPath) {
                    n.specularBitmap = maskBitmap
                    n.specularPath = mask
                    n.texturesDirty = true
                }
                // The environment name is a constant, so once environmentPath holds it this branch
                // is skipped and the freshly loaded bitmap is dropped.
                if ("chanel.png" != n.environmentPath) {
                    n.environmentPath = "chanel.png"
                    n.environmentBitmap = second
                    n.texturesDirty = true
                }
            }

            // The lists are assigned by reference, so the renderer reads the caller's own
            // ArrayList objects and later edits to them show through.
            n.reflectionLevels = lensFirstList
            n.refractionLevels = lensSecondList
            n.opacityLevels = lensThirdList
            n.glossiness = lensFourthList
            n.secondColorAmounts = lensFifthList
            n.shininess = lensSixthList
            n.colorLevels = lensSeventhList
            n.lenseColors = lensEighthList
            n.secondLenseColors = lensNinthList
            // Unlike the other values, luminanceScale is fixed at 1.4 rather than taken from the
            // constructor.
            n.luminanceScale = 1.4f
            // The FloatRef holders are read when invoke runs, not at construction, so the renderer
            // gets whatever they hold at that moment.
            n.curveWidth = lensScaleX.element
            n.curveDepth = lensScaleY.element
            n.shadowLevel = lensAlpha.element
        }
        // The overlay is switched on only after textures and parameters are set, and it is set on
        // every call.
        session.enableOverlay = true
    }
}
