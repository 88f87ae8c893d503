/*
 * Room DAO that looks up, deletes or upserts one cache entry by name.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CacheDao {
    /**
     * Returns null when no row has this name.
     */
    @Query("SELECT * FROM cache WHERE name = :name")
    fun getCache(name: String): CacheModel?

    @Query("DELETE FROM cache WHERE name = :name")
    fun reset(name: String)

    /**
     * REPLACE turns a write with a conflicting key into an overwrite.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun update(cache: CacheModel)
}
