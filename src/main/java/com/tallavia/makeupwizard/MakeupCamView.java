/*
 * Opens a camera through the old android.hardware.Camera API, sets an NV21 preview whose width is
 * nearest 640, and works out the display rotation and facing that are passed to the attached
 * MakeupGLSurfaceView. Frames arrive in reused byte buffers and go to a PreviewFrameCallback built
 * with this view. The preview is bound to an off-screen SurfaceTexture. The view's own surface
 * callbacks only keep surfaceReady and the keep-screen-on flag. Calls must run in this order:
 * openCamera and attachGLSurfaceView before startPreview, because startPreview reads camera, the
 * preview fields and glSurfaceView; releaseCamera stops the preview and frees the camera.
 */
package com.tallavia.makeupwizard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tallavia.makeupwizard.util.DisplayUtils;
import com.quabefen.core.opengl.MakeupGLSurfaceView;
import com.quabefen.core.util.FaceTracker;

import java.io.IOException;
import java.util.List;

public class MakeupCamView extends SurfaceView implements SurfaceHolder.Callback {

    private int cameraId;
    private Camera camera;
    int previewWidth;
    int previewHeight;
    int displayOrientation;
    /**
     * 1 for a front-facing camera, 0 for any other; set at the end of openCamera.
     */
    int facing;
    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    protected boolean surfaceReady;
    private Context context;
    /**
     * Target the camera preview is bound to; each startPreview releases the previous one before
     * making a new one.
     */
    SurfaceTexture surfaceTexture;
    protected MakeupGLSurfaceView glSurfaceView;
    /**
     * Built in the constructor and handed to the GL view in attachGLSurfaceView.
     */
    FaceTracker faceTracker;

    public MakeupCamView(Context context) {
        super(context);
        getHolder().addCallback(this);
        this.context = context;
        faceTracker = new FaceTracker(context);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("GL Log", "MakeupCamView surfaceCreated");
        surfaceReady = true;
        this.setKeepScreenOn(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int f, int w, int h) {
        // Empty
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        surfaceReady = false;
    }

    // Picks the supported preview size whose width is nearest the preferred
    // preview width
    private static void chooseBestPreviewSize(Camera.Parameters parameters) {
        final int preferredPreviewSize = 640;

        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // The start value is larger than any real width difference, so the first size always
        // becomes the candidate. Because the test is strict, ties keep the earlier size. Example:
        // widths 1280, 720 and 352 give differences 640, 80 and 288, so 720 wins. The list needs
        // at least one entry for the get after the loop.
        int currentSize = 100000;
        int currentSizeIndex = 0;
        for (int j = 0; j < sizes.size(); j++) {
            if (Math.abs(sizes.get(j).width - preferredPreviewSize) < currentSize) {
                currentSize = Math.abs(sizes.get(j).width - preferredPreviewSize);
                currentSizeIndex = j;
            }
        }
        parameters.setPreviewSize(sizes.get(currentSizeIndex).width, sizes.get(currentSizeIndex).height);
    }

    public final void openCamera(int cameraId) {
        this.cameraId = cameraId;
        try {
            camera = Camera.open(this.cameraId);
        } catch (RuntimeException e) {
            Log.e(MakeupCamView.class.getSimpleName(), "Unable to open camera, or the camera is already opened");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        chooseBestPreviewSize(parameters);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        // Parameters are read back after setParameters, so the preview fields hold the size the
        // camera actually accepted.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewHeight = size.height;
        previewWidth = size.width;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, cameraInfo);
        displayOrientation = cameraInfo.orientation;

        Configuration configuration = getResources().getConfiguration();
        // The sensor orientation is overridden only when all three hold: a wider-than-tall
        // preview, a portrait configuration and DisplayUtils asking for rotation. Example: a
        // 640x480 preview in portrait on such a device gives 270 for the front camera and 90 for
        // the back camera.
        boolean isLandscape = previewWidth > previewHeight;
        isLandscape = isLandscape && configuration.orientation == Configuration.ORIENTATION_PORTRAIT && DisplayUtils.needsPreviewRotation(context);
        if (isLandscape) {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // rotate 270 the front facing
                displayOrientation = 270;
            } else {
                // rotate 90 the back facing
                displayOrientation = 90;
            }
        }

        facing = 0;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            facing = 1;
        }
    }

    public final void startPreview() {
        glSurfaceView.setPreviewSize(facing, displayOrientation, previewWidth, previewHeight);

        // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640 * 480 * 1.5 = 460800 bytes
        // per frame.
        int bufferSize = (int) (previewHeight * previewWidth * (ImageFormat.getBitsPerPixel(camera.getParameters().getPreviewFormat()) / 8.0));

        // Add 10 camera buffers where to store the incoming frames
        // and add the camera preview callback
        for (int i = 0; i < 10; i += 1) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
        }

        // Set camera preview to a surface and start the preview
        surfaceTexture = new SurfaceTexture(0);
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The callback must be set before startPreview so that the first frames are delivered into
        // the queued buffers.
        camera.setPreviewCallbackWithBuffer(new PreviewFrameCallback(this));
        camera.startPreview();
    }

    public final void releaseCamera() {
        // The null check and the reset to null make a second call do nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final void attachGLSurfaceView(MakeupGLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
        this.glSurfaceView.setFaceTracker(faceTracker);
    }
}
