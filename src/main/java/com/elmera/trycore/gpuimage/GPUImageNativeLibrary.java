/*
 * Exposes native routines, loaded from a bundled library when the class initializes, that convert
 * YUV frame bytes into int pixel arrays and take a Bitmap.
 */
package com.elmera.trycore.gpuimage;

import android.graphics.Bitmap;

public class GPUImageNativeLibrary {
	static {
		System.loadLibrary("ShiShiTrycore");
	}
	
	public static native void YUVtoARBG(byte[] data, int width, int height, int[] output);
	public static native void YUVtoRBGA(byte[] data, int width, int height, int[] output);
	public static native void adjustBitmap(Bitmap bm);
}
