/*
 * Lists the image operations the app relies on: URL loads into views in several display styles,
 * file loads into a view or a bitmap callback, and a URL prefetch that accepts null.
 */
package com.tallavia.makeupwizard.util.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import java.io.File

interface ImageLoader {

    fun loadImageFromUrl(imageView: ImageView, url: String)

    fun loadImageFromUrlForStyle(imageView: ImageView, url: String)

    fun loadImageFromUrlOnboarding(imageView: ImageView, url: String)

    fun loadCircleImageFromUrl(imageView: ImageView, url: String)

    fun loadImageFromFile(imageView: ImageView, file: File)

    fun cacheImages(url: String?, context: Context)

    fun loadBitmap(file: File, context: Context, onFinished: (bitmap: Bitmap) -> Unit)
}
