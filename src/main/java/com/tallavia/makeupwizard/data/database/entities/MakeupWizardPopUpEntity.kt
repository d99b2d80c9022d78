/*
 * Room row of the popup table, one per product code, holding a required headline and instructions
 * plus an optional definition and image.
 */
package com.tallavia.makeupwizard.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "popup")
class MakeupWizardPopUpEntity (
    @PrimaryKey
    val productCode: String,
    @ColumnInfo(name = "definition") val definition: String?,
    @ColumnInfo(name = "Image") val image: String?,
    @ColumnInfo(name = "Instructions") val instructions:String,
    @ColumnInfo(name = "Headline") val headline:String
)
