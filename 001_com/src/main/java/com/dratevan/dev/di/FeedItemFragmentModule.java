package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.compose.MoreFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of MoreFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = FeedItemFragmentModule.Subcomponent.class)
public abstract class FeedItemFragmentModule {

    private FeedItemFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(MoreFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<MoreFragment> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MoreFragment> {
        }
    }
}
