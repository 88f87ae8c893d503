package com.dratevan.dev.util.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A post draft of one block, table `aiyatempsave`.
 */
@Entity(tableName = "aiyatempsave")
data class AiyaTempSaveType(
    val block_id: Int,
    val title: String,
    val content: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
