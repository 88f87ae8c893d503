package com.dratevan.dev.ui.note;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratevan.dev.persistence.type.DraftType;

import org.junit.Test;

/**
 * NewNoteActivity.handleQuit keeps a loaded draft only when the note was changed: isMakeChange tells
 * an unchanged draft (true) from a changed one (false), by the fields each resource type carries.
 */
public class NoteDraftChangeTest {

    private static DraftType draft(int noteType, int resourceType, String text, long eventTime) {
        DraftType draft = new DraftType();
        draft.setNote_type(noteType);
        draft.setResource_type(resourceType);
        draft.setContent(text);
        draft.setDescription(text);
        draft.setPath("/sdcard/a.m4a");
        draft.setEvent_happen_datetime(eventTime);
        return draft;
    }

    @Test
    public void textDraftIsUnchangedOnlyWithTheSameTextAndEmotion() {
        assertTrue(draft(1, 1, "first date", 10).isMakeChange(draft(1, 1, "first date", 20)));
        assertFalse(draft(1, 1, "first date", 10).isMakeChange(draft(1, 1, "second date", 10)));
        DraftType happy = draft(1, 1, "first date", 10);
        happy.setEmotion(2);
        assertFalse(happy.isMakeChange(draft(1, 1, "first date", 10)));
        assertFalse(draft(1, 1, "first date", 10).isMakeChange(draft(1, 2, "first date", 10)));
    }

    @Test
    public void eventTimeCountsOnlyForTimeNotesAndVoiceComparesItsFile() {
        assertFalse(draft(20, 1, "trip", 10).isMakeChange(draft(20, 1, "trip", 20)));
        DraftType voice = draft(1, 3, "hello", 10);
        DraftType otherFile = draft(1, 3, "hello", 10);
        otherFile.setPath("/sdcard/b.m4a");
        assertTrue(voice.isMakeChange(draft(1, 3, "hello", 10)));
        assertFalse(voice.isMakeChange(otherFile));
    }
}
