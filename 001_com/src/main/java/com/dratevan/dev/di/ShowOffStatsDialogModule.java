package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.home.ShowOffStatsDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ShowOffStatsDialogFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = ShowOffStatsDialogModule.ShowOffStatsDialogSubcomponent.class)
public abstract class ShowOffStatsDialogModule {

    private ShowOffStatsDialogModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(ShowOffStatsDialogFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(ShowOffStatsDialogSubcomponent.Builder builder);

    @Subcomponent
    public interface ShowOffStatsDialogSubcomponent extends AndroidInjector<ShowOffStatsDialogFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ShowOffStatsDialogFragment> {
        }
    }
}
