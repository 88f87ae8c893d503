package com.dratevan.dev.persistence;

/**
 * Separate from LoveNoteDbHelper, which uses dratevan.db at version 10.
 */
public class DBConstant {

    /** Database version */
    public static final int DBVersion = 1;
    /** Database name */
    public static final String DBName = "lianaiji";

}
