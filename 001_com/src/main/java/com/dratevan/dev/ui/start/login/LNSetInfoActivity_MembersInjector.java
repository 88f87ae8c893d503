package com.dratevan.dev.ui.start.login;

import com.dratevan.dev.persistence.preferences.AppPreferences;

/**
 * Sets the injected field of LNSetInfoActivity for the app graph (DaggerAppComponent). The field is
 * package-private, so the setter lives in the activity's package.
 */
public final class LNSetInfoActivity_MembersInjector {
  private LNSetInfoActivity_MembersInjector() {}

  public static void injectSessionStore(LNSetInfoActivity instance, AppPreferences sessionStore) {
    instance.sessionStore = sessionStore;
  }
}
