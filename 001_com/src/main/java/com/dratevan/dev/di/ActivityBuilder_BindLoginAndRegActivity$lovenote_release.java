/*
 * Adds LoginAndRegActivity to the activity injector factory map, so Dagger Android can inject it
 * through its own subcomponent, built from the builder bound here.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.LoginAndRegActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindLoginAndRegActivity$lovenote_release.LoginAndRegActivitySubcomponent.class)
public abstract class ActivityBuilder_BindLoginAndRegActivity$lovenote_release {

  private ActivityBuilder_BindLoginAndRegActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(LoginAndRegActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      LoginAndRegActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface LoginAndRegActivitySubcomponent extends AndroidInjector<LoginAndRegActivity> {
    /**
     * Inherits seeding and building from AndroidInjector.Builder: create seeds the activity, then
     * builds the subcomponent that performs the injection.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginAndRegActivity> {}
  }
}
