/*
 * Stand-in for libShiShiTrycore, the vendor's native face tracker and licence library that
 * com.elmera.trycore.util.FaceTracker and LicenseManager call; it cannot be had. Only the called
 * members are here. The tracker takes the camera frames but finds no face and has no camera
 * texture to show; every licence call refuses. The build compiles it with gcc into
 * target/native/libShiShiTrycore.so, which java.library.path points at.
 */
#include <jni.h>
#include <stdio.h>

static const char *REFUSED = "LICENSE_INVALID";

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_Setup(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_TrackerInit(JNIEnv *env, jobject self,
        jstring config, jstring licence) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_TrackFromCam(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_WriteFrameCamera(JNIEnv *env, jobject self,
        jbyteArray frame) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_TrackerPause(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_TrackerStop(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_FaceTracker_setParameters(JNIEnv *env, jobject self,
        jint width, jint height, jint flip, jint orientation) {}

/* The id of the texture holding the last camera frame; -1: there is none to draw. */
JNIEXPORT jint JNICALL Java_com_elmera_trycore_util_FaceTracker_displayTrackingStatus(JNIEnv *env, jobject self) {
    return -1;
}

/* The face of the last tracked frame: none is found. */
JNIEXPORT jobject JNICALL Java_com_elmera_trycore_util_FaceTracker_getFaceData(JNIEnv *env, jobject self) {
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_elmera_trycore_util_FaceTracker_GetStatus(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, REFUSED);
}

JNIEXPORT jstring JNICALL Java_com_elmera_trycore_util_LicenseManager_InitLicense(JNIEnv *env, jobject self,
        jstring file, jstring company, jstring product, jbyteArray macEth, jbyteArray macWifi) {
    return (*env)->NewStringUTF(env, REFUSED);
}

/* The two MAC addresses in hex, joined by a dash. */
JNIEXPORT jbyteArray JNICALL Java_com_elmera_trycore_util_LicenseManager_GetDeviceIdentifier(JNIEnv *env, jobject self,
        jbyteArray macEth, jbyteArray macWifi) {
    char id[256];
    int length = 0;
    jbyteArray macs[2] = {macEth, macWifi};
    for (int m = 0; m < 2; m++) {
        jsize size = (*env)->GetArrayLength(env, macs[m]);
        jbyte *bytes = (*env)->GetByteArrayElements(env, macs[m], NULL);
        if (m == 1) id[length++] = '-';
        for (jsize i = 0; i < size && length < 250; i++) length += sprintf(id + length, "%02x", (unsigned char) bytes[i]);
        (*env)->ReleaseByteArrayElements(env, macs[m], bytes, JNI_ABORT);
    }
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *) id);
    return result;
}

JNIEXPORT void JNICALL Java_com_elmera_trycore_util_LicenseManager_ResetLicense(JNIEnv *env, jobject self,
        jstring file) {}
