package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.question.activity.QuestionMainFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of QuestionMainFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = QuestionMainFragmentInjectorModule.QuestionMainFragmentSubcomponent.class)
public abstract class QuestionMainFragmentInjectorModule {

    private QuestionMainFragmentInjectorModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(QuestionMainFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(QuestionMainFragmentSubcomponent.QuestionMainFragmentSubcomponentBuilder builder);

    @Subcomponent
    public interface QuestionMainFragmentSubcomponent extends AndroidInjector<QuestionMainFragment> {
        @Subcomponent.Builder
        abstract class QuestionMainFragmentSubcomponentBuilder extends AndroidInjector.Builder<QuestionMainFragment> {
        }
    }
}
