package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/** Adds bindings and Dagger subcomponents to inject {@link AiyaMainFragment}. */
@dagger.Module(subcomponents = UserActivityBuilder_BindAiyaMainFragment.AiyaMainFragmentSubcomponent.class)
public abstract class UserActivityBuilder_BindAiyaMainFragment {
  /**
   * Private constructor; the class is a carrier for module annotations only.
   */
  private UserActivityBuilder_BindAiyaMainFragment() {}

  /** Subcomponent for {@link AiyaMainFragment}. */
  @Subcomponent
  public interface AiyaMainFragmentSubcomponent extends AndroidInjector<AiyaMainFragment> {
    /** The builder for this subcomponent. */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AiyaMainFragment> {}
  }

  /**
   * Keyed with the support FragmentKey, so the entry lands in the androidx Fragment map,
   * not the framework Fragment one.
   */
  @Binds
  @IntoMap
  @FragmentKey(AiyaMainFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      AiyaMainFragmentSubcomponent.Builder builder);
}
