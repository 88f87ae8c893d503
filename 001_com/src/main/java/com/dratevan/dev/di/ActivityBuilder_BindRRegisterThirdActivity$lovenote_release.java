/*
 * Registers RegisterThirdActivity with Dagger Android injection: the nested subcomponent's builder
 * is bound as the activity's injector factory in the map keyed by activity class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterThirdActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindRRegisterThirdActivity$lovenote_release.RegisterThirdActivitySubcomponent.class)
public abstract class ActivityBuilder_BindRRegisterThirdActivity$lovenote_release {

  private ActivityBuilder_BindRRegisterThirdActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(RegisterThirdActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      RegisterThirdActivitySubcomponent.Builder builder);

  /**
   * Declares no modules, so the injected fields of RegisterThirdActivity resolve only against the
   * parent graph and the seeded activity.
   */
  @Subcomponent
  public interface RegisterThirdActivitySubcomponent extends AndroidInjector<RegisterThirdActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RegisterThirdActivity> {}
  }
}
