/*
 * Builds CheckListRepository instances for Dagger from a LoveNoteApiServiceV3 provider and a
 * UserDatabase provider. Each get() resolves both providers and constructs a fresh repository, so
 * any sharing or scoping comes from the providers rather than from this factory. create wraps the
 * providers in a factory, and newCheckListRepository builds from objects that are already
 * resolved.
 */
package com.dratevan.dev.ui.checklist;

import com.dratevan.dev.net.api.LoveNoteApiClient;
import com.dratevan.dev.util.database.UserDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckListRepository_Factory
    implements Factory<CheckListRepository> {
  private final Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider;

  private final Provider<UserDatabase> userDatabaseProvider;

  public CheckListRepository_Factory(Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserDatabase> userDatabaseProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.userDatabaseProvider = userDatabaseProvider;
  }

  @Override
  public CheckListRepository get() {
    return provideInstance(apiServiceProvider, userDatabaseProvider);
  }

  public static CheckListRepository provideInstance(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserDatabase> userDatabaseProvider) {
    // Java evaluates arguments left to right, so the API service is resolved before the database,
    // matching the constructor's order.
    return new CheckListRepository(apiServiceProvider.get(), userDatabaseProvider.get());
  }

  public static CheckListRepository_Factory create(
      Provider<LoveNoteApiClient.LoveNoteApiServiceV3> apiServiceProvider,
      Provider<UserDatabase> userDatabaseProvider) {
    return new CheckListRepository_Factory(apiServiceProvider, userDatabaseProvider);
  }

  public static CheckListRepository newCheckListRepository(
      LoveNoteApiClient.LoveNoteApiServiceV3 apiService, UserDatabase userDatabase) {
    return new CheckListRepository(apiService, userDatabase);
  }
}
