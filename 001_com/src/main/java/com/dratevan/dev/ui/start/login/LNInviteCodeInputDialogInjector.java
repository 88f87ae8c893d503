/*
 * Dagger members injector that sets LNInviteCodeInputDialog's accountStore from a UserPreferences
 * provider. injectMembers takes one instance per call and passes it to injectAccountStore.
 */
package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LNInviteCodeInputDialogInjector implements MembersInjector<LNInviteCodeInputDialog> {
  private final Provider<UserPreferences> provider;

  public LNInviteCodeInputDialogInjector(Provider<UserPreferences> provider) {  
    this.provider = provider;
  }

  public static MembersInjector<LNInviteCodeInputDialog> create(Provider<UserPreferences> provider) {  
    return new LNInviteCodeInputDialogInjector(provider);
  }

  @Override
  public void injectMembers(LNInviteCodeInputDialog instance) {  
    injectAccountStore(instance, provider.get());
  }

  /**
   * Writes the field directly, so accountStore must stay non-private and visible to this package.
   */
  public static void injectAccountStore(LNInviteCodeInputDialog instance, UserPreferences accountStore) {  
    instance.accountStore  = accountStore;
  }

}
