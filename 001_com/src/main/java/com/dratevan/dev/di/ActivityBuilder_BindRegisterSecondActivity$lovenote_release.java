/*
 * Registers RegisterSecondActivity with Dagger Android by binding its subcomponent builder as the
 * injector factory for that class in the activity-keyed multibound map.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterSecondActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * The module declares the subcomponent, so the subcomponent and its map entry exist only when this
 * module is installed in a parent component.
 */
@dagger.Module(subcomponents = ActivityBuilder_BindRegisterSecondActivity$lovenote_release.RegisterSecondActivitySubcomponent.class)
public abstract class ActivityBuilder_BindRegisterSecondActivity$lovenote_release {

  private ActivityBuilder_BindRegisterSecondActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(RegisterSecondActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      RegisterSecondActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RegisterSecondActivitySubcomponent extends AndroidInjector<RegisterSecondActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RegisterSecondActivity> {}
  }
}
