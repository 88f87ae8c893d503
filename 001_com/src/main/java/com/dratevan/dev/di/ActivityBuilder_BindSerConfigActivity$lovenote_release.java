/*
 * Registers SerConfigActivity with Dagger Android injection: the subcomponent builder declared
 * below is bound as its AndroidInjector.Factory in the map keyed by activity class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.SerConfigActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent is named here because the builder used by the binding only exists in the graph
 * once this module is installed in a parent component.
 */
@dagger.Module(subcomponents = ActivityBuilder_BindSerConfigActivity$lovenote_release.SerConfigActivitySubcomponent.class)
public abstract class ActivityBuilder_BindSerConfigActivity$lovenote_release {

  private ActivityBuilder_BindSerConfigActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(SerConfigActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      SerConfigActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface SerConfigActivitySubcomponent extends AndroidInjector<SerConfigActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SerConfigActivity> {}
  }
}
