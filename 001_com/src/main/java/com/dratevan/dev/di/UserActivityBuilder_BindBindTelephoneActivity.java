/*
 * Registers BindTelephoneActivity with dagger.android: the module includes the subcomponent, and
 * the binding places its Builder in the activity injector map under BindTelephoneActivity.class.
 * When that activity requests injection, its class is looked up, and the Builder creates a
 * subcomponent that injects the activity's fields.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.BindTelephoneActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link BindTelephoneActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindBindTelephoneActivity.BindTelephoneActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindBindTelephoneActivity {
  /**
   * Never instantiated; the class carries only annotations.
   */
  private UserActivityBuilder_BindBindTelephoneActivity() {}

  /** Subcomponent for {@link BindTelephoneActivity}. */
  @Subcomponent
  public interface BindTelephoneActivitySubcomponent extends AndroidInjector<BindTelephoneActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BindTelephoneActivity> {}
  }

  /**
   * Binds the subcomponent Builder as the Factory for BindTelephoneActivity; a duplicate key for
   * that class would be rejected by Dagger.
   */
  @Binds
  @IntoMap
  @ActivityKey(BindTelephoneActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      BindTelephoneActivitySubcomponent.Builder builder);
}
