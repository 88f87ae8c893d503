package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.compose.FingerprintLockFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FingerprintLockFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = FeedListFragmentModule.Subcomponent.class)
public abstract class FeedListFragmentModule {

    private FeedListFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(FingerprintLockFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<FingerprintLockFragment> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FingerprintLockFragment> {
        }
    }
}
