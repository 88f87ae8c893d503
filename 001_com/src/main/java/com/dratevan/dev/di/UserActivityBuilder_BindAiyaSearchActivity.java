/*
 * Registers AiyaSearchActivity for dagger.android injection: the module includes the subcomponent,
 * and the binding maps AiyaSearchActivity.class to that subcomponent's Builder. When the activity
 * asks to be injected, its class is the lookup key, and the Builder builds a subcomponent which
 * then injects the activity.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.search.AiyaSearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AiyaSearchActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAiyaSearchActivity.AiyaSearchActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAiyaSearchActivity {
  /**
   * Private so the annotation holder cannot be instantiated.
   */
  private UserActivityBuilder_BindAiyaSearchActivity() {}

  /** Subcomponent for {@link AiyaSearchActivity}. */
  @Subcomponent
  public interface AiyaSearchActivitySubcomponent extends AndroidInjector<AiyaSearchActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AiyaSearchActivity> {}
  }

  /**
   * The map entry uses AiyaSearchActivity.class as key, so that class must not be bound again in
   * the same activity map.
   */
  @Binds
  @IntoMap
  @ActivityKey(AiyaSearchActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AiyaSearchActivitySubcomponent.Builder builder);
}
