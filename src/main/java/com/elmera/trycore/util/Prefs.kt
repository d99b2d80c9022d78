/*
 * Persists camera settings, sign-in state, a database timestamp and per-id style and mix values in
 * one private SharedPreferences file, exposing each as a typed property or a getter/setter pair.
 * Every getter reads straight from the preferences with a fixed fallback, so the object caches
 * nothing and two instances opened on the same file see each other's writes. Each setter opens a
 * fresh editor for one value and ends with apply(), which updates the in-memory copy at once and
 * writes to disk asynchronously, so a read right after a write already returns the new value.
 * Style parameters and mix ratios use keys formatted from an id, giving each id its own entry.
 */
package com.elmera.trycore.util

import android.content.Context

/**
 * Holds no state beyond the preferences handle; the Context is used only once, to open the file.
 */
internal class Prefs(context: Context) {
    /**
     * All values live under this file name; changing it makes every getter fall back to its
     * default, since earlier values stay in the old file.
     */
    private val fileName = "com.elmera.core.prefs"
    private val preferences = context.getSharedPreferences(fileName, android.content.Context.MODE_PRIVATE)

    /**
     * Each key string is the stored identity of its value, so renaming one orphans the saved
     * entry, and every front/back pair must keep distinct strings.
     */
    private val frontCameraWidthKey = "front_camera_width"
    private val frontCameraHeightKey = "front_camera_height"
    private val backCameraWidthKey = "back_camera_width"
    private val backCameraHeightKey = "back_camera_height"
    private val backCameraCompensationKey = "back_camera_compensation"
    private val frontCameraCompensationKey = "front_camera_compensation"
    private val backCameraFlipKey = "back_camera_flip"
    private val frontCameraFlipKey = "front_camera_flip"
    private val backCameraRotateKey = "back_camera_rotate"
    private val frontCameraRotateKey = "front_camera_rotate"
    private val autoFollowKey = "auto_follow"
    private val colorEnhancementKey = "color_enhancement"

    private val frontZoomLevelKey = "front_zoom_level"
    private val backZoomLevelKey = "back_zoom_level"
    private val frontWhiteBalanceKey = "front_white_balance"
    private val backWhiteBalanceKey = "back_white_balance"
    private val frontManualFocusKey = "front_manual_focus"
    private val backManualFocusKey = "back_manual_focus"
    private val frontAutoFocusKey = "front_auto_focus"
    private val backAutoFocusKey = "back_auto_focus"

    private val authLoggedInKey = "auth_logged_in"
    private val authRefreshTokenKey = "auth_refresh_token"
    private val authAccessTokenKey = "auth_access_token"

    /**
     * The %d is filled with an id, so style 7 gets the key shishi_style_parameter_7; these
     * id-based entries share the file with the fixed keys above.
     */
    private val styleParameterKeyFormat = "shishi_style_parameter_%d"
    private val mixRatioKeyFormat = "shishi_mix_ratio_%d"
    private val dbTimestampKey = "db_timestamp"

    /**
     * Returns 0 until a value is saved, and a stored 0 reads the same, so the class does not tell
     * an unset size from a saved zero.
     */
    var frontCameraWidth: Int
        get() = preferences.getInt(frontCameraWidthKey, 0)
        set(value) = preferences.edit().putInt(frontCameraWidthKey, value).apply()

    var frontCameraHeight: Int
        get() = preferences.getInt(frontCameraHeightKey, 0)
        set(value) = preferences.edit().putInt(frontCameraHeightKey, value).apply()

    var backCameraWidth: Int
        get() = preferences.getInt(backCameraWidthKey, 0)
        set(value) = preferences.edit().putInt(backCameraWidthKey, value).apply()

    var backCameraHeight: Int
        get() = preferences.getInt(backCameraHeightKey, 0)
        set(value) = preferences.edit().putInt(backCameraHeightKey, value).apply()

    var backCameraCompensation: Int
        get() = preferences.getInt(backCameraCompensationKey, 0)
        set(value) = preferences.edit().putInt(backCameraCompensationKey, value).apply()

    var frontCameraCompensation: Int
        get() = preferences.getInt(frontCameraCompensationKey, 0)
        set(value) = preferences.edit().putInt(frontCameraCompensationKey, value).apply()

    var backCameraFlip: Boolean
        get() = preferences.getBoolean(backCameraFlipKey, false)
        set(value) = preferences.edit().putBoolean(backCameraFlipKey, value).apply()

    /**
     * Unlike the back camera, the front flip defaults to true, so a fresh install reads the front
     * camera as flipped.
     */
    var frontCameraFlip: Boolean
        get() = preferences.getBoolean(frontCameraFlipKey, true)
        set(value) = preferences.edit().putBoolean(frontCameraFlipKey, value).apply()

    var backCameraRotation: Int
        get() = preferences.getInt(backCameraRotateKey, 0)
        set(value) = preferences.edit().putInt(backCameraRotateKey, value).apply()

