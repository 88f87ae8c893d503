package com.dratevan.dev;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Controller;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AppData, not App. It fills AppData's three per-user
 * DispatchingAndroidInjector fields from the given providers.
 */
public final class AppMembersInjector implements MembersInjector<AppData> {
    private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

    private final Provider<DispatchingAndroidInjector<Controller>> conductorInjectorProvider;

    public AppMembersInjector(
            Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<Controller>> conductorInjectorProvider) {
        this.activityInjectorProvider = activityInjectorProvider;
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.conductorInjectorProvider = conductorInjectorProvider;
    }

    public static MembersInjector<AppData> create(
            Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
            Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
            Provider<DispatchingAndroidInjector<Controller>> conductorInjectorProvider) {
        return new AppMembersInjector(activityInjectorProvider,
                 fragmentInjectorProvider,
                 conductorInjectorProvider);
    }

    @Override
    public void injectMembers(AppData instance) {
        injectAppMembers(instance);
    }

    /**
     * Assigns the field directly, so AppData must keep these fields non-private and in this
     * package.
     */
    public static void injectActivityInjector(AppData instance, DispatchingAndroidInjector<Activity> activityInjector) {
        instance.activityDispatchingAndroidInjector = activityInjector;
    }

    public static void injectFragmentInjector(AppData instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentDispatchingAndroidInjector = fragmentInjector;
    }

    public static void injectConductorInjector(AppData instance, DispatchingAndroidInjector<Controller> conductorInjector) {
        instance.controllerDispatchingAndroidInjector = conductorInjector;
    }

    /**
     * Calls get() on each provider at every injection, in the order activity, fragment,
     * controller. If a provider throws, the fields after it keep their previous values.
     */
    public void injectAppMembers(AppData instance) {
        injectActivityInjector(instance, activityInjectorProvider.get());
        injectFragmentInjector(instance, fragmentInjectorProvider.get());
        injectConductorInjector(instance, conductorInjectorProvider.get());
    }
}
