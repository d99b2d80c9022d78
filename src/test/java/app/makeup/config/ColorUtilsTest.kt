/*
 * Checks that parseHexColor turns a six-digit hex colour into red, green and blue fractions of
 * 255. It returns null for null, empty, three-digit or eight-digit input.
 */
package app.makeup.config

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ColorUtilsTest {
    @Test
    fun parsesRedGreenBlue() {
        assertArrayEquals(floatArrayOf(1f, 128 / 255f, 0f), ColorUtils.parseHexColor("#ff8000"), 1e-6f)
    }

    @Test
    fun refusesEmptyAndMisSizedInput() {
        assertNull(ColorUtils.parseHexColor(null))
        assertNull(ColorUtils.parseHexColor(""))
        assertNull(ColorUtils.parseHexColor("#fff"))
        assertNull(ColorUtils.parseHexColor("#ff800000"))
    }
}
