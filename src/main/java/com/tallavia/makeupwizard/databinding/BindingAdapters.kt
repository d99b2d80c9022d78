/*
 * Data-binding adapters let layouts attach RecyclerView adapters and lists, load images from
 * drawable names or URLs, and build chip and text content from bound strings; itemList only
 * reaches items once withAdapter has attached a ListAdapter.
 */
package com.tallavia.makeupwizard.databinding

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_INCLUSIVE
import android.text.style.StyleSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.chip.Chip
import com.tallavia.makeupwizard.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

@BindingAdapter("withAdapter")
fun RecyclerView.attachAdapter(adapter: ListAdapter<*, *>) {
    this.adapter = adapter
}

/**
 * The safe cast silently drops the list when no ListAdapter is attached yet, so nothing is shown
 * in that case.
 */
@BindingAdapter("itemList")
fun RecyclerView.submitListForAdapter(list: List<Any>) {
    (this.adapter as? ListAdapter<Any, *>)?.submitList(list)
}

@BindingAdapter("srcFromResource")
fun CircleImageView.setImageFromResource(name: String) {
    // getIdentifier returns 0 when no drawable has that name, which selects the grey placeholder
    // colour.
    val resourceId: Int = resources.getIdentifier(name, "drawable", context.packageName)
    if (resourceId == 0) setImageResource(R.color.placeholder_grey)
    else setImageResource(resourceId)
}

@BindingAdapter("srcFromUrl")
fun ImageView.loadImage(imageUrl: String) {
    // Images are requested at 100 by 100 pixels and cached on disk, with the grey colour shown
    // until loading ends.
    Glide.with(context)
        .load(imageUrl)
        .override(100,100)
        .placeholder(R.color.placeholder_grey)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(this)
}

@BindingAdapter("mainText", "boldText")
fun Chip.format(
    mainText: String,
    boldText: String
) {
    if (boldText.isNotEmpty()) {
        val regularTypeFace: Typeface? = ResourcesCompat.getFont(this.context, R.font.oriflamesans_regular)
        val boldTypeFace: Typeface? = ResourcesCompat.getFont(this.context, R.font.oriflamesans_bold)

        // A space joins the parts; for "Red" and "Matte" the text is "Red Matte", the regular span
        // covers 0 to 3 and the bold span 4 to 9, skipping the space.
        val formattedString = SpannableStringBuilder("$mainText $boldText")

        formattedString.setSpan(StyleSpan(regularTypeFace?.style!!), 0, mainText.length, SPAN_EXCLUSIVE_INCLUSIVE)

        formattedString.setSpan(StyleSpan(boldTypeFace?.style!!), mainText.length + 1, formattedString.length, SPAN_EXCLUSIVE_INCLUSIVE)

        this.text = formattedString
    } else {
        this.text = mainText
    }
}

@BindingAdapter("textFirstLetterUpper")
fun TextView.firstLetterUpper(
    mainText: String
) {
    if (mainText.isNotEmpty())
    // Only the first character is upper-cased and the rest lower-cased, so "lIPSTICK" becomes
    // "Lipstick"; an empty string leaves the current text untouched.
    this.text = StringBuilder().append(mainText.substring(0,1).toUpperCase(Locale.UK)).append(mainText.substring(1).toLowerCase(Locale.UK)).toString()
}
