/*
 * Registers AiyaRecommendedPostsFragment for injection by giving it a subcomponent and binding
 * that subcomponent's Factory into the androidx fragment injector map under
 * AiyaRecommendedPostsFragment.class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaRecommendedPostsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = MainPageFragmentModule.Builder.class)
public abstract class MainPageFragmentModule {

    private MainPageFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(
            AiyaRecommendedPostsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaRecommendedPostsFragment> {
        /**
         * Dagger implements this abstract builder; it receives the fragment instance and builds
         * the Builder subcomponent that injects it.
         */
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaRecommendedPostsFragment> {
        }
    }
}
