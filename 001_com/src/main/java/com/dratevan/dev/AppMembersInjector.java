/*
 * Dagger-style members injector for App: it holds six providers, and each injectMembers call takes
 * one instance from each and writes it into App's package-visible fields. The static setters do
 * the writes and also allow setting a single field.
 */
package com.dratevan.dev;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Controller;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushMessageReceiver;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppMembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjector;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector;

  private final Provider<DispatchingAndroidInjector<Controller>> conductorInjector;

  /**
   * Supplies the AppPreferences that ends up in App.persistence.
   */
  private final Provider<AppPreferences> database;

  private final Provider<PushMessageReceiver> pushReceiver;

  private final Provider<PushClient> pushClient;

  /**
   * Only stores the providers; nothing is fetched until an injection runs.
   */
  public AppMembersInjector(Provider<DispatchingAndroidInjector<Activity>> activityInjector,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector, Provider<DispatchingAndroidInjector<Controller>> conductorInjector,
      Provider<AppPreferences> database, Provider<PushMessageReceiver> pushReceiver,
      Provider<PushClient> pushClient) {
    this.activityInjector = activityInjector;
    this.fragmentInjector = fragmentInjector;
    this.conductorInjector = conductorInjector;
    this.database = database;
    this.pushReceiver = pushReceiver;
    this.pushClient = pushClient;
  }

  public static MembersInjector<App> create(Provider<DispatchingAndroidInjector<Activity>> activityInjector,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjector, Provider<DispatchingAndroidInjector<Controller>> conductorInjector,
      Provider<AppPreferences> database, Provider<PushMessageReceiver> pushReceiver,
      Provider<PushClient> pushClient) {
    return new AppMembersInjector(activityInjector, fragmentInjector, conductorInjector, database, pushReceiver, pushClient);
  }

  @Override
  public void injectMembers(App instance) {
    injectAppMembers(instance);
  }

  /**
   * Each call invokes get() on all six providers, so an unscoped binding yields fresh instances on
   * every injection.
   */
  public void injectAppMembers(App app) {
    setActivityInjector(app, activityInjector.get());
    setFragmentInjector(app, fragmentInjector.get());
    setConductorInjector(app, conductorInjector.get());
    setDatabase(app, database.get());
    setPushReceiver(app, pushReceiver.get());
    setPushClient(app, pushClient.get());
  }

  /**
   * Direct field writes work because App's injected fields are package-private and this class is
   * in the same package.
   */
  public static void setActivityInjector(App app, DispatchingAndroidInjector<Activity> activityInjector) {
    app.activityInjector = activityInjector;
  }

  public static void setFragmentInjector(App app, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    app.fragmentInjector = fragmentInjector;
  }

  public static void setConductorInjector(App app, DispatchingAndroidInjector<Controller> conductorInjector) {
    app.conductorInjector = conductorInjector;
  }

  /**
   * Writes into the field that App.getPersistence() and getPreferences() return.
   */
  public static void setDatabase(App app, AppPreferences database) {
    app.persistence = database;
  }

  public static void setPushReceiver(App app, PushMessageReceiver pushReceiver) {
    app.pushMessageReceiver = pushReceiver;
  }

  public static void setPushClient(App app, PushClient pushClient) {
    app.pushClient = pushClient;
  }
}
