/*
 * Makes RegisterBindTelephoneActivity injectable through Dagger Android by placing its
 * subcomponent builder, as an AndroidInjector.Factory, into the map keyed by activity class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release.RegisterBindTelephoneActivitySubcomponent.class)
public abstract class ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release {

  private ActivityBuilder_BindRegisterBindTelephoneActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(RegisterBindTelephoneActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      RegisterBindTelephoneActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface RegisterBindTelephoneActivitySubcomponent extends AndroidInjector<RegisterBindTelephoneActivity> {
    /**
     * Calling create on this builder seeds the activity and builds a new subcomponent each time.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RegisterBindTelephoneActivity> {}
  }
}
