/*
 * Room entity for one app entry keyed by package name, plus a mapper from backend ApplicationData.
 */
package cz.mitalor.tallavia.appsuite.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.oriflamebackend.model.appsuite.ApplicationData

@Entity(tableName = AppSuiteDatabase.TABLE_NAME_APP_ITEM)
data class AppItemModel(
    @PrimaryKey val packageName: String,
    val imageUrl: String,
    val name: String,
    val isInstalled: Boolean?
)

fun ApplicationData.toModel(isInstalled: Boolean? = null): AppItemModel {
    /**
     * Null backend fields become empty strings, and isInstalled stays null unless the caller
     * passes it.
     */
    return AppItemModel(androidID ?: "", image ?: "", title ?: "", isInstalled)
}
