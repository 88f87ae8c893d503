/*
 * Registers RegisterFirstActivity for Dagger Android injection: a subcomponent with no modules is
 * declared for it, and its builder is stored in the activity injector factory map under its class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterFirstActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindRegisterFirstActivity$lovenote_release.RegisterFirstActivitySubcomponent.class)
public abstract class ActivityBuilder_BindRegisterFirstActivity$lovenote_release {

  private ActivityBuilder_BindRegisterFirstActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(RegisterFirstActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      RegisterFirstActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RegisterFirstActivitySubcomponent extends AndroidInjector<RegisterFirstActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RegisterFirstActivity> {}
  }
}
