/*
 * Dagger members injector that fills LNBindCodeActivity's userDao field from an AppPreferences
 * provider. injectMembers fetches one instance per call and passes it to the static injectStore.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LNBindCodeActivityInjector implements MembersInjector<LNBindCodeActivity> {
  private final Provider<AppPreferences> provider;

  public LNBindCodeActivityInjector(Provider<AppPreferences> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<LNBindCodeActivity> create(Provider<AppPreferences> provider) {  
    return new LNBindCodeActivityInjector(provider);
  }

  @Override
  public void injectMembers(LNBindCodeActivity instance) {  
    injectStore(instance, provider.get());
  }

  /**
   * Assigns the field directly, so userDao must stay visible to this package for this class to
   * compile.
   */
  public static void injectStore(LNBindCodeActivity instance, AppPreferences store) {  
    instance.userDao  = store;
  }

}
