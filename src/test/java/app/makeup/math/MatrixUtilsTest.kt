/*
 * Checks MatrixUtils on a symmetric 3 by 3 matrix. It covers the determinant, the inverse,
 * products with a matrix and with a vector, failure cases, and the order in which a transform is
 * laid out in the buffer handed to GL.
 */
package app.makeup.math

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class MatrixUtilsTest {
    private val m = Matrix(arrayOf(
        floatArrayOf(2f, 1f, 0f),
        floatArrayOf(1f, 3f, 1f),
        floatArrayOf(0f, 1f, 4f)
    ))

    @Test
    fun invertSolvesTheSystem() {
        // The determinant expands along the first row: 2 · (3·4 − 1·1) − 1 · (1·4 − 1·0) = 22 − 4
        // = 18.
        assertEquals(18f, MatrixUtils.determinant(m), 1e-5f)
        val inverse = MatrixUtils.invert(m)
        val identity = MatrixUtils.multiply(inverse, m)
        for (r in 0 until 3) for (c in 0 until 3) {
            assertEquals(if (r == c) 1f else 0f, identity.get(r, c), 1e-5f)
        }
        // m x = b is solved by x = m^-1 b
        val x = MatrixUtils.multiply(inverse, floatArrayOf(3f, 5f, 5f))
        // Each row of m sums to its entry of b: 2+1+0 = 3, 1+3+1 = 5 and 0+1+4 = 5. So the vector
        // of ones is the solution.
        assertArrayEquals(floatArrayOf(1f, 1f, 1f), x, 1e-5f)
    }

    @Test
    fun singularMatrixHasNoFiniteInverse() {
        val singular = Matrix(arrayOf(floatArrayOf(1f, 2f), floatArrayOf(2f, 4f)))
        assertEquals(0f, MatrixUtils.determinant(singular), 0f)
        val inverse = MatrixUtils.invert(singular)
        // The second row is twice the first. Instead of throwing, the inverse comes back with
        // non-finite entries.
        assertFalse(inverse.data.all { row -> row.all { it.isFinite() } })
    }

    @Test(expected = MatrixException::class)
    fun nonSquareMatrixIsRefused() {
        MatrixUtils.invert(Matrix(2, 3))
    }

    @Test
    fun translationLandsWhereGlReadsIt() {
        val buffer = MatrixUtils.multiply(MatrixUtils.rotationZ(0f), MatrixUtils.translation(4f, 5f, 6f)).toFloatBuffer()
        // The translation sits at indices 12 to 14, which is the column-major position where GL
        // reads it. The buffer is also returned at position 0.
        assertEquals(4f, buffer.get(12), 0f)
        assertEquals(5f, buffer.get(13), 0f)
        assertEquals(6f, buffer.get(14), 0f)
        assertEquals(0f, buffer.position().toFloat(), 0f)
    }
}
