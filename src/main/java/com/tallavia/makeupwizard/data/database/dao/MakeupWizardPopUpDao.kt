/*
 * Keeps pop-up rows in the popup table, where saving a row with an existing key replaces it and
 * deleting clears all rows.
 */
package com.tallavia.makeupwizard.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity

@Dao
interface MakeupWizardPopUpDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveMakeupWizardPopup(entity: MakeupWizardPopUpEntity)

    /**
     * Returns an empty list when nothing has been saved.
     */
    @Query("SELECT * FROM popup")
    fun getMakeupWizardPopup(): List<MakeupWizardPopUpEntity>

    @Query("DELETE FROM popup")
    fun deleteMakeupWizardPopup()

}
