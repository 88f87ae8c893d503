/*
 * Wires AiyaCollectedPostFragment into dagger-android: the nested subcomponent injects it, and
 * bindFactory puts the subcomponent's Factory in the support fragment injector map keyed by
 * AiyaCollectedPostFragment.class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.info.user.AiyaCollectedPostFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = UserInfoTabFragmentModule.Builder.class)
public abstract class UserInfoTabFragmentModule {

    private UserInfoTabFragmentModule() {
    }

    /**
     * A second entry for the same class key would make Dagger refuse to build the graph.
     */
    @Binds
    @IntoMap
    @FragmentKey(
            AiyaCollectedPostFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaCollectedPostFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaCollectedPostFragment> {
        }
    }
}
