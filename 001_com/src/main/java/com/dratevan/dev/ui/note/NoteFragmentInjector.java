/*
 * Dagger members injector for NoteVoiceFragment. injectMembers delegates to injectFields, which
 * sets the fragment's userInfo field from the provider each time it runs. The static
 * injectUserInfo sets a given UserPreferences directly, without a provider.
 */
package com.dratevan.dev.ui.note;

import com.dratevan.dev.persistence.preferences.UserPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class NoteFragmentInjector implements MembersInjector<NoteVoiceFragment> {
  private final Provider<UserPreferences> userInfoProvider;

  /**
   * The provider is kept rather than a value, so every injection calls get() again.
   */
  public NoteFragmentInjector(Provider<UserPreferences> userInfoProvider) {  
    this.userInfoProvider = userInfoProvider;
  }

  public static MembersInjector<NoteVoiceFragment> create(Provider<UserPreferences> userInfoProvider) {
    return new NoteFragmentInjector(userInfoProvider);
  }

  @Override
  public void injectMembers(NoteVoiceFragment instance) {
    injectFields(instance);
  }

  public void injectFields(NoteVoiceFragment instance) {
    instance.userInfo = userInfoProvider.get();
  }

  public static void injectUserInfo(NoteVoiceFragment instance, UserPreferences userInfo) {
    instance.userInfo = userInfo;
  }
}
