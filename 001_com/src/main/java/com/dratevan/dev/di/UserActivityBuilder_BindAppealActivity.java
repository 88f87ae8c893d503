/*
 * Connects AppealActivity to dagger.android: the module declares the subcomponent, and the binding
 * puts the subcomponent Builder into the activity factory map keyed by AppealActivity.class. When
 * that activity is injected, its class selects the Builder, which builds a subcomponent to inject
 * it.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.AppealActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AppealActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAppealActivity.AppealActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAppealActivity {
  /**
   * Private constructor; only the annotations on this class matter.
   */
  private UserActivityBuilder_BindAppealActivity() {}

  /** Subcomponent for {@link AppealActivity}. */
  @Subcomponent
  public interface AppealActivitySubcomponent extends AndroidInjector<AppealActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppealActivity> {}
  }

  /**
   * Entry keyed by AppealActivity.class; the key must appear only once in the activity map.
   */
  @Binds
  @IntoMap
  @ActivityKey(AppealActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AppealActivitySubcomponent.Builder builder);
}
