package com.tallavia.makeupwizard.ui.camera.bottommenus.shared

import androidx.recyclerview.widget.DiffUtil
import com.tallavia.makeupwizard.data.domain.ColorTag

/**
 * Colour tags are the same tag when their texts match.
 */
object DiffsCallback : DiffUtil.ItemCallback<ColorTag>() {
    override fun areItemsTheSame(oldItem: ColorTag, newItem: ColorTag): Boolean = oldItem.tag == newItem.tag

    override fun areContentsTheSame(oldItem: ColorTag, newItem: ColorTag): Boolean = oldItem == newItem
}
