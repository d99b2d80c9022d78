/*
 * Builds the app's single Room database. When a schema version has no migration, Room drops and
 * rebuilds its tables and discards the stored rows.
 */
package com.tallavia.makeupwizard.dagger

import android.content.Context
import androidx.room.Room
import com.tallavia.makeupwizard.data.database.AppDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(context: Context): AppDatabase {
        return Room.databaseBuilder(context, AppDatabase::class.java, "app_database")
            .fallbackToDestructiveMigration()
            .build()
    }
}
