/*
 * Room DAO for the labels table, which inserts rows one at a time, observes them through LiveData
 * and clears them together.
 */
package cz.mitalor.tallavia.appsuite.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.tallavia.appsuite.data.model.LabelsModel

private const val TABLE_NAME: String = AppSuiteDatabase.TABLE_NAME_LABELS

@Dao
interface LabelsDao {
    @Insert
    fun insert(labels: LabelsModel)

    @Query("SELECT * FROM $TABLE_NAME")
    fun getAll(): LiveData<List<LabelsModel>>


    @Query("SELECT * FROM $TABLE_NAME ORDER BY id DESC LIMIT 1")
    fun getFirst(): LiveData<LabelsModel?>

    @Query("DELETE FROM $TABLE_NAME")
    fun clear()
}
