/*
 * Room DAO for ln_question_notify_message, whose implementation Room generates. It lists unread or
 * all rows, inserts a batch, deletes a row by primary key, and marks every unread row as read.
 */
package com.dratevan.dev.util.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface QuestionNotifyDBMessageDao {

    @Query("SELECT * FROM ln_question_notify_message where is_read = 0")
    List<QuestionNotifyDBMessage>  getUnreadMessages();

    @Query("SELECT * FROM ln_question_notify_message ORDER BY create_time DESC ")
    List<QuestionNotifyDBMessage>  getAll();

    @Insert
    void insertAll(List<QuestionNotifyDBMessage> questionNotifyMessages);

    @Delete
    void delete(QuestionNotifyDBMessage questionNotifyMessages);

    /**
     * Only rows still at 0 are updated, so running this again changes nothing.
     */
    @Query("UPDATE ln_question_notify_message SET is_read = 1 WHERE is_read = 0")
    void maskAllAsRead();
}
