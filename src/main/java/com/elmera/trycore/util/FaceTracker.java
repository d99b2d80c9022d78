package com.elmera.trycore.util;

import app.makeup.config.FileUtils;
import app.makeup.config.NetworkUtils;

import android.content.Context;
import android.content.ContextWrapper;

import com.elmera.trycore.opengl.model.FaceData;

import java.util.List;

/**
 * Java side of the native face tracker. Construction runs native Setup, then copies the tracker
 * data and license files, then creates the license manager.
 */
public class FaceTracker extends ContextWrapper {
	static {
		System.loadLibrary("ShiShiTrycore");
	}

	public LicenseManager licenseManager;

	public FaceTracker(Context appInstance) {
		super(appInstance);

		setupTracker();
		copyTrackerData();
		licenseManager = new LicenseManager(appInstance);
	}

	/**
	 * Copies the directory containing all trackerdata from the assets folder to the files folder of the app
	 */
	public final void copyTrackerData() {
		// initTracker later reads the config and license.vlc from the files dir, so this copy must
		// run before it.
		FileUtils.copyAssetDirectory(this.getBaseContext(), "trackerdata", getFilesDir().getAbsolutePath());
		FileUtils.copyAsset(this.getBaseContext(), getFilesDir().getAbsolutePath(), "license.lic");
		FileUtils.copyAsset(this.getBaseContext(), getFilesDir().getAbsolutePath(), "license.vlc");
	}

	/**
	 * Inits all the facial tracker objects.
	 */
	public void setupTracker() {
		Setup();
	}

	public void startCameraTracking() {
		TrackFromCam();
	}

	/* Initializes the tracker with various config and license files */
	public void initTracker() {
		//get MAC Addresses of Ethernet and Wi-Fi interfaces.
		List<byte[]> macAddrList = NetworkUtils.getMacAddresses();
		// get(0) and get(1) below need two entries, so the list is padded to two with a fixed
		// six-byte array.
		if (macAddrList.size() == 0) {
			//Fallback when fewer than two addresses are found.
			macAddrList.add(new byte[]{0, 1, 2, 3, 4, 5});
			macAddrList.add(new byte[]{0, 1, 2, 3, 4, 5});
		} else if (macAddrList.size() == 1) {
			macAddrList.add(new byte[]{0, 1, 2, 3, 4, 5});
		}

		//Init the license manager.
		String manufacturerName = "ShiShi Virtual Try-On";
		String packageName = getApplicationContext().getPackageName();
		// The license is initialised before TrackerInit. The status string it returns is not kept
		// here.
		licenseManager.InitLicense(getFilesDir().getAbsolutePath() + "/license.lic",
				manufacturerName,
				packageName,
				macAddrList.get(0),
				macAddrList.get(1));

		//Init the tracker.
		TrackerInit(getFilesDir().getAbsolutePath() + "/Facial Features Tracker - High.cfg",
				getFilesDir().getAbsolutePath() + "/license.vlc");
	}

	public void stopTracker() {
		TrackerStop();
	}

	/* Copies a camera frame to the tracker */
	public void writeCameraFrame(byte[] imageGray) {
		// Hands the grayscale frame straight to native code. No size check is made on this side.
		WriteFrameCamera(imageGray);
	}

	/* Pauses the tracker */
	public native void TrackerPause();


	/* Initialize the tracker with parameters specified in the config and license files */
	private native void TrackerInit(String configPath, String licenseKey);


	/* Reset the image tracker */
	private native void ClearTrackingData();

	/* Live camera preview tracking */
	private native void TrackFromCam();

	/* Tracks the given frame from a image */
	private native void TrackFromImage(int x, int y);

	/* Copy the given frame to the tracker */
	private native void WriteFrameImage(byte[] image, int x, int y);

	/* Copy the given frame to the tracker */
	private native void WriteFrameCamera(byte[] image);

	/* Inits all the facial tracker objects */
	private native void Setup();

	/* Stops the tracker */
	private native void TrackerStop();



	/* Returns frames per second the Tracker is running at */
	public native float GetFps();

	/* Returns the display frame rate */
	private native float GetDisplayFps();

	/* Returns the feature coordinates of the last tracked frame */
	public native FaceData getFaceData();

	/* Sets video parameters */
	public native void setParameters(int w1, int h1, int w2, int h2);

	/* Returns the tracking status */
	public native int displayTrackingStatus();

	/* Returns the license status */
	public native String GetStatus();	
}
