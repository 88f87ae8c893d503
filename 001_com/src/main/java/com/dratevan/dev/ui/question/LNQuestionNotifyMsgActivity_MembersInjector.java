/*
 * Dagger members injector that fills the activity's two @Inject fields. injectMembers takes one
 * instance from each provider, the database first and then the preferences. It writes them
 * straight into the public fields through the static inject methods, which is why those fields
 * can't be private. create only wraps the two providers, and nothing is read from them until
 * injectMembers runs.
 */
package com.dratevan.dev.ui.question;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.AiyaDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LNQuestionNotifyMsgActivity_MembersInjector implements MembersInjector<LNQuestionNotifyMsgActivity> {
  private final Provider<AiyaDatabase> aiyaDatabaseProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public LNQuestionNotifyMsgActivity_MembersInjector(Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.aiyaDatabaseProvider = aiyaDatabaseProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<LNQuestionNotifyMsgActivity> create(
      Provider<AiyaDatabase> aiyaDatabaseProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new LNQuestionNotifyMsgActivity_MembersInjector(aiyaDatabaseProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(LNQuestionNotifyMsgActivity instance) {
    // Each get call goes to the provider, so whether the instance is new or shared depends on how
    // it was bound.
    injectAiyaDatabase(instance, aiyaDatabaseProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  public static void injectAiyaDatabase(LNQuestionNotifyMsgActivity instance,
      AiyaDatabase aiyaDatabase) {
    instance.aiyaDatabase = aiyaDatabase;
  }

  public static void injectUserPreferences(LNQuestionNotifyMsgActivity instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
