/*
 * Implements ImageLoader with Glide. Each method starts a request bound to the view's context or
 * the given context, sets a placeholder, scaling and disk-cache policy, then sends the result to a
 * view or a callback. URL loads cache all data on disk, so a URL prefetched by cacheImages can
 * later be shown from disk. File loads write nothing to the disk cache.
 */
package com.tallavia.makeupwizard.util.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tallavia.makeupwizard.R
import java.io.File
import javax.inject.Inject

class GlideImageLoader @Inject constructor() : ImageLoader {

    override fun loadImageFromUrl(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.color.placeholder_grey)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun loadImageFromUrlForStyle(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.drawable.ic_photo)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun loadImageFromUrlOnboarding(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .thumbnail(0.1f)
            .fitCenter()
            .error(R.drawable.ic_photo)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun loadCircleImageFromUrl(imageView: ImageView, url: String) {
        Glide.with(imageView.context)
            .load(url)
            .placeholder(R.drawable.ic_photo)
            .override(200, 200)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    override fun loadImageFromFile(imageView: ImageView, file: File) {
        Glide.with(imageView.context)
            .load(file)
            .centerCrop()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }

    override fun cacheImages(url: String?, context: Context) {
        // A null URL starts no request and does nothing.
        url?.let {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(context)
                .downloadOnly()
                .load(it)
                .apply(options)
                .submit()
        }
    }

    override fun loadBitmap(file: File, context: Context, onFinished: (bitmap: Bitmap) -> Unit) {
        Glide.with(context)
            .asBitmap()
            .load(file)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    onFinished(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}
