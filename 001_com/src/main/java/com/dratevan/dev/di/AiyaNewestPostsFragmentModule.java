package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaNewestPostsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of AiyaNewestPostsFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = AiyaNewestPostsFragmentModule.AiyaNewestPostsFragmentSubcomponent.class)
public abstract class AiyaNewestPostsFragmentModule {

    private AiyaNewestPostsFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(AiyaNewestPostsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(AiyaNewestPostsFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AiyaNewestPostsFragmentSubcomponent extends AndroidInjector<AiyaNewestPostsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AiyaNewestPostsFragment> {
        }
    }
}
