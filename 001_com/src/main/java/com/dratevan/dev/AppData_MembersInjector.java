/*
 * Fills the three dispatching-injector fields of an AppData instance, one each for activities,
 * fragments and Conductor controllers. The constructor or the static create factory captures one
 * Provider per field. injectMembers then calls each provider's get once and hands the value to a
 * matching static setter, which assigns the field directly. The static setters can also be called
 * alone to set one field without going through the providers.
 */
package com.dratevan.dev;

import android.app.Activity;
import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Controller;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppData_MembersInjector implements MembersInjector<AppData> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Controller>>
      controllerDispatchingAndroidInjectorProvider;

  public AppData_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Controller>>
          controllerDispatchingAndroidInjectorProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.controllerDispatchingAndroidInjectorProvider = controllerDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<AppData> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<DispatchingAndroidInjector<Controller>>
          controllerDispatchingAndroidInjectorProvider) {
    // Same as calling the constructor; the providers are stored as given, with no null check.
    return new AppData_MembersInjector(
        activityDispatchingAndroidInjectorProvider,
        fragmentDispatchingAndroidInjectorProvider,
        controllerDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(AppData instance) {
    // Fields are set in activity, fragment, controller order. Each get happens at this call, so
    // two injectMembers calls ask every provider twice.
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectControllerDispatchingAndroidInjector(instance, controllerDispatchingAndroidInjectorProvider.get());
  }

  public static void injectActivityDispatchingAndroidInjector(AppData instance, DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    // Writes the field directly, so AppData's field must be visible in this package; a null
    // argument is stored as null.
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }

  public static void injectFragmentDispatchingAndroidInjector(AppData instance, DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  public static void injectControllerDispatchingAndroidInjector(AppData instance, DispatchingAndroidInjector<Controller> controllerDispatchingAndroidInjector) {
    instance.controllerDispatchingAndroidInjector = controllerDispatchingAndroidInjector;
  }
}
