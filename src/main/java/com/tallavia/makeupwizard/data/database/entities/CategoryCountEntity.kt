/*
 * Stores one count per category, keyed by the category name, so saving the same category again
 * replaces the previous count.
 */
package com.tallavia.makeupwizard.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "categoryCount")
data class CategoryCountEntity(
    @PrimaryKey
    @ColumnInfo(name = "categoryName")
    val categoryName: String,
    @ColumnInfo(name = "count")
    var count: Int = 0
)
