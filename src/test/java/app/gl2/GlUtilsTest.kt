/*
 * Checks the geometry and colour helpers that the face layers rely on. One test solves an affine
 * warp from three anchor pairs, and another places normalized anchors inside a power-of-two
 * texture. Others cover how ShaderProgram pulls a colour toward a face reference, how the per-slot
 * texture name and bitmap lists are updated, and how read-back pixels are counted into histograms.
 * Each test builds its own inputs, so the tests share no state.
 */
package app.gl2

import android.graphics.Bitmap
import android.graphics.PointF
import app.face.render.ShaderProgram
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlUtilsTest {
    @Test
    fun warpMapsTheAnchorsAndTheQuadCorners() {
        // doubling and shifting by (2, 3)
        val (u, v, corners) = GlUtils.solveWarpMatrices(PointF(0f, 0f), PointF(1f, 0f), PointF(0f, 1f),
            PointF(2f, 3f), PointF(4f, 3f), PointF(2f, 5f))
        // Each row reads as (offset, x factor, y factor), so x' = 2 + 2x and y' = 3 + 2y. For
        // example, (1, 0) maps to (4, 3).
        assertArrayEquals(floatArrayOf(2f, 2f, 0f), u, 1e-5f)
        assertArrayEquals(floatArrayOf(3f, 0f, 2f), v, 1e-5f)
        // The corners are the points (-1, -1), (1, -1), (-1, 1) and (1, 1) under that warp. For
        // example, (-1, -1) becomes (2 - 2, 3 - 2) = (0, 1).
        assertArrayEquals(floatArrayOf(0f, 1f, 4f, 1f, 0f, 5f, 4f, 5f), corners, 1e-5f)
    }

    @Test
    fun anchorsSitOnTheCanvasCentredInThePowerOfTwoTexture() {
        val origin = GlUtils.mapToCanvas(0f, 0f)
        val far = GlUtils.mapToCanvas(1f, 1f)
        // The unit square becomes a 450 by 300 area inside the 512 texture. Its margins are (512 -
        // 450) / 2 = 31 and (512 - 300) / 2 = 106.
        assertEquals(listOf(31 / 512f, 106 / 512f, 481 / 512f, 406 / 512f), listOf(origin.x, origin.y, far.x, far.y))
    }

    @Test
    fun colourIsHeldToTheFaceReference() {
        val layer = ShaderProgram()
        val red = floatArrayOf(1f, 0f, 0f)
        // With no reference values set, the very same input array comes back unchanged.
        assertSame(red, layer.adjustHsv(red, 1.2f))
        // lightness 0.6 is capped at the face's 0.3; saturation 1 drops toward the face's 0.2
        layer.referenceValues = floatArrayOf(0f, 0.2f, 0.3f)
        // The result's lightness is (0.4778 + 0.1221) / 2, which is about 0.3.
        assertArrayEquals(floatArrayOf(0.4778f, 0.1221f, 0.1221f), layer.adjustHsv(red, 1.2f), 1e-4f)
        // A grey adjusted with factor 1 keeps its values.
        assertArrayEquals(floatArrayOf(0.2f, 0.2f, 0.2f), layer.adjustHsv(floatArrayOf(0.2f, 0.2f, 0.2f), 1f), 1e-6f)
    }

    @Test
    fun textureListsTakeTheNewNamesAndReportChanges() {
        val names = arrayListOf("a", "b", "c")
        val bitmaps = arrayListOf(GlUtils.empty, GlUtils.empty, GlUtils.empty)
        val lid = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The names are padded to the slot count of 3 with "empty". The single bitmap goes to slot
        // 0, with GlUtils.empty behind it. The call returns true to report the change.
        assertTrue(GlUtils.updateTextureLists(3, listOf("a", "x"), names, listOf(lid), bitmaps))
        assertEquals(listOf("a", "x", "empty"), names)
        assertEquals(listOf(lid, GlUtils.empty, GlUtils.empty), bitmaps)
        // Passing the same lists again changes nothing, so the call returns false.
        assertFalse(GlUtils.updateTextureLists(3, listOf("a", "x"), names, listOf(lid), bitmaps))
    }

    @Test
    fun histogramCountsOnlyTheFacePixels() {
        val red = IntArray(256)
        val blue = IntArray(256)
        val lightness = IntArray(256)
        // GL reads RGBA bytes, which a little-endian int holds as 0xAABBGGRR
        val counted = GlUtils.countHistogram(intArrayOf(0x80203040.toInt(), 0x00ffffff), 2, red, IntArray(256), blue, lightness)
        assertEquals(1, counted)
        // From the first pixel, red 0x40 and blue 0x20 land in their own buckets, and the top byte
        // 0x80 lands in the lightness bucket.
        assertEquals(listOf(1, 1, 1), listOf(red[0x40], blue[0x20], lightness[0x80]))
    }
}
