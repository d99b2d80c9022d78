/*
 * Drives MakeupCamView inside a Robolectric activity. The tests cover its resume and pause
 * behaviour, recording and photo capture through its composite filter, and switching between a
 * front and a back camera, with the zoom level kept per camera in Prefs. Frames are produced by
 * calling the filter's draw directly with fixed buffers and no face data. The helper await runs
 * the main looper until asynchronous work reports that it is done.
 */
package com.elmera.trycore

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.gl2.GlUtils
import app.makeup.config.RenderConfig
import com.elmera.trycore.util.Prefs
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class MakeupCamViewTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with a fresh activity,
     * container and pair of buffers.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val container = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * These vertex and texture coordinate buffers are reused for every draw call in these tests.
     */
    private val vertices = GlUtils.toFloatBuffer(RenderConfig.fboVertexData)
    private val texCoords = GlUtils.toFloatBuffer(RenderConfig.fboTexCoordData_0)

    /** As CameraActivity.initMakeupView creates it. */
    private fun makeupView(): MakeupCamView {
        // Clearing the container first keeps the new view as its only child, at index 0.
        container.removeAllViews()
        val view = MakeupCamView(activity)
        container.addView(view)
        return view
    }

    @Test
    fun viewResumesAskingForTheCameraAndPauseClearsEverySlot() {
        val view = makeupView()
        assertSame(view, container.getChildAt(0))
        view.resume()
        val request = shadowOf(activity).lastRequestedPermission
        // Resuming asks for the CAMERA permission alone, with request code 1.
        assertEquals(1, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        val filter = view.compositeFilter
        // Each renderer slot gets a non-empty name, so that pause has something to clear.
        filter.lipstickRenderer.lipstickNames[2] = "lips"
        filter.foundationRenderer.foundationNames[3] = "face"
        filter.eyeshadowRenderer.upperTextureKeys[4] = "lid"
        filter.eyeshadowRenderer.lowerTextureKeys[4] = "crease"
        filter.eyeMakeupRenderer.eyelinerTopNames[0] = "liner"
        filter.eyeMakeupRenderer.mascaraBottomNames[0] = "lashes"
        filter.glassesRenderer.lensPaths[2] = "lens"
        filter.glassesRenderer.specularPath = "shine"
        filter.eyebrowWarpFilter.bitmapName = "brow"
        filter.eyelashRenderer.label = "eyelash"
        filter.enableLipstick = true
        filter.enableEyeshadow = true
        filter.eyeMakeupRenderer.eyelinerEnabled = true
        view.pause()
        val names = filter.lipstickRenderer.lipstickNames + filter.foundationRenderer.foundationNames + filter.eyeshadowRenderer.upperTextureKeys +
            filter.eyeshadowRenderer.lowerTextureKeys + filter.eyeMakeupRenderer.eyelinerTopNames + filter.eyeMakeupRenderer.mascaraBottomNames +
            filter.glassesRenderer.lensPaths + listOf(filter.glassesRenderer.specularPath, filter.eyebrowWarpFilter.bitmapName, filter.eyelashRenderer.label)
        // After pause, every named slot is the empty string. The list is printed as the failure
        // message.
        assertTrue(names.toString(), names.all { it == "" })
        // Pause also switches off the layers that were enabled above.
        assertFalse(filter.enableLipstick || filter.enableEyeshadow || filter.eyeMakeupRenderer.eyelinerEnabled)
    }

    @Test
    fun recordingStartsFinishesAndCancelsTheEncoder() {
        val view = makeupView()
        val filter = view.compositeFilter
        filter.setSize(64, 48)
        val movie = File(activity.filesDir, "movie.mp4")
        view.startRecording(movie)
        val encoder = filter.movieEncoder
        // The encoder takes the output file and the size last given to setSize.
        assertEquals(listOf(movie, 64, 48), listOf(encoder.outputFile, encoder.width, encoder.height))
        // the first frame starts the encoder thread, the next ones are posted to it
        filter.draw(1, null, vertices, texCoords)
        assertTrue(encoder.running && encoder.ready)
        filter.draw(1, null, vertices, texCoords)
        // The test keeps polling until the encoder has created its muxer.
        await { encoder.muxer != null }
        var finished = false
        // Finishing only completes after a further draw. The test supplies that draw before
        // waiting for both the handler and the encoder thread to end.
        view.finishRecordingWithCompletionHandler { finished = true }
        filter.draw(1, null, vertices, texCoords)
        await { finished && !encoder.running }
        // The finished recording leaves a file at the requested path.
        assertTrue(movie.exists())

        view.startRecording(File(activity.filesDir, "cancelled.mp4"))
        // This is the encoder present after the second start. It is held here so the test can
        // watch it stop.
        val cancelled = filter.movieEncoder
        filter.draw(1, null, vertices, texCoords)
        view.cancelRecording()
        // A draw follows cancelRecording before the test waits for the encoder to stop.
        filter.draw(1, null, vertices, texCoords)
        await { !cancelled.running }
        // After cancelling, the filter is left neither recording nor paused.
        assertFalse(filter.recording || filter.recordPaused)
    }

    @Test
    fun captureTakesTheNextRenderedFrame() {
        val view = makeupView()
        val filter = view.compositeFilter
        filter.setSize(8, 6)
        var photo: File? = null
        // captureImage takes the activity and a callback that receives the written photo file.
        view.captureImage(activity) { photo = it }
        // the frame the capture asked for is read back after the effects and handed over
        await { filter.addTrackPending }
        // Only this draw, made after the capture is pending, produces the photo.
        filter.draw(1, null, vertices, texCoords)
        await { photo != null }
        val image = BitmapFactory.decodeFile(photo!!.path)
        // The decoded photo has the 8 by 6 size given to setSize.
        assertEquals(listOf(8, 6), listOf(image.width, image.height))
        // Both pending flags are cleared once the photo has been handed over.
        assertFalse(filter.addTrackPending || filter.trackPending)
    }

    @Test
    fun flipSwitchesCameraAndZoomStaysWithinBounds() {
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // The shadow CameraManager is given camera "0" facing back and camera "1" facing front.
        for ((id, facing) in listOf("0" to CameraMetadata.LENS_FACING_BACK, "1" to CameraMetadata.LENS_FACING_FRONT)) {
            val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
            shadowOf(manager).addCamera(id, characteristics)
        }
        val prefs = Prefs(activity)
        // The back camera gets a stored size and a zoom level of 7 before the view is created.
        prefs.backCameraWidth = 640
        prefs.backCameraHeight = 480
        prefs.backZoomLevel = 7
        val view = makeupView()
        view.zoomLevel = 5
        view.zoomLevel = MakeupCamView.MAX_ZOOM_LEVEL + 1
        view.zoomLevel = -1
        // The two out-of-range writes are ignored rather than clamped. Clamping would have left
        // MAX_ZOOM_LEVEL or 0 instead of 5.
        assertEquals(5, view.zoomLevel)
        // The view starts on the front camera, and the accepted level is written to that camera's
        // preference at once.
        assertEquals(5, prefs.frontZoomLevel)

        view.flipCamera {}
        // the back camera's own level and focus settings apply; the view hides until the camera is open
        assertEquals(7, view.zoomLevel)
        assertEquals(View.INVISIBLE, view.visibility)
        prefs.backTouchToFocus = true
        // With touch to focus turned on for the back camera, the view consumes the tap.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0)))
        view.zoomLevel = MakeupCamView.MAX_ZOOM_LEVEL
        // From now on, zoom goes to the back camera's preference, and the front level stays at 5.
        assertEquals(MakeupCamView.MAX_ZOOM_LEVEL, prefs.backZoomLevel)
        assertEquals(5, prefs.frontZoomLevel)
    }
}
