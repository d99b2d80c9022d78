/*
 * Reads, saves and clears stored looks through the database's look DAO. A failed read becomes a
 * Result.Error and a failed save becomes false, while delete lets its exceptions reach the caller.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.database.AppDatabase
import com.tallavia.makeupwizard.data.database.entities.LookEntity
import com.tallavia.makeupwizard.data.network.Result
import javax.inject.Inject

class LookDatabaseRepository @Inject constructor(val database: AppDatabase) {

    fun getLooksFromDatabase(): Result<List<LookEntity>> {
        return try {
            Result.Success(database.lookDao.getLooks())
        } catch (e: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    fun saveLooks(lookEntity: List<LookEntity>): Boolean {
        return try {
            // Any insert exception is swallowed and reported only as false.
            database.lookDao.insertLooks(lookEntity)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun deleteAllLooks() {
        database.lookDao.deleteAll()
    }
}
