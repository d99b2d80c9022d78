/*
 * Room entity for UI label texts, with a mapper from backend LabelsData.
 */
package cz.mitalor.tallavia.appsuite.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.oriflamebackend.model.appsuite.LabelsData

@Entity(tableName = AppSuiteDatabase.TABLE_NAME_LABELS)
data class LabelsModel(
    val title: String,
    val download: String,
    val open: String,
    val noApplications: String
) {
    /**
     * Kept outside the constructor so mappers need not supply it, and 0 lets Room assign the next
     * id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}

fun LabelsData.toModel(): LabelsModel {
    // Null backend labels become empty strings.
    return LabelsModel(lblTitleTallaviaApps ?: "", lblDownload ?: "", lblOpen ?: "",
        lblNoApplicationAvailable ?: "")

}
