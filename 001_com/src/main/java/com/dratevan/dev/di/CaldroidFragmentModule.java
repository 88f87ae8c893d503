package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.widget.Caldroid.roomorama.caldroid.CaldroidFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CaldroidFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = CaldroidFragmentModule.CaldroidFragmentSubcomponent.class)
public abstract class CaldroidFragmentModule {

    private CaldroidFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(CaldroidFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(CaldroidFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface CaldroidFragmentSubcomponent extends AndroidInjector<CaldroidFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CaldroidFragment> {
        }
    }
}
