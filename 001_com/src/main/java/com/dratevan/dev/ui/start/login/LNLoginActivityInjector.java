/*
 * Dagger members injector that fills LNLoginActivity's appPreferences from an AppPreferences
 * provider. injectMembers fetches one instance per call and passes it to injectStore.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LNLoginActivityInjector implements MembersInjector<LNLoginActivity> {
  private final Provider<AppPreferences> provider;

  public LNLoginActivityInjector(Provider<AppPreferences> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<LNLoginActivity> create(Provider<AppPreferences> provider) {  
    return new LNLoginActivityInjector(provider);
  }

  @Override
  public void injectMembers(LNLoginActivity instance) {  
    // Calls provider.get on each injection and assigns whatever it returns.
    injectStore(instance, provider.get());
  }

  /**
   * Writes the field directly, so appPreferences must stay visible to this package.
   */
  public static void injectStore(LNLoginActivity instance, AppPreferences store) {  
    instance.appPreferences = store;
  }

}
