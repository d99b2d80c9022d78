/*
 * Wraps a native face tracking library behind a Context so that setup, camera frame feeding, reset
 * and shutdown can be called from Java. The static block loads three native libraries when the
 * class initialises, before any native method can run. initTracker sets a shared licensed flag
 * only for one fixed package name, and the wrapper methods call native code only when that flag is
 * set. initTracker builds its config path in the same files directory that copyLicenseFiles copies
 * into.
 */
package com.quabefen.core.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.quabefen.core.opengl.model.FaceData;

/** The Visage Tracker handling class (a wrapper for native code).
 */
public class FaceTracker extends ContextWrapper {
    /**
     * Static, so one successful initTracker enables the wrapper methods on every instance.
     */
    private static boolean licensed = false;

    public FaceTracker(Context base) {
        super(base);
    }

    public final void copyLicenseFiles() {
        String externalPath = getFilesDir().getAbsolutePath();

        LicenseFileCopier.copyAssetFiles(getBaseContext(), externalPath);
        LicenseFileCopier.copyAssetFile(getBaseContext(), externalPath, "license.vlc");
    }

    public final void initTracker(String licenseKeyPath) {
        Log.i("TryCore", "This Acme Virtual Try-On SDK is licensed for com.example.tryonapp");
        String packageName = getBaseContext().getPackageName();
        // Only an exact package name match enables tracking; otherwise native init is skipped and
        // the wrapper methods do nothing.
        if ("com.example.tryonapp".equals(packageName)) {
            licensed = true;
            TrackerInit(getFilesDir().getAbsolutePath() + "/FFT - HighPerformance.cfg", licenseKeyPath, "");
        } else {
            Log.i("TryCore", "This Acme Virtual Try-On SDK is NOT licensed for " + packageName);
        }
    }

    public final void stopTracking() {
        if (licensed) {
            this.TrackerStop();
        }
    }

    public final void startCameraTracking() {
        if (licensed) {
            TrackFromCam();
        }
    }

    public final void writeCameraFrame(byte[] data) {
        if (licensed) {
            WriteFrameCamera(data);
        }
    }

    /**
     * Public native methods like this are called directly and are not checked against the licensed
     * flag.
     */
    public native String GetStatus();

    public native void setParameters(int imageWidth, int imageHeight, int orientation, int flipMode);

    private native void TrackerInit(String config, String license, String cameraSetting);
    private native void TrackerStop();
    private native void TrackFromCam();
    private native void TrackFromImage(int width, int height);
    private native void WriteFrameCamera(byte[] yuv);
    private native void WriteFrameImage(byte[] rgb, int width, int height);
    private native void ClearTrackingData();

    public native FaceData getFaceData();

    public native int displayTrackingStatus();
    private native float GetFps();
    private native float GetDisplayFps();

    private native void AnalyserInit(String classifier);
    private native float EstimateAge();
    private native int EstimateGender();
    
    public final void resetTracking() {
		if ( licensed ) {
			this.ClearTrackingData();
		}
    }
    
    static {
        System.loadLibrary("VisageVision");
        System.loadLibrary("VisageAnalyser");
    	System.loadLibrary("VisageWrapper");
    }
}
