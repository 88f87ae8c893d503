package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.home.WeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of WeFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = WeFragmentInjectorModule.WeFragmentSubcomponent.class)
public abstract class WeFragmentInjectorModule {

    private WeFragmentInjectorModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(WeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(WeFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface WeFragmentSubcomponent extends AndroidInjector<WeFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WeFragment> {
        }
    }
}
