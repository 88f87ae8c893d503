/*
 * Supplies injection for AiyaFollowedPostsFragment: a subcomponent built by the nested Factory is
 * registered in the androidx fragment injector map keyed by AiyaFollowedPostsFragment.class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.main.AiyaFollowedPostsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = MainHomeFragmentModule.Builder.class)
public abstract class MainHomeFragmentModule {

    /**
     * Never instantiated, because Dagger uses only the annotations on this abstract module.
     */
    private MainHomeFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(
            AiyaFollowedPostsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    /**
     * Installs no modules, so its module bindings come from the parent component.
     */
    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaFollowedPostsFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaFollowedPostsFragment> {
        }
    }
}
