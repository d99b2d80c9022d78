package app.makeup.config;

import android.os.Build;

/**
 * Tells an emulator from a device by its build properties. The camera view neither tracks nor
 * opens the camera on an emulator.
 */
public class EmulatorDetector {
    public static final boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for")
            || Build.HARDWARE.equals("goldfish")
            || Build.HARDWARE.equals("ranchu");
}
