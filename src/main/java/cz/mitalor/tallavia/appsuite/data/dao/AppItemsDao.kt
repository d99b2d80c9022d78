/*
 * Room DAO for the app item table, which inserts lists of items, observes all rows as LiveData and
 * deletes every row.
 */
package cz.mitalor.tallavia.appsuite.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import cz.mitalor.tallavia.appsuite.data.db.AppSuiteDatabase
import cz.mitalor.tallavia.appsuite.data.model.AppItemModel

private const val TABLE_NAME: String = AppSuiteDatabase.TABLE_NAME_APP_ITEM

@Dao
interface AppItemsDao {
    /**
     * The default conflict strategy aborts when a packageName is already stored, so clear the
     * table before re-inserting.
     */
    @Insert
    fun insert(allItems: List<AppItemModel>)

    @Query("SELECT * FROM $TABLE_NAME")
    fun getAll(): LiveData<List<AppItemModel>>

    @Query("DELETE FROM $TABLE_NAME")
    fun clear()
}
