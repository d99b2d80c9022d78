/*
 * Saves, reads and clears the makeup wizard pop-up rows through their DAO. Save failures become
 * false and read failures a Result.Error, while delete passes its exceptions to the caller.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.database.AppDatabase
import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity
import com.tallavia.makeupwizard.data.network.Result
import javax.inject.Inject

class OnboardingDatabaseRepository @Inject constructor(val database: AppDatabase) {

    fun saveMakeupWizardPopUp(popupEntity: MakeupWizardPopUpEntity): Boolean {
        return try {
            database.makeupWizardPopUpDao.saveMakeupWizardPopup(popupEntity)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getMakeupWizardPopUp(): Result<List<MakeupWizardPopUpEntity>> {
        return try {
            // An empty list from the DAO is still a Success, not an Error.
            Result.Success(database.makeupWizardPopUpDao.getMakeupWizardPopup())
        } catch (e: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    fun deleteMakeupWizardPopUp() {
        database.makeupWizardPopUpDao.deleteMakeupWizardPopup()
    }
}
