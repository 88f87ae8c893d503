/*
 * Fills seven fields of an App instance: dispatching injectors for activities, fragments and
 * Conductor controllers, plus a DownloadManager, AppPreferences, a PushMessageReceiver and a
 * PushClient. The constructor or create captures seven Providers in that same order. injectMembers
 * resolves each provider once and passes the value to its own static setter, which writes the
 * field directly. The setters can also be used one at a time, for instance to set only
 * mPushClient.
 */
package com.dratevan.dev;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.bluelinelabs.conductor.Controller;
import com.dratevan.dev.persistence.preferences.AppPreferences;
import com.dratevan.dev.push.core.PushClient;
import com.dratevan.dev.push.core.PushMessageReceiver;
import com.dratevan.dev.tool.DownloadManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Controller>>
      controllerDispatchingAndroidInjectorProvider;

  /**
   * The last four providers feed the app's own services rather than injectors; their Dagger
   * scoping decides whether get returns a shared object or a new one.
   */
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<PushMessageReceiver> messageReceiverProvider;

  private final Provider<PushClient> mPushClientProvider;

  public App_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Controller>>
          controllerDispatchingAndroidInjectorProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<PushMessageReceiver> messageReceiverProvider,
      Provider<PushClient> mPushClientProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.controllerDispatchingAndroidInjectorProvider = controllerDispatchingAndroidInjectorProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.messageReceiverProvider = messageReceiverProvider;
    this.mPushClientProvider = mPushClientProvider;
  }

  /**
   * Static factory equal to the constructor; no argument is checked for null.
   */
  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Controller>>
          controllerDispatchingAndroidInjectorProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<AppPreferences> preferencesProvider,
      Provider<PushMessageReceiver> messageReceiverProvider,
      Provider<PushClient> mPushClientProvider) {
    return new App_MembersInjector(
        activityDispatchingAndroidInjectorProvider,
        fragmentDispatchingAndroidInjectorProvider,
        controllerDispatchingAndroidInjectorProvider,
        downloadManagerProvider,
        preferencesProvider,
        messageReceiverProvider,
        mPushClientProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Injector fields are set first, then the services, each from a get made at call time. If a
    // get throws, the fields after it stay unset.
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectControllerDispatchingAndroidInjector(instance, controllerDispatchingAndroidInjectorProvider.get());
    // Service fields follow in declared order, and each receives whatever its provider yields at
    // this moment.
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMessageReceiver(instance, messageReceiverProvider.get());
    injectMPushClient(instance, mPushClientProvider.get());
  }

  public static void injectActivityDispatchingAndroidInjector(App instance, DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectFragmentDispatchingAndroidInjector(App instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectControllerDispatchingAndroidInjector(App instance, DispatchingAndroidInjector<Controller> controllerDispatchingAndroidInjector) {
    instance.controllerDispatchingAndroidInjector = controllerDispatchingAndroidInjector;
  }

  public static void injectDownloadManager(App instance, DownloadManager downloadManager) {
    // Plain field assignment with no check; null is stored as given.
    instance.downloadManager = downloadManager;
  }

  public static void injectPreferences(App instance, AppPreferences preferences) {
    // Calling this again replaces the earlier preferences object on the instance.
    instance.preferences = preferences;
  }

  public static void injectMessageReceiver(App instance, PushMessageReceiver messageReceiver) {
    instance.messageReceiver = messageReceiver;
  }

  public static void injectMPushClient(App instance, PushClient mPushClient) {
    // The setter name keeps the field's m prefix, so it reads injectMPushClient.
    instance.mPushClient = mPushClient;
  }
}
