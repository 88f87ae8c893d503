/*
 * Hooks AiyaNewestPostsFragment into dagger-android. bindFactory places the Factory of the Builder
 * subcomponent into the fragment injector map, keyed by that fragment class, for the component
 * that installs this module.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = MainMessageFragmentModule.Builder.class)
public abstract class MainMessageFragmentModule {

    private MainMessageFragmentModule() {
    }

    /**
     * The key must be unique across the fragment map, and a duplicate entry makes the Dagger graph
     * fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(
            AiyaNewestPostsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaNewestPostsFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaNewestPostsFragment> {
        }
    }
}
