/*
 * Checks under Robolectric that the licence call does not answer "OK" and that a tracker fed a
 * blank frame finds no face. The tracker gives no face data and a tracking status of -1, and the
 * camera view reports no tracked face.
 */
package com.elmera.trycore.util

import android.app.Activity
import com.elmera.trycore.MakeupCamView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NativeStandInTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun licenceRefusesAndTrackingFindsNoFace() {
        val licence = LicenseManager(activity)
        assertNotEquals("OK", licence.InitLicense())

        val view = MakeupCamView(activity)
        val tracker = FaceTracker(activity)
        tracker.initTracker()
        tracker.startCameraTracking()
        // The frame is a zero-filled buffer of 640 × 480 × 4 = 1,228,800 bytes.
        tracker.writeCameraFrame(ByteArray(640 * 480 * 4))
        assertNull(tracker.getFaceData())
        assertEquals(-1, tracker.displayTrackingStatus())
        assertFalse(view.isFaceTracked())
    }
}
