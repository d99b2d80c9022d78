/*
 * Applies an eyebrow result to the FaceRenderer's eyebrowWarpFilter. Under the filter's lock, the
 * first upper bitmap replaces the source only when the first path from the Ref differs from the
 * current bitmapName. Then the first entry of each parameter list is written, and eyebrows are
 * enabled last.
 */
package app.beauty

import android.graphics.Bitmap
import app.face.render.FaceRenderer
import kotlin.jvm.internal.Ref

/**
 * 收到图像后更新 eyebrowWarpFilter 的贴图（名称变化时），再写入颜色、覆盖度等参数。
 */
class EyeMakeupImageBinder(
    private val renderer: FaceRenderer,
    private val pathRef: Ref.ObjectRef<ArrayList<String>>,
    private val colorsList: ArrayList<FloatArray>,
    private val coveragesList: ArrayList<Float>,
    private val alphaFactorsList: ArrayList<Float>,
    private val pointsList: ArrayList<FloatArray>,
    private val pointsListLower: ArrayList<FloatArray>,
    private val thicknessesList: ArrayList<Int>,
) : (List<Bitmap>, List<Bitmap>) -> Unit {
    override fun invoke(resultUpper: List<Bitmap>, resultLower: List<Bitmap>) {
        // Only index 0 of the path list, the upper result and each parameter list is used, so each
        // must hold at least one element or an IndexOutOfBoundsException is thrown.
        val eyebrowPath = pathRef.element[0]
        val bitmap = resultUpper[0]
        val eyebrowWarpFilter = renderer.eyebrowWarpFilter
        synchronized(eyebrowWarpFilter) {
            if (eyebrowPath != eyebrowWarpFilter.bitmapName) {
                eyebrowWarpFilter.bitmapName = eyebrowPath
                eyebrowWarpFilter.sourceBitmap = bitmap
                eyebrowWarpFilter.bitmapDirty = true
            }
        }
        val colors = colorsList[0]
        val coverage = coveragesList[0]
        val alphaFactor = alphaFactorsList[0]
        val points = pointsList[0]
        val pointsLower = pointsListLower[0]
        val thickness = thicknessesList[0]
        renderer.eyebrowWarpFilter.eyebrowColor = colors
        renderer.eyebrowWarpFilter.coverage = coverage
        renderer.eyebrowWarpFilter.alphaFactor = alphaFactor
        renderer.eyebrowWarpFilter.transformMatrix = points
        renderer.eyebrowWarpFilter.baseWarp = pointsLower
        renderer.eyebrowWarpFilter.eyeSide = thickness
        renderer.enableEyebrows = true
    }
}
