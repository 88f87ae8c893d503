/*
 * Builds CheckListRepository instances for Dagger from an API service provider and a user database
 * provider. get() goes through provideRepository, which resolves both providers, API first, and
 * constructs a new repository on every call. newRepository does the same from values already
 * resolved, and create only wraps the two providers in a factory.
 */
package com.dratevan.dev.ui.checklist;

import com.dratevan.dev.net.api.LoveNoteApiClient.LoveNoteApiServiceV3;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckListRepositoryFactory implements Factory<CheckListRepository> {
    private final Provider<LoveNoteApiServiceV3> apiServiceProvider;
    private final Provider<UserDatabase> databaseProvider;

    public CheckListRepositoryFactory(Provider<LoveNoteApiServiceV3> apiServiceProvider,
                                      Provider<UserDatabase> databaseProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public CheckListRepository get() {
        // Nothing is cached here, so each call yields a fresh repository. Sharing one instance
        // depends on how this factory is scoped by its users.
        return provideRepository(apiServiceProvider, databaseProvider);
    }

    public static CheckListRepository provideRepository(Provider<LoveNoteApiServiceV3> apiServiceProvider,
                                                        Provider<UserDatabase> databaseProvider) {
        return new CheckListRepository(
                apiServiceProvider.get(),
                databaseProvider.get());
    }

    public static CheckListRepositoryFactory create(Provider<LoveNoteApiServiceV3> apiServiceProvider,
                                                    Provider<UserDatabase> databaseProvider) {
        return new CheckListRepositoryFactory(apiServiceProvider, databaseProvider);
    }

    public static CheckListRepository newRepository(LoveNoteApiServiceV3 apiService, UserDatabase database) {
        return new CheckListRepository(apiService, database);
    }
}
