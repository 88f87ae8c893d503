/*
 * Registers MediaFragment, an androidx Fragment, for Dagger Android support injection by binding
 * its subcomponent builder into the map of fragment injector factories under MediaFragment's
 * class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.imagepicker.MediaFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindMediaFragment$lovenote_release.MediaFragmentSubcomponent.class)
public abstract class ActivityBuilder_BindMediaFragment$lovenote_release {

  private ActivityBuilder_BindMediaFragment$lovenote_release() {}

  /**
   * A second binding for the same MediaFragment key anywhere in the graph fails as a duplicate map
   * key at compile time.
   */
  @Binds
  @IntoMap
  @FragmentKey(MediaFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      MediaFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MediaFragmentSubcomponent extends AndroidInjector<MediaFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MediaFragment> {}
  }
}
