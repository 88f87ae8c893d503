/*
 * Room DAO for the aiyatempsave table, keyed by block_id, which reads, overwrites and deletes a
 * block's saved rows.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Insert

@Dao
interface AiyaTempSaveDao {
    @Query("SELECT * FROM aiyatempsave where block_id = :block_id")
    fun getTempContentWithBlockId(block_id: Int): List<AiyaTempSaveType>

    /**
     * REPLACE overwrites a conflicting row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(model: AiyaTempSaveType)

    @Query("DELETE FROM aiyatempsave where block_id = :block_id")
    fun deleteSavedContentForBlock(block_id: Int)
}
