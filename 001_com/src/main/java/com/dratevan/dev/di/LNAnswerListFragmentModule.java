/*
 * Registers LNAnswerListFragment, an androidx Fragment, with dagger-android. Its subcomponent's
 * Factory is bound into the support fragment injector map under the fragment class, and the
 * subcomponent is attached to the component that installs this module.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = LNAnswerListFragmentModule.Builder.class)
public abstract class LNAnswerListFragmentModule {

    private LNAnswerListFragmentModule() {
    }

    /**
     * Uses the support FragmentKey, which matches the androidx Fragment type of the map.
     */
    @Binds
    @IntoMap
    @FragmentKey(
            LNAnswerListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<LNAnswerListFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<LNAnswerListFragment> {
        }
    }
}
