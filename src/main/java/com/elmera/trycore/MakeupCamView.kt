/*
 * Shows a camera preview in a GLSurfaceView, feeding cropped RGBA frames to a face tracker while
 * MakeupRenderer draws the FaceRenderer effect. resume checks camera permission, starts a camera
 * handler thread and opens the camera; onOpened builds RenderScript YUV-to-RGBA allocations, sizes
 * a display-shaped crop, configures tracker and renderer, and starts a preview session targeting
 * only the RenderScript input. Each camera buffer is converted, cropped and passed to the tracker;
 * a one-second timer turns the tracked face into metering regions, taps start one-shot focus, and
 * zoom is a centered sensor crop. pause clears makeup assets and tears it down.
 */
package com.elmera.trycore

import app.makeup.config.EmulatorDetector
import app.makeup.config.FileUtils
import app.makeup.config.MovieEncoder
import app.makeup.config.RecordingListener
import app.makeup.config.RenderConfig
import app.face.render.FaceRenderer
import app.gl2.FaceInfo
import app.gl2.MakeupRenderer
import app.gl2.Rgba8ConfigChooser
import com.elmera.trycore.util.FaceTracker
import com.elmera.trycore.util.Prefs
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.hardware.camera2.params.MeteringRectangle
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.HandlerThread
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import android.renderscript.Type
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Timer
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.concurrent.fixedRateTimer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MakeupCamView(context: Context) : GLSurfaceView(context), SurfaceHolder.Callback {

    private val logTag = "MakeupCamView"
    /**
     * Request code given to requestPermissions in resume; the host activity gets it back with the
     * permission result.
     */
    private val cameraPermissionRequestCode = 1

    private val renderer = MakeupRenderer(context)

    /**
     * GLSurfaceView needs the client version and config chooser set before setRenderer and the
     * render mode set after it, so this order must stay; preserveEGLContextOnPause lets GL
     * resources survive the onPause and onResume pairs in hideAndPause and resumeRendering where
     * the device allows.
     */
    init {
        setEGLContextClientVersion(2)
        setEGLConfigChooser(Rgba8ConfigChooser())
        setRenderer(renderer)
        renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        preserveEGLContextOnPause = true
        keepScreenOn = false
        holder.addCallback(this)
    }

    private var faceTracker = FaceTracker(context)
    /**
     * Executor on which resume starts camera tracking once the preview session is ready.
     */
    private var trackerExecutor = ShiShiSdk.trackerExecutor
    private var prefs = Prefs(context)
    /**
     * Effect given to the renderer; it also supplies the nose point and face bounds used for
     * metering and auto-follow, the track result used by captureImage, and the recording flags.
     */
    internal var compositeFilter = FaceRenderer(context)

    /**
     * Each zoom level removes 2% of the sensor width and height from the crop, so level 10 on a
     * 4000-wide sensor crops 3200 wide.
     */
    private val zoomStep = 0.02

    /**
     * Single permit guarding open and close: openCamera takes it with a 2.5 second timeout and the
     * device callbacks release it, while closeCamera waits for it so a close cannot interleave
     * with an open in progress.
     */
    private val cameraLock = Semaphore(1)
    /**
     * True from a tap-triggered focus request until its first capture completes or fails; while
     * set, further taps and the periodic face metering are skipped.
     */
    private var focusing = false
    private var frontCamera: Boolean = true

    /**
     * RenderScript pipeline: yuvInAllocation is the camera output surface, the script converts it
     * into rgbaAllocation at full camera size, cropOutAllocation holds the imageWidth by
     * imageHeight crop, and transformedByteArray is its 4-bytes-per-pixel copy for the tracker.
     */
    private var yuvToRgbScript: ScriptIntrinsicYuvToRGB? = null
    private var yuvInAllocation: Allocation? = null
    private var rgbaAllocation: Allocation? = null
    private var transformedByteArray: ByteArray? = null
    private var cropOutAllocation: Allocation? = null
    private var renderScript: RenderScript? = null
    private var aeRegionsSupported = false
    private var afRegionsSupported = false
    /**
     * Zero equals CONTROL_AF_MODE_OFF until openCamera picks a continuous mode.
     */
    private var afMode = 0
    /**
     * Zoom crop in sensor active-array coordinates, recomputed by updateCropRegion.
     */
    private var cropX = 0
    private var cropY = 0
    private var cropWidth = 0
    private var cropHeight = 0
    /**
     * Top-left of the cropped window inside the full camera frame, rewritten for each frame by
     * renderScriptTransform and used to map tap and face positions back into camera pixels.
     */
    private var xStart = 0
    private var yStart = 0
    private var previewBuilder: CaptureRequest.Builder? = null
    private var cameraDevice: CameraDevice? = null
    private var cameraThread: HandlerThread? = null
    private var cameraHandler: Handler? = null
    private var captureSession: CameraCaptureSession? = null
    private var surfaceTexture: SurfaceTexture? = null
    private var refreshTimer: Timer? = null

    /**
     * Stream size chosen in openCamera, and the active-array size the crop and metering rectangles
     * are measured against.
     */
    private var cameraWidth: Int = 0
    private var cameraHeight: Int = 0
    private var sensorWidth: Int = 0
    private var sensorHeight: Int = 0
    /**
     * imageOrientation is the camera-to-display rotation in degrees, 0, 90, 180 or 270, and flip
     * is 1 when the image is mirrored.
     */
    private var totalRotation: Int = 0
    private var imageOrientation: Int = 0
    private var sensorOrientation = 0
    private var flip: Int = 0
    private var autoFocus = false
    private var aeEnabled = false
    /**
     * Size of the display-shaped crop, both kept multiples of 4 by updateSizes.
     */
    private var imageHeight: Int = 0
    private var imageWidth: Int = 0
    private var cameraOpened = false
    private var currentZoomLevel: Int = 0

    var zoomLevel: Int
        get() {
            // Reads the saved level for the active camera and caches it, so a read also refreshes
            // currentZoomLevel.
            currentZoomLevel = if (frontCamera) prefs.frontZoomLevel
                               else             prefs.backZoomLevel
            return currentZoomLevel
        }
        set(value) {
            // Values outside 0 to MAX_ZOOM_LEVEL are ignored; an in-range value is always saved
            // for the active camera, but a new crop is sent to the camera only when it differs
            // from the cached level.
            if (value <= MAX_ZOOM_LEVEL && value >= 0) {
                if (value != currentZoomLevel) {
                    currentZoomLevel = value
                    updateZoomRequest()
                }
                if (frontCamera) prefs.frontZoomLevel = currentZoomLevel
                else             prefs.backZoomLevel = currentZoomLevel
            }
        }

    /**
     * On an emulator the tracker, effect and tap-to-focus listener are not wired up.
     */
    init {
        if (!EmulatorDetector.isEmulator) {
            renderer.setFaceTracker(faceTracker)
            renderer.setMode(1)
            renderer.setEffect(compositeFilter)

            // Tap-to-focus acts only on ACTION_UP, when the active camera's touch-to-focus
            // preference is on and no focus is pending; the listener returns true, consuming every
            // touch event.
            setOnTouchListener { _, event ->
                if (if (frontCamera) prefs.frontTouchToFocus else prefs.backTouchToFocus) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        if (!focusing) {
                            // Normalizes the tap to -1..1 across the view, so a tap at the center
                            // gives x = y = 0.
                            var x = 2f * (event.x / width) - 1
                            var y = 2f * (event.y / height) - 1
                            // Each orientation branch swaps or negates axes to carry view
                            // coordinates into image coordinates, applying unFlip on the axis that
                            // is mirrored.
                            val unFlip = if (flip == 1) -1 else 1
                            if (imageOrientation == 0) {
                                x *= unFlip.toFloat()
                            } else if (imageOrientation == 90) {
                                val tmp = y
                                y = -x * unFlip
                                x = tmp
                            } else if (imageOrientation == 180) {
                                x = -x * unFlip
                                y = -y
                            } else if (imageOrientation == 270) {
                                val tmp = -y
                                y = unFlip * x
                                x = tmp
                            }
                            // The focus square is 10% of the larger image side, e.g. 64 px for a
                            // 480 by 640 crop, centered on the tapped point; a center tap puts its
                            // left edge at xStart + imageWidth / 2 - 32.
                            val focusSize =  0.1f * max(imageWidth, imageHeight)
                            val recCamX = xStart + (x + 1) / 2 * imageWidth - focusSize / 2
                            val recCamY = yStart + (y + 1) / 2 * imageHeight - focusSize / 2
                            triggerAutoFocus(recCamX, recCamY, focusSize, focusSize)
                        }
                    }
                }
                true
            }
        }
    }

    /**
     * Returns early until openCamera has set a stream size, then busy-waits for layout so width
     * and height are nonzero.
     */
    private fun updateSizes() {
        if (cameraWidth == 0) return
        while (width == 0)
            Thread.sleep(1)
        var cameraDisplayWidth = width
        var cameraDisplayHeight = height
        // With a 90 or 270 degree image the display axes are swapped, so the aspect comparison
        // happens in camera orientation.
        if (imageOrientation == 90 || imageOrientation == 270) {
            cameraDisplayWidth = height
            cameraDisplayHeight = width
        }
        // Takes the largest window of the camera frame with the display's aspect ratio. Example:
        // camera 640x480 and a 1080x1920 portrait view at 90 degrees give display 1920x1080;
        // 480*1920 is not below 640*1080, so the crop is 640 by 640*1080/1920 = 360.
        if (cameraHeight * cameraDisplayWidth < cameraWidth * cameraDisplayHeight) {
            imageWidth = cameraHeight * cameraDisplayWidth / cameraDisplayHeight
            imageHeight = cameraHeight
        } else {
            imageWidth = cameraWidth
            imageHeight = cameraWidth * cameraDisplayHeight / cameraDisplayWidth
        }

        // this must be rounded at 4
        imageWidth -= imageWidth % 4
        imageHeight -= imageHeight % 4
        // The output allocation and byte buffer are rebuilt at the new crop size, 4 bytes per
        // pixel.
        cropOutAllocation?.destroy()
        cropOutAllocation = null
        val yuvTypeBuilder = Type.Builder(renderScript!!, Element.RGBA_8888(renderScript!!))
                .setX(imageWidth).setY(imageHeight)
        cropOutAllocation = Allocation.createTyped(renderScript!!, yuvTypeBuilder.create(), Allocation.USAGE_SCRIPT)
        transformedByteArray = ByteArray(imageWidth * imageHeight * 4)
        yuvToRgbScript!!.setInput(yuvInAllocation!!)
        // ioReceive latches the newest camera buffer and runs even when the frame is then dropped,
        // so the queue keeps draining; frames are dropped until onOpened sets cameraOpened.
        yuvInAllocation!!.setOnBufferAvailableListener {
            yuvInAllocation!!.ioReceive()
            if (transformedByteArray == null || !cameraOpened) return@setOnBufferAvailableListener
            renderScriptTransform()
            cropOutAllocation!!.copyTo(transformedByteArray)
            faceTracker.writeCameraFrame(transformedByteArray!!)
        }
    }

    /**
     * Destroys and recreates the RenderScript context, script and full-size allocations using
     * cameraWidth and cameraHeight, so openCamera must set those first, and it must run before
     * updateSizes, which uses these objects.
     */
    private fun initRenderScripts() {
        renderScript?.destroy()
        renderScript = null
        renderScript = RenderScript.create(context)
        yuvToRgbScript?.destroy()
        yuvToRgbScript = null
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript!!, Element.RGBA_8888(renderScript!!))
        val yuvTypeBuilder = Type.Builder(renderScript!!, Element.YUV(renderScript!!))
                .setX(cameraWidth).setY(cameraHeight).setYuvFormat(ImageFormat.YUV_420_888)
        yuvInAllocation?.destroy()
        yuvInAllocation = null
        // USAGE_IO_INPUT gives this allocation a Surface that createPreviewSession hands to the
        // camera as its only target.
        yuvInAllocation = Allocation.createTyped(renderScript!!, yuvTypeBuilder.create(), Allocation.USAGE_IO_INPUT or Allocation.USAGE_SCRIPT)
        val rgbTypeBuilder = Type.Builder(renderScript!!, Element.RGBA_8888(renderScript!!))
                .setX(cameraWidth).setY(cameraHeight)
        rgbaAllocation?.destroy()
        rgbaAllocation = null
        rgbaAllocation = Allocation.createTyped(renderScript!!, rgbTypeBuilder.create(), Allocation.USAGE_SCRIPT)
    }

    private fun setTrackerParameters() {
        faceTracker.setParameters(imageWidth, imageHeight, flip, imageOrientation)
    }

    fun isFaceTracked(): Boolean {
        // The constant is on the left, so a null status yields false.
        return "OK" == faceTracker.GetStatus()
    }

    /**
     * Called once a second by the refresh timer; it needs a camera device and a tracked nose
     * point, and does nothing when both autofocus and auto-exposure regions are off.
     */
    private fun updateFocusAndExposure() {
        if (autoFocus || aeEnabled) {
            val filter = compositeFilter
            val nosePoint = filter.nosePoint
            val mouthShape: FloatArray = filter.faceBounds
            if (cameraDevice == null || null == nosePoint) return
            // Face width and height come from the absolute differences of entries 1 and 3 and of 6
            // and 4 of the face bounds.
            var faceWidth: Float = abs(mouthShape[1] - mouthShape[3])
            var faceHeight: Float = abs(mouthShape[6] - mouthShape[4])
            var x = nosePoint.x
            var y = nosePoint.y
            // The nose point uses different axis signs than the tap mapping, so each branch here
            // differs from the touch handler; at 90 and 270 degrees the face width and height are
            // also swapped.
            val unFlip = if (flip == 1) -1 else 1
            if (imageOrientation == 0) {
                x *= unFlip.toFloat()
                y = -y
            } else if (imageOrientation == 90) {
                val tmp = -x
                x = -y
                y = unFlip * tmp
                val tmp2 = faceWidth
                faceWidth = faceHeight
                faceHeight = tmp2
            } else if (imageOrientation == 180) {
                x = -x * unFlip
            } else if (imageOrientation == 270) {
                val tmp = y
                y = unFlip * x
                x = tmp
                val tmp2 = faceWidth
                faceWidth = faceHeight
                faceHeight = tmp2
            }

            // The rectangle width scales imageWidth by faceHeight and its height scales
            // imageHeight by faceWidth; with faceHeight 0.5 and imageWidth 640 it is 320 px wide,
            // centered on the nose.
            val recCamWidth = imageWidth * faceHeight
            val recCamHeight = imageHeight * faceWidth
            val recCamX = xStart + (x + 1) / 2 * imageWidth - recCamWidth / 2
            val recCamY = yStart + (y + 1) / 2 * imageHeight - recCamHeight / 2
            applyMeteringRegions(recCamX, recCamY, recCamWidth, recCamHeight)
        }
    }

    private fun readZoomLevel() {
        // Restores the active camera's saved level before the first preview request builds its
        // crop.
        if (frontCamera) currentZoomLevel = prefs.frontZoomLevel
        else currentZoomLevel = prefs.backZoomLevel
    }

    /**
     * GLSurfaceView.onResume and onPause start and stop the render thread; the view is shown and
     * hidden with it.
     */
    private fun resumeRendering() {
        visibility = View.VISIBLE
        onResume()
    }

    private fun hideAndPause() {
        visibility = View.INVISIBLE
        onPause()
    }

    /**
     * Does nothing unless recording is enabled; it then pauses and disables recording.
     */
    fun cancelRecording() {
        if (compositeFilter.recordEnabled) {
            compositeFilter.recordPaused = true
            compositeFilter.recordEnabled = false
        }
    }

    /**
     * Runs on a new thread and waits up to one second for a rendered frame. It writes a PNG,
     * and callback runs on the main thread only when a file was written. Without
     * a frame, it completes silently.
     */
    fun captureImage(context: Context, callback: (File) -> Unit) {
        // Sets addTrackPending, then waits on trackLock only if trackPending is not already set,
        // and clears the flag afterwards so the next capture waits for a fresh result; after the
        // one second timeout the current trackResult is used as it is.
        Observable.create { emitter: ObservableEmitter<File> ->
            compositeFilter.addTrackPending = true
            val filter = compositeFilter
            // wait up to a second for the next rendered frame
            val trackData: Array<FaceInfo?> = try {
                synchronized(filter.trackLock) {
                    if (!filter.trackPending) {
                        (filter.trackLock as java.lang.Object).wait(1000)
                    }
                    filter.trackPending = false
                }
                arrayOf(filter.trackResult)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag and treats the capture as having no frame.
                Thread.currentThread().interrupt()
                arrayOf()
            }
            if (trackData.isNotEmpty()) {
                val faceInfo = trackData[0]
                if (faceInfo != null) {
                    // The bitmap is rank by score pixels, filled from the landmarks array with a
                    // row stride of rank.
                    val bmp = Bitmap.createBitmap(faceInfo.rank, faceInfo.score, Bitmap.Config.ARGB_8888)
                    bmp.setPixels(faceInfo.landmarks, 0, faceInfo.rank, 0, 0,
                            faceInfo.rank, faceInfo.score)
                    var imgFile: File? = null
                    var stream: FileOutputStream? = null
                    try {
                        val imgPath = FileUtils.createMediaFile(context)
                        stream = FileOutputStream(imgPath)
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        imgFile = imgPath
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        // The stream is closed in finally, so it is released even when compress or
                        // file creation throws.
                        try {
                            stream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // The bitmap is recycled once the PNG is written.
                    bmp.recycle()
                    emitter.onNext(imgFile!!)
                } else
                    emitter.onComplete()
            } else
                emitter.onComplete()
        }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    callback(it)
                }, {}, {})
    }

    /**
     * Focus runs in two steps: a single capture with trigger CANCEL and AF off resets any running
     * scan, then a repeating AUTO request carries the regions and trigger START, tagged FOCUS_TAG
     * so its completion can be recognized.
     */
    private fun triggerAutoFocus(recCamX: Float, recCamY: Float, recCamWidth: Float, recCamHeight: Float) {
        if (cameraDevice == null) return
        try {
            val rectangle = createMeteringRectangle(recCamX, recCamY, recCamWidth, recCamHeight)
            val rectangles = arrayOf(rectangle)
            previewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL)
            previewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_OFF)
            captureSession!!.capture(previewBuilder!!.build(), null, cameraHandler)
            // Regions are set only when the device reports at least one AF or AE region.
            if (afRegionsSupported) previewBuilder!!.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles)
            if (aeRegionsSupported) previewBuilder!!.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles)
            previewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO)
            previewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_START)
            previewBuilder!!.setTag(FOCUS_TAG)
            captureSession!!.setRepeatingRequest(
                    previewBuilder!!.build(),
                    object : CameraCaptureSession.CaptureCallback() {
                        // On the first completed FOCUS_TAG capture the trigger is cleared and the
                        // request reissued, so START is not repeated every frame; any completion
                        // or failure clears focusing.
                        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                            focusing = false
                            if (FOCUS_TAG == request.tag) {
                                previewBuilder!!.set(CaptureRequest.CONTROL_AF_TRIGGER, null)
                                captureSession!!.setRepeatingRequest(previewBuilder!!.build(), null, cameraHandler)
                            }
                        }

                        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                            super.onCaptureFailed(session, request, failure)
                            focusing = false
                        }
                    }, cameraHandler)
            focusing = true
        } catch (accessDenied: CameraAccessException) {
            accessDenied.printStackTrace()
        }
    }

    /**
     * Maps a rectangle in camera-frame pixels to sensor active-array coordinates inside the
     * current zoom crop.
     */
    private fun createMeteringRectangle(recCamX: Float, recCamY: Float, recCamWidth: Float, recCamHeight: Float): MeteringRectangle {
        val zoomRatio = 1 - currentZoomLevel * zoomStep
        var sensorCropWidth = sensorWidth * zoomRatio
        var sensorCropHeight = sensorHeight * zoomRatio
        var exposeX = recCamX / cameraWidth * sensorCropWidth
        var exposeY = recCamY / cameraHeight * sensorCropHeight
        var exposeW = recCamWidth / cameraWidth * sensorCropWidth
        var exposeH = recCamHeight / cameraHeight * sensorCropHeight

        // Stream and sensor aspect ratios can differ, so one axis is redone using the other axis's
        // scale plus a centering offset. Example: a 4000x3000 crop against a 640x360 stream has
        // the narrower ratio, so h = 4000*360/640 = 2250 and exposeY = recCamY*6.25 +
        // (3000-2250)/2 = recCamY*6.25 + 375.
        if (sensorCropWidth / sensorCropHeight < cameraWidth / cameraHeight.toDouble()) {
            val h = sensorCropWidth * cameraHeight / cameraWidth.toDouble()
            exposeY = recCamY * sensorCropWidth / cameraWidth + (sensorCropHeight - h) / 2
            exposeH = recCamHeight * sensorCropWidth / cameraWidth
        } else {
            val w = sensorCropHeight * cameraWidth / cameraHeight.toDouble()
            exposeX = recCamX * sensorCropHeight / cameraHeight + (sensorCropWidth - w) / 2
            exposeW = recCamWidth * sensorCropHeight / cameraHeight
        }
        sensorCropWidth = exposeW
        sensorCropHeight = exposeH
        // The zoom crop's offset is added and negative corners are clamped to 0, with full
        // metering weight.
        return MeteringRectangle(max(exposeX.toInt() + cropX, 0),
                max(exposeY.toInt() + cropY, 0),
                sensorCropWidth.toInt(),
                sensorCropHeight.toInt(),
                MeteringRectangle.METERING_WEIGHT_MAX)
    }

    /**
     * Skipped while a tap focus is pending so the periodic face metering does not override the
     * tapped region; AF regions are set only with autofocus on and are otherwise cleared to null.
     */
    private fun applyMeteringRegions(recCamX: Float, recCamY: Float, recCamWidth: Float, recCamHeight: Float) {
        if (cameraDevice == null) return
        try {
            if (!focusing) {
                val meteringRectangle = createMeteringRectangle(recCamX, recCamY, recCamWidth, recCamHeight)
                val rectangles = arrayOf(meteringRectangle)
                if (aeRegionsSupported) previewBuilder!!.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles)
                if (afRegionsSupported && autoFocus) previewBuilder!!.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles) else previewBuilder!!.set(CaptureRequest.CONTROL_AF_REGIONS, null)
                captureSession!!.setRepeatingRequest(previewBuilder!!.build(), null, cameraHandler)
            }
        } catch (accessDenied: CameraAccessException) {
            accessDenied.printStackTrace()
        }
    }

    /**
     * Runs once per camera buffer on the RenderScript listener: converts to RGBA, picks the crop
     * origin and copies the imageWidth by imageHeight window into cropOutAllocation.
     */
    private fun renderScriptTransform() {
        // Convert input yuv to rgb
        yuvToRgbScript!!.forEach(rgbaAllocation)
        // Find face data
        val nosePoint: PointF? = compositeFilter.nosePoint
        // crop from center of allocation
        var offsetX: Double = 0.0
        var offsetY: Double = 0.0
        // These fixed auto-follow values are separate from zoomStep and the zoom level.
        val zoom = 0.02
        val zoomStart = 0.15
        // With auto-follow on, a nose coordinate beyond ±0.15 shifts the window by at most 0.02 of
        // the image size on that axis.
        if (prefs.autoFollow && nosePoint != null) {
            var x = nosePoint.x
            var y = nosePoint.y
            val unFlip = if (flip == 1) -1 else 1
            if (imageOrientation == 0) {
                x *= unFlip.toFloat()
                y = -y
            } else if (imageOrientation == 90) {
                //noinspection SuspiciousNameCombination
                val tmpX = -y
                y = -x * unFlip
                x = tmpX
            } else if (imageOrientation == 180) {
                x = -x * unFlip
            } else if (imageOrientation == 270) {
                //noinspection SuspiciousNameCombination
                val tmpX = y
                y = unFlip * x
                x = tmpX
            }

            // Offsets are clamped to the slack on each side so the window stays inside the camera
            // frame; with camera and image both 640 wide the horizontal shift is always 0.
            val centerOffsetX: Double = (cameraWidth - imageWidth) / (2.0)
            val centerOffsetY: Double = (cameraHeight - imageHeight) / (2.0)
            offsetX = 0.0
            // Offsets are recomputed from zero each frame, so the window sits near the center
            // rather than drifting. Example: x = 0.2 and imageWidth 640 give min(0.05, 0.02)*640 =
            // 12.8 px; x = 0.16 gives 6.4 px.
            if (x.toDouble() > zoomStart)
                offsetX += min(x - zoomStart, zoom) * imageWidth
            else if (x.toDouble() < -zoomStart)
                offsetX += max(x + zoomStart, -zoom) * imageWidth
            offsetX = min(offsetX, centerOffsetX)
            offsetX = max(offsetX, -centerOffsetX)
            offsetY = 0.0
            if (y.toDouble() > zoomStart)
                offsetY += min(y - zoomStart, zoom) * imageHeight
            else if (y.toDouble() < -zoomStart)
                offsetY += max(y + zoomStart, -zoom) * imageHeight
            offsetY = min(offsetY, centerOffsetY)
            offsetY = max(offsetY, -centerOffsetY)
        }

        // These values are what the tap and metering mapping add back to reach camera-frame
        // coordinates.
        xStart = ((cameraWidth - imageWidth) / (2.0) + offsetX).toInt()
        yStart = ((cameraHeight - imageHeight) / (2.0) + offsetY).toInt()
        cropOutAllocation!!.copy2DRangeFrom(0, 0, imageWidth, imageHeight, rgbaAllocation, xStart, yStart)
    }

    /**
     * Closes any earlier session and builds a preview request whose only target is the
     * RenderScript input surface, so all frames reach the screen and the tracker through that
     * pipeline.
     */
    private fun createPreviewSession(callback: () -> Unit) {
        if (cameraDevice == null) return
        try {
            captureSession?.close()
            captureSession = null
            val surfaces: MutableList<Surface> = ArrayList()
            previewBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            val previewSurface = yuvInAllocation!!.surface
            surfaces.add(previewSurface)
            previewBuilder!!.addTarget(previewSurface)
            cameraDevice!!.createCaptureSession(surfaces,
                object : CameraCaptureSession.StateCallback() {
                    // Once configured, the saved zoom is restored and the full repeating request
                    // sent before callback runs; on configuration failure callback never runs.
                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        readZoomLevel()
                        updatePreviewRequest()
                        callback()
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                    }
                }, cameraHandler)
        } catch (accessDenied: CameraAccessException) {
            accessDenied.printStackTrace()
        }
        // The timer runs on its own thread, first after one second and then every second, and is
        // started even if session creation threw; flipCamera and pause cancel it.
        refreshTimer = fixedRateTimer(initialDelay = 1000, period = 1000) {
            updateFocusAndExposure()
        }
    }

    /**
     * The listener is installed before recording is disabled so the finish notification reaches
     * handler.
     */
    fun finishRecordingWithCompletionHandler(handler: () -> Unit) {
        compositeFilter.movieConfig = object: RecordingListener {
            override fun recordingFinished() {
                handler()
            }
        }
        compositeFilter.recordEnabled = false
    }

    /**
     * frontCamera is toggled even on an emulator, where nothing else happens.
     */
    fun flipCamera(callback: () -> Unit) {
        frontCamera = !frontCamera
        if (EmulatorDetector.isEmulator) return
        // Teardown order: stop metering, pause tracking, stop rendering and close the camera
        // before opening the other one on the same camera thread.
        refreshTimer?.cancel()
        faceTracker.TrackerPause()
        hideAndPause()
        closeCamera()
        compositeFilter.balanceRenderer.resetState()

        // The Observable emits nothing; it only moves resumeRendering and callback onto the main
        // thread after the new session is configured.
        openCamera {
            Observable.create { emitter: ObservableEmitter<Boolean> ->
                resumeRendering()
                callback()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
        }
    }

    fun startRecording(outputFile: File) {
        // The encoder uses the filter's current width, height and EGL context, and is assigned
        // before recording is turned on.
        compositeFilter.movieEncoder = MovieEncoder(outputFile,
                compositeFilter.width, compositeFilter.height, 10000000,
                compositeFilter.eglContext)
        compositeFilter.recordEnabled = true
    }

    /**
     * Clears every makeup flag and asset name so no look stays selected; recording is cancelled
     * even on an emulator.
     */
    fun pause() {
        val filter = compositeFilter
        filter.eyeMakeupRenderer.eyelashEnabled = false
        filter.eyeMakeupRenderer.eyelinerEnabled = false
        filter.enableMascara = false
        filter.enableLipstick = false
        filter.enableEyeliner = false
        filter.enableEyeshadow = false
        for (i in 0 until RenderConfig.MAX_EYELINER_TOP) {
            filter.eyeMakeupRenderer.eyelinerTopNames[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_EYELINER_BTM) {
            filter.eyeMakeupRenderer.eyelinerBottomNames[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_MASCARA_TOP) {
            filter.eyeMakeupRenderer.mascaraTopNames[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_MASCARA_BTM) {
            filter.eyeMakeupRenderer.mascaraBottomNames[i] = ""
        }
        filter.eyelashRenderer.label = ""
        for (i in 0 until RenderConfig.MAX_EYESHADOW_TOP) {
            filter.eyeshadowRenderer.upperTextureKeys[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_EYESHADOW_BTM) {
            filter.eyeshadowRenderer.lowerTextureKeys[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_LIPSTICK) {
            filter.lipstickRenderer.lipstickNames[i] = ""
        }
        for (i in 0 until RenderConfig.MAX_FOUNDATION) {
            filter.foundationRenderer.foundationNames[i] = ""
        }
        filter.maskFilter.value = ""
        filter.eyebrowWarpFilter.bitmapName = ""
        filter.bitmapLayer.imagePath = ""
        for (i in 0 until RenderConfig.MAX_LENSE) {
            filter.glassesRenderer.lensPaths[i] = ""
        }
        filter.glassesRenderer.specularPath = ""
        // On a device it stops metering, rendering and tracking, closes the camera, quits the
        // camera thread and waits for it, then destroys the RenderScript objects, allocations and
        // script before the context.
        if (!EmulatorDetector.isEmulator) {
            refreshTimer?.cancel()
            hideAndPause()
            faceTracker.stopTracker()
            closeCamera()
            if (cameraThread != null) {
                cameraThread!!.quitSafely()
                try {
                    cameraThread!!.join()
                    cameraThread = null
                    cameraHandler = null
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
            cropOutAllocation?.destroy()
            cropOutAllocation = null
            yuvInAllocation?.destroy()
            yuvInAllocation = null
            rgbaAllocation?.destroy()
            rgbaAllocation = null
            yuvToRgbScript?.destroy()
            yuvToRgbScript = null
            renderScript?.destroy()
            renderScript = null
        }
        cancelRecording()
    }

    fun resume() {
        // get activity reference
        var activity: Activity? = null
        var context = context
        // Walks the ContextWrapper chain to the hosting Activity; the !! fails with a
        // NullPointerException when the view is not inside one.
        while(activity == null && context is ContextWrapper) {
            if (context is Activity)
                activity = context
            else
                context = context.baseContext
        }
        val hostActivity = activity!!

        // On an emulator only the activity lookup runs.
        if (EmulatorDetector.isEmulator) return
        compositeFilter.enableSkin = prefs.colorEnhancement

        // check permissions
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without camera permission it only requests it; nothing else starts until resume runs
            // again.
            ActivityCompat.requestPermissions(hostActivity, arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode)
        } else {
            faceTracker.initTracker()
            // The view stays hidden with rendering paused until the preview session is configured.
            hideAndPause()
            // A new camera thread is made on every resume; pause quits and joins it.
            cameraThread = HandlerThread("CameraBackground")
            cameraThread!!.start()
            cameraHandler = Handler(cameraThread!!.looper)
            // open camera
            openCamera {
                // once open, light up tracker and renderer
                Observable.create { emitter: ObservableEmitter<Boolean> ->
                    faceTracker.startCameraTracking()
                }
                .subscribeOn(Schedulers.from(trackerExecutor))
                .subscribe()
                // Tracking starts on the tracker executor and rendering resumes on the main
                // thread, both only after the session is configured.
                Observable.create { emitter: ObservableEmitter<Boolean> ->
                    resumeRendering()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe()
            }
        }
    }

    /**
     * Calls super to keep GLSurfaceView's surface handling, then creates a SurfaceTexture that
     * surfaceDestroyed releases.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        super.surfaceCreated(holder)
        surfaceTexture = SurfaceTexture(0)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        super.surfaceDestroyed(holder)
        surfaceTexture?.release()
        surfaceTexture = null
    }

    /**
     * Returns the size whose width is closest to the target, keeping the earlier one on ties; for
     * target 640 and widths 720, 640, 1280 it picks 640, and an empty array throws on choices[0].
     */
    private fun chooseOptimalSize(choices: Array<Size>, width: Int): Size {
        var minSize = 100000
        var finalIndex = 0
        for (i in choices.indices) {
            if (Math.abs(choices[i].width - width) < minSize) {
                minSize = Math.abs(choices[i].width - width)
                finalIndex = i
            }
        }
        return Size(choices[finalIndex].width, choices[finalIndex].height)
    }

    /**
     * Called with cameraHandler already running; it waits up to 2.5 seconds for cameraLock and
     * otherwise throws.
     */
    private fun openCamera(callback: () -> Unit) {
        val context = context
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            Log.d(logTag, "tryAcquire")
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            val idList = manager.cameraIdList
            var cameraId: String? = null
            // For the front camera it picks the first front-facing id, for the back the first id
            // that is not front-facing, falling back to the first id.
            for (id in idList) {
                if (frontCamera) {
                    if (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraMetadata.LENS_FACING_FRONT) {
                        cameraId = id
                        break
                    }
                } else {
                    if (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) != CameraMetadata.LENS_FACING_FRONT) {
                        cameraId = id
                        break
                    }
                }
            }
            if (cameraId == null && idList.isNotEmpty())
                cameraId = idList[0]
            // With an empty id list cameraId stays null, so this !! throws and ends up in the
            // RuntimeException at the bottom, like a missing stream map.
            val cm = manager.getCameraCharacteristics(cameraId!!)
            val map = cm.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

            val sensorSize = cm.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)

            if (sensorSize != null) {
                sensorWidth=sensorSize.width()
                sensorHeight=sensorSize.height()
            }

            val aeMaxRegions = cm.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE)

            // The region flags change only when the key is present, so otherwise they keep the
            // previous camera's values.
            if (aeMaxRegions != null)
                aeRegionsSupported= aeMaxRegions > 0

            val afMaxRegions = cm.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF)

            if (afMaxRegions != null)
                afRegionsSupported= afMaxRegions > 0

            var cameraWidth= prefs.backCameraWidth
            var cameraHeight= prefs.backCameraHeight
            if (frontCamera) {
                cameraWidth = prefs.frontCameraWidth
                cameraHeight = prefs.frontCameraHeight
            }


            // A saved width of 0 means no size was stored, so the output size with width closest
            // to 640 is chosen; either way the size is written back for this camera.
            if (cameraWidth == 0) {
                val displayDimensions = map!!.getOutputSizes(SurfaceTexture::class.java)
                val optimalSize = chooseOptimalSize(displayDimensions, 640)
                cameraHeight = optimalSize.height
                cameraWidth = optimalSize.width
            }
            this.cameraWidth = cameraWidth
            this.cameraHeight = cameraHeight
            if (frontCamera) {
                prefs.frontCameraHeight = cameraHeight
                prefs.frontCameraWidth = cameraWidth
            } else {
                prefs.backCameraHeight = cameraHeight
                prefs.backCameraWidth = cameraWidth
            }


            cm.get(CameraCharacteristics.SENSOR_ORIENTATION)?.let { sensorOrientation = it }

            // get rotation
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val deviceRotation = display.rotation
            var surfaceRotation = 0
            when (deviceRotation) {
                Surface.ROTATION_0 -> surfaceRotation = 0
                Surface.ROTATION_90 -> surfaceRotation = 90
                Surface.ROTATION_180 -> surfaceRotation = 180
                Surface.ROTATION_270 -> surfaceRotation = 270
            }
            if (frontCamera) {
                flip = if (prefs.frontCameraFlip) 1 else 0
                totalRotation = sensorOrientation + prefs.frontCameraRotation
            } else {
                flip = if (prefs.backCameraFlip) 1 else 0
                totalRotation = sensorOrientation + prefs.backCameraRotation
            }

            // Mirrored images add the display rotation and others subtract it. Example: back
            // camera with sensor 90, saved rotation 0 and ROTATION_90 gives (90 - 90 + 360) % 360
            // = 0; front mirrored with sensor 270 at ROTATION_0 gives 270.
            if (flip == 1)
                imageOrientation = (totalRotation + surfaceRotation) % 360
            else
                imageOrientation= (totalRotation - surfaceRotation + 360) % 360
            // Cleared so the buffer listener drops frames until onOpened has rebuilt the pipeline.
            cameraOpened = false

            // open the camera
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                // Order matters: RenderScript objects must exist before updateSizes, the crop size
                // before the tracker and renderer are configured, and cameraOpened is set only
                // then, before the session starts.
                override fun onOpened(cameraDevice: CameraDevice) {
                    cameraLock.release()
                    this@MakeupCamView.cameraDevice = cameraDevice
                    initRenderScripts()
                    updateSizes()
                    setTrackerParameters()
                    renderer.setPreviewSize(imageOrientation, flip, imageWidth, imageHeight)
                    cameraOpened = true
                    createPreviewSession(callback)
                }

                // Disconnect and error both release the lock, close the device and clear the
                // field, so later requests return early on a null device.
                override fun onDisconnected(cameraDevice: CameraDevice) {
                    cameraLock.release()
                    cameraDevice.close()
                    this@MakeupCamView.cameraDevice = null
                }

                override fun onError(cameraDevice: CameraDevice, error: Int) {
                    cameraLock.release()
                    cameraDevice.close()
                    this@MakeupCamView.cameraDevice = null
                }
            }, cameraHandler)
            // Autofocus needs AF region support and the camera's preference; it prefers continuous
            // video, then continuous picture, else it is turned off; with no mode list, afMode
            // keeps its previous value.
            if (afRegionsSupported) autoFocus = if (frontCamera) prefs.frontAutoFocus else prefs.backAutoFocus
            else autoFocus = false
            if (autoFocus) {
                val availableAfModes = cm.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES)
                if (availableAfModes != null) {
                    if (availableAfModes.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO))
                        afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO
                    else if (availableAfModes.contains(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE))
                        afMode = CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                    else
                        autoFocus = false
                }
            }
            // Auto-exposure metering follows AE region support.
            if (aeRegionsSupported) {
                aeEnabled = true
            } else {
                aeEnabled = false
            }
        } catch (accessDenied: CameraAccessException) {
            cameraLock.release()
            accessDenied.printStackTrace()
        } catch (e: NullPointerException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        }
    }

    /**
     * Sends the full repeating preview request: auto control, the chosen AF mode, the zoom crop
     * and auto-exposure on.
     */
    private fun updatePreviewRequest() {
        if (cameraDevice == null) return
        try {
            previewBuilder!!.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
            previewBuilder!!.set(CaptureRequest.CONTROL_AF_MODE, afMode)
            updateCropRegion()
            previewBuilder!!.set(CaptureRequest.SCALER_CROP_REGION,
                    Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight))
            previewBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON)
            val cameraRequest = previewBuilder!!.build()
            captureSession!!.setRepeatingRequest(cameraRequest, null, cameraHandler)
        } catch (accessDenied: CameraAccessException) {
            accessDenied.printStackTrace()
        }
    }

    /**
     * Changes only the crop and tags the request ZOOM_TAG; before a device exists it does nothing,
     * but the setter has already saved the level for readZoomLevel.
     */
    private fun updateZoomRequest() {
        if (cameraDevice == null) return
        try {
            updateCropRegion()
            previewBuilder!!.set(CaptureRequest.SCALER_CROP_REGION,
                    Rect(cropX, cropY, cropX + cropWidth, cropY + cropHeight))
            previewBuilder!!.setTag(ZOOM_TAG)
            val cameraRequest = previewBuilder!!.build()
            captureSession!!.setRepeatingRequest(cameraRequest, null, cameraHandler)
        } catch (accessDenied: CameraAccessException) {
            accessDenied.printStackTrace()
        }
    }

    /**
     * Waits with no timeout for cameraLock so an open in progress finishes first, and always
     * releases it in finally.
     */
    private fun closeCamera() {
        try {
            cameraLock.acquire()
            captureSession?.close()
            captureSession = null
            cameraDevice?.close()
            cameraDevice = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.")
        } finally {
            cameraLock.release()
        }
    }

    /**
     * Centers the zoom crop on the sensor. Example: a 4000x3000 sensor at level 5 gives ratio 0.9,
     * a 3600x2700 crop at (200, 150).
     */
    private fun updateCropRegion() {
        val zoomRatio = 1 - currentZoomLevel * zoomStep
        cropWidth = (sensorWidth * zoomRatio).toInt()
        cropHeight = (sensorHeight * zoomRatio).toInt()
        cropX = (sensorWidth - cropWidth) / 2
        cropY = (sensorHeight - cropHeight) / 2
    }

    companion object {
        /**
         * Request tags used to recognize focus and zoom requests; MAX_ZOOM_LEVEL 20 gives the
         * smallest crop, 1 - 20*0.02 = 0.6 of the sensor.
         */
        private const val FOCUS_TAG = "FOCUS_TAG"
        private const val ZOOM_TAG = "ZOOM_TAG"
        const val MAX_ZOOM_LEVEL = 20
    }
}
