/*
 * Describes one sync item: a chunk_type, an operation code and the ActivityContent payload it
 * carries. NoteChunk and FavChunk, 1 and 2, sit beside chunk_type, but its setter accepts any int
 * and nothing here checks it.
 */
package com.dratevan.dev.persistence.type;

public class SyncType {
    int chunk_type;
    public static final int NoteChunk = 1;
    public static final int FavChunk = 2;
    int operation;
    ActivityType.ActivityContent chunk_content;

    public int getChunk_type() {
        return chunk_type;
    }

    public ActivityType.ActivityContent getChunk_content() {
        return chunk_content;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setChunk_type(int chunk_type) {
        this.chunk_type = chunk_type;
    }

    public void setChunk_content(ActivityType.ActivityContent chunk_content) {
        this.chunk_content = chunk_content;
    }

}
