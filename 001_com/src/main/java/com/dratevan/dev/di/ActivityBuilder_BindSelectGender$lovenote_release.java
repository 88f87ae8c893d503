/*
 * Registers SelectGender for Dagger Android injection; it is an Activity subclass, as the
 * ActivityKey requires, and its subcomponent builder is mapped under its class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.SelectGender;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindSelectGender$lovenote_release.SelectGenderSubcomponent.class)
public abstract class ActivityBuilder_BindSelectGender$lovenote_release {

  private ActivityBuilder_BindSelectGender$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(SelectGender.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SelectGenderSubcomponent.Builder builder);

  /**
   * Holds no modules, so the seeded SelectGender instance and the parent bindings are all it can
   * inject.
   */
  @Subcomponent
  public interface SelectGenderSubcomponent extends AndroidInjector<SelectGender> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SelectGender> {}
  }
}
