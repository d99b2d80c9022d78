package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import app.gl2.GlUtils
import app.makeup.config.FileUtils
import app.makeup.config.RenderConfig
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/**
 * Refreshes the lens textures and the two overlay images under the filter's lock,
 * then hands the new parameter lists and scales to the filter and enables it.
 */
internal class ChannelUpdater(
    private val session: FaceRenderer,
    private val lensList: ArrayList<*>,
    private val maskNames: ArrayList<String>,
    private val lensFirstList: ArrayList<*>,
    private val lensSecondList: ArrayList<*>,
    private val lensThirdList: ArrayList<*>,
    private val lensFourthList: ArrayList<*>,
    private val lensFifthList: ArrayList<*>,
    private val lensSixthList: ArrayList<*>,
    private val lensSeventhList: ArrayList<*>,
    private val lensEighthList: ArrayList<*>,
    private val lensNinthList: ArrayList<*>,
    private val lensScaleX: Ref.FloatRef,
    private val lensScaleY: Ref.FloatRef,
    private val lensAlpha: Ref.FloatRef,
) : Function2<List<*>, List<*>, Unit> {

    override fun invoke(imagesUpper: List<*>, imagesLower: List<*>) {
        // Both lists must be non-empty, and imagesLower[0] must be a Bitmap or the cast throws.
        val mask = maskNames[0]
        val maskBitmap = imagesLower[0] as Bitmap
        this.session.overlayFilter.let { n ->
            val context = this.session.context
            // The asset is loaded on every call, outside the lock, even when the second name
            // already matches.
            val second = FileUtils.loadBitmapFromAsset(context, "chanel.png")
            synchronized(n) {
                // The `or` does not short-circuit, so the lens textures are always refreshed and
                // an earlier dirty mark is kept.
                n.dirty = GlUtils.updateTextureLists(
                    RenderConfig.MAX_LENSE, lensList,
                    n.lenseNames, imagesUpper, n.lenseBitmaps
                ) or n.dirty
                // Only mark dirty when the overlay image actually changes
                if (mask != n.firstName) {
                    n.firstBitmap = maskBitmap
                    n.firstName = mask
                    n.dirty = true
                }
                // After the first call the name matches, so the bitmap loaded above is dropped and
                // the stored one stays.
                if ("chanel.png" != n.secondName) {
                    n.secondName = "chanel.png"
                    n.secondBitmap = second
                    n.dirty = true
                }
            }

            // These values are handed over after the lock is released. Only the textures, names
            // and dirty flag are guarded.
            n.firstList = lensFirstList
            n.secondList = lensSecondList
            n.thirdList = lensThirdList
            n.fourthList = lensFourthList
            n.fifthList = lensFifthList
            n.sixthList = lensSixthList
            n.seventhList = lensSeventhList
            n.eighthList = lensEighthList
            n.ninthList = lensNinthList
            n.fixedScale = 1.4f
            // Each ref is read at call time, so the latest value stored in it is used.
            n.scaleX = lensScaleX.element
            n.scaleY = lensScaleY.element
            n.alpha = lensAlpha.element
        }
        // This is enabled only after every value above is in place.
        session.enableOverlay = true
    }
}
