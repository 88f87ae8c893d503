package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.customerservice.CustomerServiceFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of CustomerServiceFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = MiscFragmentModule.CustomerServiceFragmentSubcomponent.class)
public abstract class MiscFragmentModule {

    private MiscFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(CustomerServiceFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(CustomerServiceFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface CustomerServiceFragmentSubcomponent extends AndroidInjector<CustomerServiceFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CustomerServiceFragment> {
        }
    }
}
