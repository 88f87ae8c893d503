/*
 * Supplies ImagePickerActivity's injector: a subcomponent with no modules of its own, whose
 * builder is entered into the activity injector factory map under ImagePickerActivity's class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.imagepicker.ImagePickerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindImagePickerActivity$lovenote_release.ImagePickerActivitySubcomponent.class)
public abstract class ActivityBuilder_BindImagePickerActivity$lovenote_release {

  private ActivityBuilder_BindImagePickerActivity$lovenote_release() {}

  /**
   * The map key is the exact class, so subclasses of ImagePickerActivity find no factory through
   * this entry.
   */
  @Binds
  @IntoMap
  @ActivityKey(ImagePickerActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      ImagePickerActivitySubcomponent.Builder builder);

  @Subcomponent
  public interface ImagePickerActivitySubcomponent extends AndroidInjector<ImagePickerActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ImagePickerActivity> {}
  }
}
