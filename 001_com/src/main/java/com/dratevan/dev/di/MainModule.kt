/*
 * Dagger module that builds per-user storage and chat helpers, keyed by the userId passed to its
 * constructor. Every provider is @PerUser-scoped, so each binding is created once per component of
 * that scope and then reused. Both database file names and the shared-preferences name include
 * userId, which keeps each user's data apart. The DAOs come from AiyaDatabase. RCSendHelper is
 * built from RCHelper and from ChatTarget, which takes loverId from UserPreferences.
 */
package com.dratevan.dev.di

import android.content.Context

import androidx.room.Room

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.Gson
import com.dratevan.dev.App
import com.dratevan.dev.di.scope.PerUser
import com.dratevan.dev.net.api.LoveNoteApiClient
import com.dratevan.dev.persistence.preferences.AppPreferences
import com.dratevan.dev.persistence.preferences.UserPreferences
import com.dratevan.dev.rongcould.ChatTarget
import com.dratevan.dev.rongcould.RCHelper
import com.dratevan.dev.rongcould.RCSendHelper
import com.dratevan.dev.util.database.AiyaBroadcastDao
import com.dratevan.dev.util.database.AiyaDatabase
import com.dratevan.dev.util.database.AiyaMessageDao
import com.dratevan.dev.util.database.AiyaNoticeDao
import com.dratevan.dev.util.database.RoomMigrations
import com.dratevan.dev.util.database.UserDatabase
import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import io.rong.imlib.model.Conversation

@Module
class MainModule(private val userId: Int) {

    @PerUser
    @Provides
    fun provideUserDatabase(): UserDatabase {
        // The file name is "index" plus userId, so userId 42 gives "index42.db". Queries may run
        // on the main thread, and any missing migration drops and recreates the database, which
        // loses its data.
        return Room.databaseBuilder(App.getInstance(), UserDatabase::class.java, "index$userId.db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    @PerUser
    @Provides
    fun provideAiyaDatabase(): AiyaDatabase {
        // The 6-to-7 migration runs when it applies. Any other version gap falls back to
        // destructive recreation. userId 42 gives "aiya-42.db".
        return Room.databaseBuilder(App.getInstance(), AiyaDatabase::class.java, "aiya-$userId.db")
            .addMigrations( RoomMigrations.AIYA_6_to_7 )
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }

    @PerUser
    @Provides
    fun provideUserPreferences(context: Context, preferences: AppPreferences, moshi: Moshi): UserPreferences {
        // Opens the private preferences file named "user_info" plus userId, wraps it in
        // RxSharedPreferences, and combines it with the app-wide preferences and Moshi.
        return UserPreferences(preferences, RxSharedPreferences.create(context.getSharedPreferences("user_info$userId", Context.MODE_PRIVATE)), moshi)
    }

    @PerUser
    @Provides
    fun provideAiyaMessageDao(db: AiyaDatabase): AiyaMessageDao = db.aiyaMessageDao()

    @PerUser
    @Provides
    fun provideAiyaNoticeDao(db: AiyaDatabase): AiyaNoticeDao = db.aiyaNoticeDao()

    @PerUser
    @Provides
    fun provideAiyaBroadcastDao(db: AiyaDatabase): AiyaBroadcastDao = db.aiyaBroadcastDao()


    @PerUser
    @Provides
    fun provideRCHelper(apiService: LoveNoteApiClient.LoveNoteApiService, userPreferences: UserPreferences): RCHelper {
        return RCHelper(userId, apiService, userPreferences)
    }

    @PerUser
    @Provides
    fun provideChatTarget(userPreferences: UserPreferences): ChatTarget {
        // loverId is turned into a string and used as a private conversation target. It is read
        // only when this scoped instance is created.
        return ChatTarget(userPreferences.loverId.toString(), Conversation.ConversationType.PRIVATE)
    }


    @PerUser
    @Provides
    fun provideRCSendHelper(rongHelper: RCHelper, target: ChatTarget, gson: Gson): RCSendHelper {
        return RCSendHelper(rongHelper, target, gson)
    }
}
