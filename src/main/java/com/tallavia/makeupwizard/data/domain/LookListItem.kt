/*
 * Pairs an optional Look with a LookItemType, so an entry can carry a type without any look.
 */
package com.tallavia.makeupwizard.data.domain

data class LookListItem(val look : Look? = null, val lookItemType: LookItemType = LookItemType.LOOK_ITEM)
