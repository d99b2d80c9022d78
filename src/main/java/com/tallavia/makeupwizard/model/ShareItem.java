/*
 * Holds an app's package name, display label and icon Drawable, all set once in the constructor.
 * The fields are package-private, so classes in this package can also read them directly.
 */
package com.tallavia.makeupwizard.model;

import android.graphics.drawable.Drawable;

public class ShareItem {

    String mAppPackageName;
    String mAppName;
    Drawable mAppIcon;

    public ShareItem(String appPackageName, String appName, Drawable appIcon) {
        mAppPackageName = appPackageName;
        mAppName = appName;
        mAppIcon = appIcon;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public Drawable getAppIcon() {
        return mAppIcon;
    }

}
