/*
 * Hooks ForgetPasswordForTelephoneAccountActivity into Dagger Android injection: its subcomponent
 * builder is bound, under that activity's class key, into the map that the dispatching activity
 * injector reads.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ForgetPasswordForTelephoneAccountActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release.ForgetPasswordForTelephoneAccountActivitySubcomponent.class)
public abstract class ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release {

  private ActivityBuilder_BindForgetPasswordForTelephoneAccountActivity$lovenote_release() {}

  /**
   * The method needs no body because the Builder extends AndroidInjector.Builder and so already is
   * an AndroidInjector.Factory; Dagger only aliases it into the map.
   */
  @Binds
  @IntoMap
  @ActivityKey(ForgetPasswordForTelephoneAccountActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ForgetPasswordForTelephoneAccountActivitySubcomponent.Builder builder);

  /**
   * Holds no modules of its own.
   */
  @Subcomponent
  public interface ForgetPasswordForTelephoneAccountActivitySubcomponent extends AndroidInjector<ForgetPasswordForTelephoneAccountActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ForgetPasswordForTelephoneAccountActivity> {}
  }
}
