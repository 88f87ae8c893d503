/*
 * Registers LoadActivity for Dagger Android injection by binding its subcomponent builder, as the
 * injector factory, into the activity-keyed map.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.load.LoadActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindLoadActivity$lovenote_release.LoadActivitySubcomponent.class)
public abstract class ActivityBuilder_BindLoadActivity$lovenote_release {

  private ActivityBuilder_BindLoadActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(LoadActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      LoadActivitySubcomponent.Builder builder);

  /**
   * Each injection of a LoadActivity builds a new instance of this subcomponent, seeded with that
   * activity.
   */
  @Subcomponent
  public interface LoadActivitySubcomponent extends AndroidInjector<LoadActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoadActivity> {}
  }
}
