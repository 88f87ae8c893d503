/*
 * Makes AiyaPostActivity injectable through dagger.android: this module names its subcomponent,
 * and the binding places the subcomponent Builder in the activity factory map under
 * AiyaPostActivity.class. An injection request from that activity looks up its class, gets this
 * Builder and uses the built subcomponent to inject it.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.aiya.post.AiyaPostActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AiyaPostActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAiyaPostActivity.AiyaPostActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindAiyaPostActivity {
  /**
   * Not meant to be constructed; only its annotations are used.
   */
  private UserActivityBuilder_BindAiyaPostActivity() {}

  /** Subcomponent for {@link AiyaPostActivity}. */
  @Subcomponent
  public interface AiyaPostActivitySubcomponent extends AndroidInjector<AiyaPostActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AiyaPostActivity> {}
  }

  /**
   * Binds the Builder as a Factory for AiyaPostActivity; a second ActivityKey for the same class
   * is rejected as a duplicate.
   */
  @Binds
  @IntoMap
  @ActivityKey(AiyaPostActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      AiyaPostActivitySubcomponent.Builder builder);
}
