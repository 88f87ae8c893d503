/*
 * Makes FaceShopActivity injectable through Dagger Android. An empty subcomponent is declared for
 * it, and its builder is put into the activity-keyed injector factory map, where the dispatching
 * injector finds it by the activity's class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.chat.expression.FaceShopActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindFaceShopActivity$lovenote_release.FaceShopActivitySubcomponent.class)
public abstract class ActivityBuilder_BindFaceShopActivity$lovenote_release {

  private ActivityBuilder_BindFaceShopActivity$lovenote_release() {}

  /**
   * If another module binds a factory to the same FaceShopActivity key, Dagger rejects the
   * duplicate map key at compile time.
   */
  @Binds
  @IntoMap
  @ActivityKey(FaceShopActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      FaceShopActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface FaceShopActivitySubcomponent extends AndroidInjector<FaceShopActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FaceShopActivity> {}
  }
}
