package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.compose.FacePanelFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of FacePanelFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = FeedFragmentModule.FacePanelFragmentSubcomponent.class)
public abstract class FeedFragmentModule {

    private FeedFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(FacePanelFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(FacePanelFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface FacePanelFragmentSubcomponent extends AndroidInjector<FacePanelFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<FacePanelFragment> {
        }
    }
}
