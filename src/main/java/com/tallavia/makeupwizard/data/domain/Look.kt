/*
 * Models one look with optional text and image fields, a tag list and a list item type.
 */
package com.tallavia.makeupwizard.data.domain

import java.util.UUID

/**
 * A random UUID is generated unless an id is passed, and definition is the only property that can
 * be reassigned.
 */
data class Look(val id: UUID = UUID.randomUUID(),
                var definition: String?,
                val image: String?,
                val name: String?,
                val tags: List<String> = listOf(),
                val lookItemType: LookItemType = LookItemType.LOOK_ITEM
)
