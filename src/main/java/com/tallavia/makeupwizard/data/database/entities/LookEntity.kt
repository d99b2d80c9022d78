/*
 * Room row of the Look table, keyed by name, with optional definition and image and a tag list.
 */
package com.tallavia.makeupwizard.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Look")
class LookEntity (
    @PrimaryKey @ColumnInfo val name: String,
    @ColumnInfo(name = "definition") val definition: String?,
    @ColumnInfo(name = "imageBase64") val image: String?,
    @ColumnInfo(name = "tags") val tags: List<String>
)
