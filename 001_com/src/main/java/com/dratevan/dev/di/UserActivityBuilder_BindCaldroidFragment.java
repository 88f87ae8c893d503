package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link CaldroidFragment}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindCaldroidFragment.CaldroidFragmentSubcomponent.class)
public abstract class UserActivityBuilder_BindCaldroidFragment {
  /**
   * Never instantiated; the class exists only for its annotations.
   */
  private UserActivityBuilder_BindCaldroidFragment() {}

  /** Subcomponent for {@link CaldroidFragment}. */
  @Subcomponent
  public interface CaldroidFragmentSubcomponent extends AndroidInjector<CaldroidFragment> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CaldroidFragment> {}
  }

  /**
   * Uses the support FragmentKey, so only the androidx CaldroidFragment is covered. A
   * framework Fragment map would not see this entry.
   */
  @Binds
  @IntoMap
  @FragmentKey(CaldroidFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      CaldroidFragmentSubcomponent.Builder builder);
}
