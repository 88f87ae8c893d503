package com.dratevan.dev.persistence.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.util.database.DraftDateBaseMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The drafts provider as the note screens use it: a draft saved, listed for its owner only, and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraftsProviderTest {

    private static int count(Application app, int owner) {
        try (Cursor c = app.getContentResolver().query(LoveNoteContentProvider.draftsUri, new String[]{"_id", "_json"},
                "owner_user_id= ?", new String[]{String.valueOf(owner)}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void draftIsListedForItsOwnerUntilDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        DraftType mine = new DraftType();
        mine.setOwner_user_id(7);
        mine.setContent("想你");
        DraftType partners = new DraftType();
        partners.setOwner_user_id(8);
        int id = DraftDateBaseMethod.insertDraft(mine, app);
        DraftDateBaseMethod.insertDraft(partners, app);

        try (Cursor c = app.getContentResolver().query(LoveNoteContentProvider.draftsUri, new String[]{"_id", "_json"},
                "owner_user_id= ?", new String[]{"7"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(id, c.getInt(0));
            assertTrue(c.getString(1).contains("想你"));
        }
        DraftDateBaseMethod.deleteDraft(id, app);
        assertEquals(0, count(app, 7));
        assertEquals(1, count(app, 8));
    }
}
