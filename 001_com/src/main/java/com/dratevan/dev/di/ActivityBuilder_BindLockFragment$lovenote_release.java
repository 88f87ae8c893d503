/*
 * Registers LockFragment, an androidx Fragment, for Dagger Android support injection; its
 * subcomponent builder goes into the fragment-keyed factory map, not the activity one.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.activity.LockFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityBuilder_BindLockFragment$lovenote_release.LockFragmentSubcomponent.class)
public abstract class ActivityBuilder_BindLockFragment$lovenote_release {

  private ActivityBuilder_BindLockFragment$lovenote_release() {}

  @Binds
  @IntoMap
  @FragmentKey(LockFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      LockFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface LockFragmentSubcomponent extends AndroidInjector<LockFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LockFragment> {}
  }
}
