/*
 * Contributes the injector for AiyaMainFragment: its own subcomponent, whose Factory is bound with
 * @Binds and @IntoMap into the fragment injector map keyed by AiyaMainFragment.class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaMainFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = MainTabFragmentModule.Builder.class)
public abstract class MainTabFragmentModule {

    private MainTabFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(
            AiyaMainFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaMainFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaMainFragment> {
        }
    }
}
