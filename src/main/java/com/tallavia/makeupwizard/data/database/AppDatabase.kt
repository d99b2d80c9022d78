/*
 * Defines the app's Room database: six entity classes become its tables, the registered Converters
 * handle column types SQLite cannot store directly, such as ConceptEntity's product list, and
 * three DAOs give access to the data. Room generates the implementation for both the abstract
 * function and the abstract properties.
 */
package com.tallavia.makeupwizard.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.tallavia.makeupwizard.util.Converters
import com.tallavia.makeupwizard.data.database.dao.LookDao
import com.tallavia.makeupwizard.data.database.dao.MakeupWizardPopUpDao
import com.tallavia.makeupwizard.data.database.dao.ProductDao
import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptEntity
import com.tallavia.makeupwizard.data.database.entities.LookEntity
import com.tallavia.makeupwizard.data.database.entities.MakeupWizardPopUpEntity
import com.tallavia.makeupwizard.data.database.entities.ProductEntity

/**
 * Room checks this version against the schema stored on the device, so any change to these
 * entities needs a higher number plus a migration or fallback, or opening the database fails.
 */
@Database(
    entities = [ProductEntity::class,
        LookEntity::class,
        ConceptEntity::class,
        CategoryCountEntity::class,
        ConceptCountEntity::class,
        MakeupWizardPopUpEntity::class
    ],
    version = 3
)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun getProductDao(): ProductDao
    abstract val lookDao : LookDao
    abstract val makeupWizardPopUpDao : MakeupWizardPopUpDao
}
