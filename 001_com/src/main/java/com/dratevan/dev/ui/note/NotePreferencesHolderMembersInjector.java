/*
 * Dagger MembersInjector for NotePreferencesHolder. It sets the holder's userPreferences field to
 * a value taken from the given UserPreferences provider, once per injectMembers call.
 * injectNoteDao can also set the field directly.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NotePreferencesHolderMembersInjector implements MembersInjector<NotePreferencesHolder> {
    private final Provider<UserPreferences> noteDaoProvider;

    public NotePreferencesHolderMembersInjector(Provider<UserPreferences> noteDaoProvider) {
        this.noteDaoProvider = noteDaoProvider;
    }

    public static MembersInjector<NotePreferencesHolder> create(Provider<UserPreferences> noteDaoProvider) {
        return new NotePreferencesHolderMembersInjector(noteDaoProvider);
    }

    @Override
    public void injectMembers(NotePreferencesHolder instance) {
        injectFields(instance);
    }

    public void injectFields(NotePreferencesHolder instance) {
        // A fresh get on every injection, so whether instances are shared depends on the provider.
        injectNoteDao(instance, noteDaoProvider.get());
    }

    public static void injectNoteDao(NotePreferencesHolder instance, UserPreferences noteDao) {
        instance.userPreferences = noteDao;
    }
}
