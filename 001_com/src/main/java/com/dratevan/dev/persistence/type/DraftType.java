/*
 * A PostNoteType under its own Key constant; it adds no fields or behavior.
 */
package com.dratevan.dev.persistence.type;

public class DraftType extends PostNoteType {
    public final static String Key = "DraftType";
}
