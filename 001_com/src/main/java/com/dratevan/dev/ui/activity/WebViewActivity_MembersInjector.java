/*
 * Fills WebViewActivity's userDatabase field. The constructor and create store the Provider; each
 * injectMembers call takes one UserDatabase from it and passes it to injectUserDatabase, which
 * assigns the field directly, so that field must stay visible within this package.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.util.database.UserDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
  private final Provider<UserDatabase> userDatabaseProvider;

  public WebViewActivity_MembersInjector(Provider<UserDatabase> userDatabaseProvider) {
    this.userDatabaseProvider = userDatabaseProvider;
  }

  public static MembersInjector<WebViewActivity> create(
      Provider<UserDatabase> userDatabaseProvider) {
    return new WebViewActivity_MembersInjector(userDatabaseProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    injectUserDatabase(instance, userDatabaseProvider.get());
  }

  public static void injectUserDatabase(
      WebViewActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }
}
