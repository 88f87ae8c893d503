/*
 * Sets a CheckListActivity's repository field from a Dagger provider: injectMembers takes one
 * repository from the provider on each call and passes it to injectRepo, which assigns the field
 * directly. The named static forms let a caller that already holds the objects inject without a
 * provider.
 */
package com.dratevan.dev.ui.checklist;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckListActivity_MembersInjector implements MembersInjector<CheckListActivity> {
  private final Provider<CheckListRepository> repoProvider;

  public CheckListActivity_MembersInjector(Provider<CheckListRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public static MembersInjector<CheckListActivity> create(
      Provider<CheckListRepository> repoProvider) {
    return new CheckListActivity_MembersInjector(repoProvider);
  }

  @Override
  public void injectMembers(CheckListActivity instance) {
    // Only the repository is injected here, and the preferences field is left untouched by
    // injectMembers.
    injectRepo(instance, repoProvider.get());
  }

  public static void injectRepo(CheckListActivity instance, CheckListRepository repo) {
    instance.repo = repo;
  }

  /** The form the app graph calls; the field is set by CheckListActivityMembersInjector. */
  public static void injectUserPreferences(CheckListActivity instance, UserPreferences userPreferences) {
    CheckListActivityMembersInjector.injectUserPreferences(instance, userPreferences);
  }

  /** The form the app graph calls for the repository. */
  public static void injectCheckListRepository(CheckListActivity instance, CheckListRepository repo) {
    injectRepo(instance, repo);
  }
}
