package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.activity.PasscodeLockDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of PasscodeLockDialogFragment in the fragment-keyed injector map.
 */
@Module(subcomponents = PasscodeLockDialogFragmentModule.PasscodeLockDialogFragmentSubcomponent.class)
public abstract class PasscodeLockDialogFragmentModule {

    private PasscodeLockDialogFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(PasscodeLockDialogFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(PasscodeLockDialogFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface PasscodeLockDialogFragmentSubcomponent extends AndroidInjector<PasscodeLockDialogFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PasscodeLockDialogFragment> {
        }
    }
}