    var frontCameraRotation: Int
        get() = preferences.getInt(frontCameraRotateKey, 0)
        set(value) = preferences.edit().putInt(frontCameraRotateKey, value).apply()

    /**
     * Defaults to true when unset, like the front flip and unlike the other booleans here.
     */
    var colorEnhancement: Boolean
        get() = preferences.getBoolean(colorEnhancementKey, true)
        set(value) = preferences.edit().putBoolean(colorEnhancementKey, value).apply()

    var autoFollow: Boolean
        get() = preferences.getBoolean(autoFollowKey, false)
        set(value) = preferences.edit().putBoolean(autoFollowKey, value).apply()

    var frontZoomLevel: Int
        get() = preferences.getInt(frontZoomLevelKey, 0)
        set(value) = preferences.edit().putInt(frontZoomLevelKey, value).apply()

    var backZoomLevel: Int
        get() = preferences.getInt(backZoomLevelKey, 0)
        set(value) = preferences.edit().putInt(backZoomLevelKey, value).apply()

    /**
     * Falls back to "auto" when unset; if this key holds a value of another type, getString throws
     * ClassCastException.
     */
    var frontWhiteBalance: String
        get() = preferences.getString(frontWhiteBalanceKey, "auto")!!
        set(value) = preferences.edit().putString(frontWhiteBalanceKey, value).apply()

    var backWhiteBalance: String
        get() = preferences.getString(backWhiteBalanceKey, "auto")!!
        set(value) = preferences.edit().putString(backWhiteBalanceKey, value).apply()

    /**
     * Backed by the manual_focus keys, so renaming the property does not move stored data; both
     * sides default to false.
     */
    var frontTouchToFocus: Boolean
        get() = preferences.getBoolean(frontManualFocusKey, false)
        set(value) = preferences.edit().putBoolean(frontManualFocusKey, value).apply()

    var backTouchToFocus: Boolean
        get() = preferences.getBoolean(backManualFocusKey, false)
        set(value) = preferences.edit().putBoolean(backManualFocusKey, value).apply()

    var frontAutoFocus: Boolean
        get() = preferences.getBoolean(frontAutoFocusKey, false)
        set(value) = preferences.edit().putBoolean(frontAutoFocusKey, value).apply()

    var backAutoFocus: Boolean
        get() = preferences.getBoolean(backAutoFocusKey, false)
        set(value) = preferences.edit().putBoolean(backAutoFocusKey, value).apply()

    var loggedIn: Boolean
        get() = preferences.getBoolean(authLoggedInKey, false)
        set(value) = preferences.edit().putBoolean(authLoggedInKey, value).apply()

    var refreshToken: String
        get() = preferences.getString(authRefreshTokenKey, "")!!
        set(value) = preferences.edit().putString(authRefreshTokenKey, value).apply()

    var accessToken: String
        get() = preferences.getString(authAccessTokenKey, "")!!
        set(value) = preferences.edit().putString(authAccessTokenKey, value).apply()

    /**
     * Read and written as an Int, defaulting to 0 when never written.
     */
    var dbTimestamp: Int
        get() = preferences.getInt(dbTimestampKey, 0)
        set(value) = preferences.edit().putInt(dbTimestampKey, value).apply()

    /**
     * Uses -1 as the absent marker, but any negative stored value reads as null, so only values of
     * 0 and above round-trip; setStyleParameter(3, 5) then gives 5, while setStyleParameter(3, -2)
     * then gives null.
     */
    internal fun getStyleParameter(styleId: Int): Int? {
        val key = String.format(styleParameterKeyFormat, styleId)
        val parameter = preferences.getInt(key, -1)
        if (parameter < 0) return null
        else return parameter
    }

    /**
     * Stores any value without a range check; a negative one is saved but getStyleParameter
     * returns null for it.
     */
    internal fun setStyleParameter(styleId: Int, parameter: Int) {
        val editor = preferences.edit()
        val key = String.format(styleParameterKeyFormat, styleId)
        editor.putInt(key, parameter).apply()
    }

    /**
     * Same scheme as getStyleParameter with -1f as the marker: a stored 0.0 comes back as 0.0,
     * while a stored -0.5 comes back as null.
     */
    internal fun getMixRatio(tryOnGroupId: Int): Float? {
        val key = String.format(mixRatioKeyFormat, tryOnGroupId)
        val ratio = preferences.getFloat(key, -1f)
        if (ratio < 0) return null
        else return ratio
    }

    /**
     * Keyed by try-on group id, so each group keeps its own ratio apart from the style parameters.
     */
    internal fun setMixRatio(tryOnGroupId: Int, mixRatio: Float) {
        val editor = preferences.edit()
        val key = String.format(mixRatioKeyFormat, tryOnGroupId)
        editor.putFloat(key, mixRatio).apply()
    }
}
