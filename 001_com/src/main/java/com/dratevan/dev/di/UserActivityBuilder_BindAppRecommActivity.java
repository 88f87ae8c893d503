/*
 * Adds AppRecommActivity to the dagger.android activity injector map: the module lists the
 * subcomponent, and the binding stores its Builder under AppRecommActivity.class. An injection
 * request from an AppRecommActivity finds that entry by class and uses the Builder to create the
 * subcomponent that injects it.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.AppRecommActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AppRecommActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAppRecommActivity.AppRecommActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAppRecommActivity {
  /**
   * Never instantiated; the class exists for its annotations.
   */
  private UserActivityBuilder_BindAppRecommActivity() {}

  /** Subcomponent for {@link AppRecommActivity}. */
  @Subcomponent
  public interface AppRecommActivitySubcomponent extends AndroidInjector<AppRecommActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppRecommActivity> {}
  }

  /**
   * Exposes the Builder as AndroidInjector.Factory; a repeated key for AppRecommActivity would
   * make Dagger reject the map.
   */
  @Binds
  @IntoMap
  @ActivityKey(AppRecommActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AppRecommActivitySubcomponent.Builder builder);
}
