package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.question.activity.LNAnswerListFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNAnswerListFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = AnswerListFragmentModule.AnswerListFragmentSubcomponent.class)
public abstract class AnswerListFragmentModule {

    private AnswerListFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(LNAnswerListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(AnswerListFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface AnswerListFragmentSubcomponent extends AndroidInjector<LNAnswerListFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNAnswerListFragment> {
        }
    }
}
