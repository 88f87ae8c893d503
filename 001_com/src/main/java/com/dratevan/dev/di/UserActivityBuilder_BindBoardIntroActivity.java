/*
 * Makes BoardIntroActivity injectable: this module declares the subcomponent, and the binding maps
 * BoardIntroActivity.class to the subcomponent's Builder in the dagger.android activity factory
 * map. An injection request looks up the activity's class, and the Builder builds a subcomponent
 * that performs the injection.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.activity.BoardIntroActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link BoardIntroActivity}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindBoardIntroActivity.BoardIntroActivitySubcomponent.class)
public abstract class UserActivityBuilder_BindBoardIntroActivity {
  /**
   * The class is an annotation holder and cannot be instantiated.
   */
  private UserActivityBuilder_BindBoardIntroActivity() {}

  /** Subcomponent for {@link BoardIntroActivity}. */
  @Subcomponent
  public interface BoardIntroActivitySubcomponent extends AndroidInjector<BoardIntroActivity> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BoardIntroActivity> {}
  }

  /**
   * Keyed by BoardIntroActivity.class; binding the same class again in this map would be a
   * duplicate key that Dagger rejects.
   */
  @Binds
  @IntoMap
  @ActivityKey(BoardIntroActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      BoardIntroActivitySubcomponent.Builder builder);
}
