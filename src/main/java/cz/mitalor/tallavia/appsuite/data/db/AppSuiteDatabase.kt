/*
 * Room database over the labels and app item tables, whose companion constants name both tables
 * and the database file for reuse by entities and DAO queries.
 */
package cz.mitalor.tallavia.appsuite.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import cz.mitalor.tallavia.appsuite.data.dao.AppItemsDao
import cz.mitalor.tallavia.appsuite.data.dao.LabelsDao
import cz.mitalor.tallavia.appsuite.data.model.AppItemModel
import cz.mitalor.tallavia.appsuite.data.model.LabelsModel

/**
 * Changing an entity requires raising version, and exportSchema writes each version's schema out.
 */
@Database(
    entities = [LabelsModel::class, AppItemModel::class],
    version = 1,
    exportSchema = true)
abstract class AppSuiteDatabase : RoomDatabase() {

    abstract fun labelsDao(): LabelsDao
    abstract fun appItemsDao(): AppItemsDao

    companion object {
        const val TABLE_NAME_APP_ITEM = "app_items"
        const val TABLE_NAME_LABELS = "labels"
        const val DB_NAME = "asc_db"
    }
}
