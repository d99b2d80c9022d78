/*
 * Bulk-writes, reads and clears the looks table; REPLACE means an incoming look whose primary key
 * already exists overwrites that row.
 */
package com.tallavia.makeupwizard.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.tallavia.makeupwizard.data.database.entities.LookEntity

@Dao
interface LookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLooks(entities: List<LookEntity>)

    @Query("SELECT * FROM looks")
    fun getLooks(): List<LookEntity>

    @Query("DELETE FROM looks")
    fun deleteAll()

}
