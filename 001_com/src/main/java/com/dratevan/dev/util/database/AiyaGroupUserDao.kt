/*
 * Room access to group_users: saveAll replaces rows whose keys conflict, save uses Room's default
 * abort on conflict, and getUser returns null for an unknown id.
 */
package com.dratevan.dev.util.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AiyaGroupUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAll(users: List<AiyaGroupUser>)

    @Insert
    fun save(user: AiyaGroupUser)

    @Query("select * from group_users where id = :id")
    fun getUser(id: Int): AiyaGroupUser?

}
