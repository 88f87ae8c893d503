package com.dratevan.dev.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import com.dratevan.dev.App;
import com.dratevan.dev.di.MainModule;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.persistence.provider.LoveNoteContentProvider;
import com.dratevan.dev.persistence.type.DraftType;
import com.dratevan.dev.persistence.type.Oauth2Type;
import com.dratevan.dev.persistence.type.PostNoteType;
import com.dratevan.dev.util.database.AiyaDatabase;
import com.dratevan.dev.util.database.AiyaMessage;
import com.dratevan.dev.util.database.AiyaMessageDao;
import com.dratevan.dev.util.database.CacheDao;
import com.dratevan.dev.util.database.CacheDaoKt;
import com.dratevan.dev.util.database.DraftDateBaseMethod;
import com.dratevan.dev.util.database.NotifyMessage;
import com.dratevan.dev.util.database.NotifyMessageDao;
import com.dratevan.dev.util.database.QuestionNotifyDBMessage;
import com.dratevan.dev.util.database.QuestionNotifyDBMessageDao;
import com.dratevan.dev.util.database.RoomMigrations;
import com.dratevan.dev.util.database.UserDatabase;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The per-user Room databases as MainModule opens them (real _Impl classes and type converters), the
 * migration the Aiya database keeps, the drafts content provider, and the app's preference store across sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserDataStoresTest {
    private App app;

    @Before
    public void createApp() {
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** MainActivity saves the notices the server sends (again and again) and shows the unread count. */
    @Test
    public void noticesSavedAgainReplaceTheirRowAndTheUnreadCount() {
        UserDatabase db = new MainModule(31).provideUserDatabase();
        NotifyMessageDao dao = db.notifyMessageDao();
        dao.save(new NotifyMessage(1, "a", "", "", 0, 100, 0));
        dao.save(new NotifyMessage(2, "b", "", "", 0, 200, 0));
        dao.save(new NotifyMessage(3, "c", "", "", 0, 300, 1));
        assertEquals(2, dao.getUnreadMessageCount());

        dao.save(new NotifyMessage(1, "a", "", "", 0, 100, 1));
        assertEquals(1, dao.getUnreadMessageCount());
        List<NotifyMessage> read = dao.getReadMessages().blockingGet();
        assertEquals(Arrays.asList(3, 1), Arrays.asList(read.get(0).getId(), read.get(1).getId()));
        db.close();
    }

    /** AiyaPostActivity keeps what was typed to a post, a comment or a sub-comment, each under its own key. */
    @Test
    public void draftsAreKeptPerTargetAndReplaced() {
        UserDatabase db = new MainModule(32).provideUserDatabase();
        CacheDao cache = db.cacheDao();
        CacheDaoKt.updateAiyaCachedInputTextToPost(cache, 5, "first");
        CacheDaoKt.updateAiyaCachedInputTextToPost(cache, 5, "second");
        CacheDaoKt.updateAiyaCachedInputTextToComment(cache, 6, "reply");

        assertEquals("second", CacheDaoKt.getAiyaCachedInputTextToPost(cache, 5));
        assertEquals("", CacheDaoKt.getAiyaCachedInputTextToPost(cache, 6));
        assertEquals("", CacheDaoKt.getAiyaCachedInputTextToSubComment(cache, 6));
        assertEquals("reply", CacheDaoKt.getAiyaCachedInputTextToComment(cache, 6));
        db.close();
    }

    /** NoteDetailActivity keeps the unsent comment of each note under its own key, apart from the chat draft. */
    @Test
    public void noteCommentDraftsAreKeptPerNoteApartFromTheChatDraft() {
        UserDatabase db = new MainModule(36).provideUserDatabase();
        CacheDao cache = db.cacheDao();
        CacheDaoKt.updateChatCachedInputText(cache, "to chat");
        CacheDaoKt.updateNoteCachedInputText(cache, 7, "to note 7");

        assertEquals("to note 7", CacheDaoKt.getNoteCachedInputText(cache, 7));
        assertEquals("", CacheDaoKt.getNoteCachedInputText(cache, 8));
        assertEquals("to chat", CacheDaoKt.getChatCachedInputText(cache));
        db.close();
    }

    /** The community message list: messages stored with their JSON columns, read back, then all marked read. */
    @Test
    public void communityMessagesRoundTripThroughTheConvertersAndAreMarkedRead() {
        AiyaDatabase db = new MainModule(33).provideAiyaDatabase();
        AiyaMessageDao dao = db.aiyaMessageDao();
        AiyaMessage.Companion.AiyaMessageContent content =
                new AiyaMessage.Companion.AiyaMessageContent(3, 0, "hi", null, 0, null);
        AiyaMessage.Companion.AiyaMessageContent detail =
                new AiyaMessage.Companion.AiyaMessageContent(0, 0, "detail", "s", 0, null);
        AiyaMessage.Companion.Post post = new AiyaMessage.Companion.Post(8, "t", "c", "", null, null, 0, 0, 0, 0);
        dao.insert(Arrays.asList(new AiyaMessage(0, false, 2, null, content, detail, post, 1500),
                new AiyaMessage(0, false, 1, null, content, detail, null, 1600)));

        List<AiyaMessage> unread = dao.getUnreadMessages();
        assertEquals(2, unread.size());
        assertEquals(content, unread.get(0).getMsg_to_content());
        assertEquals(detail, unread.get(0).getMsg_content_detail());
        assertEquals(post, unread.get(0).getPost());
        assertNull(unread.get(1).getPost());
        dao.maskAllAsRead();
        assertEquals(0, dao.getUnreadMessageCount());
        db.close();
    }

    /** LNQuestionNotifyMsgActivity: question notices newest first; marking read touches only the unread. */
    @Test
    public void questionNoticesComeNewestFirstAndAreMarkedRead() {
        AiyaDatabase db = new MainModule(34).provideAiyaDatabase();
        QuestionNotifyDBMessageDao dao = db.questionNotifyMessageDao();
        List<QuestionNotifyDBMessage> notices = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            QuestionNotifyDBMessage m = new QuestionNotifyDBMessage();
            m.question_id = i;
            m.create_time = i * 100;
            m.is_read = i == 2 ? 1 : 0;
            notices.add(m);
        }
        dao.insertAll(notices);
        assertEquals(2, dao.getUnreadMessages().size());
        assertEquals(3, dao.getAll().get(0).question_id);
        dao.maskAllAsRead();
        assertTrue(dao.getUnreadMessages().isEmpty());
        assertEquals(3, dao.getAll().size());
        db.close();
    }

    /** NoteListActivity keeps a note being sent as a draft; the draft box lists the user's own, newest first, and deletes one. */
    @Test
    public void draftsAreListedPerUserNewestFirstAndDeleted() {
        int first = DraftDateBaseMethod.insertDraft(draft(7, 100, "first"), app);
        int second = DraftDateBaseMethod.insertDraft(draft(7, 200, "second"), app);
        DraftDateBaseMethod.insertDraft(draft(8, 300, "not mine"), app);
        assertEquals(Arrays.asList(second, first), drafts(7));

        DraftDateBaseMethod.deleteDraft(second, app);
        assertEquals(Arrays.asList(first), drafts(7));
    }

    /** NoteListActivity keeps the draft's row in the note it sends; sent again after a failure, it stays one draft. */
    @Test
    public void aNoteSentAgainKeepsOneDraft() {
        PostNoteType note = new PostNoteType();
        note.setOwner_user_id(7);
        note.setContent("again");
        note.setDraft_id(DraftDateBaseMethod.insertDraft(note.toDraftContentValues(), app));
        DraftDateBaseMethod.insertDraft(note.toDraftContentValues(), app);
        assertEquals(Arrays.asList(note.getDraft_id()), drafts(7));
    }

    private static ContentValues draft(int owner, long created, String content) {
        PostNoteType note = new PostNoteType();
        note.setOwner_user_id(owner);
        note.setCreate_timestamp(created);
        note.setContent(content);
        return note.toDraftContentValues();
    }

    /** As the draft box's loader asks, each row read back as DraftActivity reads it. */
    private List<Integer> drafts(int owner) {
        List<Integer> ids = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(LoveNoteContentProvider.draftsUri, new String[]{"_id", "_json"},
                "owner_user_id= ?", new String[]{"" + owner}, "create_timestamp DESC")) {
            while (c.moveToNext()) {
                DraftType d = new Gson().fromJson(c.getString(c.getColumnIndexOrThrow("_json")), DraftType.class);
                assertEquals(owner, d.getOwner_user_id());
                ids.add(c.getInt(c.getColumnIndexOrThrow("_id")));
            }
        }
        return ids;
    }

    /** The 6-to-7 migration makes the group tables with the columns the database's own schema has. */
    @Test
    public void migrationSixToSevenMakesTheTablesTheSchemaExpects() {
        Context context = RuntimeEnvironment.getApplication();
        SupportSQLiteOpenHelper old = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(context).name("aiya-old.db")
                        .callback(new SupportSQLiteOpenHelper.Callback(6) {
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                            }

                            @Override
                            public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                            }
                        }).build());
        SupportSQLiteDatabase migrated = old.getWritableDatabase();
        RoomMigrations.INSTANCE.getAIYA_6_to_7().migrate(migrated);
        SupportSQLiteDatabase current = new MainModule(35).provideAiyaDatabase().getOpenHelper().getReadableDatabase();
        for (String table : new String[]{"chat_groups", "group_users", "group_notifications"}) {
            assertEquals(table, columns(current, table), columns(migrated, table));
        }
    }

    private static List<String> columns(SupportSQLiteDatabase db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                columns.add(c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getInt(5));
            }
        }
        return columns;
    }

    /** Sign-out (AppPreferences.cleanup) drops the session but keeps the device's own marks, also on disk. */
    @Test
    public void signOutDropsTheSessionAndKeepsTheDevice() {
        AppPreferences preferences = app.getPersistence();
        Oauth2Type token = new Oauth2Type();
        token.setToken("t1");
        preferences.setOauthInfo(token);
        preferences.setHasActivateDevice(true);
        String uuid = preferences.getUuid();
        assertEquals("t1", reopen().getOauthInfo().getToken());

        preferences.cleanup();
        assertNull(preferences.getOauthInfo());
        AppPreferences reread = reopen();
        assertNull(reread.getOauthInfo());
        assertTrue(reread.getHasActivateDevice());
        assertEquals(uuid, reread.getUuid());
    }

    /** The store over the same file, as ApplicationModule makes it at the next start. */
    private AppPreferences reopen() {
        return new AppPreferences(app, RxSharedPreferences.create(app.getSharedPreferences("user_info", Context.MODE_PRIVATE)),
                app.getAppComponent().gson(), app.getAppComponent().moshi());
    }
}
