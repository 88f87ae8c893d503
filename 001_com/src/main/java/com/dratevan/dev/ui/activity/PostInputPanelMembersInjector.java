/*
 * Fills PostInputPanel's store field from a UserPreferences provider, calling get() once on each
 * injectMembers call. The static setStore assigns a supplied store directly, with no provider
 * involved.
 */
package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PostInputPanelMembersInjector implements MembersInjector<PostInputPanel> {
  private final Provider<UserPreferences> storeProvider;

  public PostInputPanelMembersInjector(Provider<UserPreferences> storeProvider) {  
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<PostInputPanel> create(Provider<UserPreferences> storeProvider) {      return new PostInputPanelMembersInjector(storeProvider);
  }

  @Override
  public void injectMembers(PostInputPanel instance) {  
    instance.store = storeProvider.get();
  }

  public static void setStore(PostInputPanel instance, UserPreferences store) {
    instance.store = store;
  }
}
