package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.setting.SettingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of SettingFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = SettingFragmentInjectorModule.SettingFragmentSubcomponent.class)
public abstract class SettingFragmentInjectorModule {

    private SettingFragmentInjectorModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(SettingFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(SettingFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface SettingFragmentSubcomponent extends AndroidInjector<SettingFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingFragment> {
        }
    }
}
