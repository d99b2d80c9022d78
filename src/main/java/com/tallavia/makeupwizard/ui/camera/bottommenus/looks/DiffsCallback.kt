package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import androidx.recyclerview.widget.DiffUtil
import com.tallavia.makeupwizard.data.domain.LookTag

/**
 * Look tags are the same tag when their texts match.
 */
object DiffsCallback : DiffUtil.ItemCallback<LookTag>() {
    override fun areItemsTheSame(oldItem: LookTag, newItem: LookTag): Boolean = oldItem.tag == newItem.tag

    override fun areContentsTheSame(oldItem: LookTag, newItem: LookTag): Boolean = oldItem == newItem
}
