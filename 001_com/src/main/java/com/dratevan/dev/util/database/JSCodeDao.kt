package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface JSCodeDao {
    @Insert
    fun insert(t: List<JSCode>)

    @Query("DELETE FROM jscode")
    fun deleteAll()

    @Query("SELECT * FROM jscode")
    fun getAllCodes(): List<JSCode>
}
