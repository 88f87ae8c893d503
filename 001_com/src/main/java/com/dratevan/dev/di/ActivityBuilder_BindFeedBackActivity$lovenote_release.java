/*
 * Registers an injector for FeedBackActivity: the subcomponent builder is bound as its
 * AndroidInjector.Factory under the FeedBackActivity class key, so each injection of that activity
 * goes through a new subcomponent.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.FeedBackActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindFeedBackActivity$lovenote_release.FeedBackActivitySubcomponent.class)
public abstract class ActivityBuilder_BindFeedBackActivity$lovenote_release {

  private ActivityBuilder_BindFeedBackActivity$lovenote_release() {}

  @Binds
  @IntoMap
  @ActivityKey(FeedBackActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      FeedBackActivitySubcomponent.Builder builder);

  /**
   * Lists no modules, so the activity can receive only bindings visible from the parent component,
   * plus the seeded activity instance itself.
   */
  @Subcomponent
  public interface FeedBackActivitySubcomponent extends AndroidInjector<FeedBackActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FeedBackActivity> {}
  }
}
