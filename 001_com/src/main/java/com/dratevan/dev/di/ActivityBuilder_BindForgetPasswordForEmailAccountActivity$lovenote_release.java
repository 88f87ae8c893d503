/*
 * Hooks ForgetPasswordForEmailAccountActivity into Dagger Android injection by adding its
 * subcomponent builder to the map of activity injector factories, keyed by that activity's class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ForgetPasswordForEmailAccountActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release.ForgetPasswordForEmailAccountActivitySubcomponent.class)
public abstract class ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release {

  /**
   * The class is abstract and its constructor is private, so no instance exists; Dagger uses only
   * the annotated declarations.
   */
  private ActivityBuilder_BindForgetPasswordForEmailAccountActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(ForgetPasswordForEmailAccountActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ForgetPasswordForEmailAccountActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ForgetPasswordForEmailAccountActivitySubcomponent extends AndroidInjector<ForgetPasswordForEmailAccountActivity> {
    /**
     * The builder's create call seeds the activity instance and then builds the subcomponent that
     * injects it.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ForgetPasswordForEmailAccountActivity> {}
  }
}
