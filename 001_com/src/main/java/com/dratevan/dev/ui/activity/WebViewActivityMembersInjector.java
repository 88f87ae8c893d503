package com.dratevan.dev.ui.activity;

import com.dratevan.dev.persistence.preferences.UserPreferences;
import com.dratevan.dev.util.database.UserDatabase;

/**
 * Sets the injected fields of WebViewActivity for the per-user graph (AppComponentImpl). The fields
 * are package-private, so the setters live in the activity's package.
 */
public final class WebViewActivityMembersInjector {
  private WebViewActivityMembersInjector() {}

  public static void injectUserDatabase(WebViewActivity instance, UserDatabase userDatabase) {
    instance.userDatabase = userDatabase;
  }

  public static void injectUserPreferences(WebViewActivity instance, UserPreferences userPreferences) {
    instance.persistenceManager = userPreferences;
  }
}
