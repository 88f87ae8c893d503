/*
 * Registers LoginActivity with Dagger Android: its subcomponent builder is bound as the
 * AndroidInjector.Factory stored in the activity injector map under LoginActivity's class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.login.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindLoginActivity$lovenote_release.LoginActivitySubcomponent.class)
public abstract class ActivityBuilder_BindLoginActivity$lovenote_release {

  /**
   * Blocks instantiation; Dagger reads the module for its annotations and never constructs it.
   */
  private ActivityBuilder_BindLoginActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(LoginActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginActivity> {}
  }
}
