package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.check.DiamondPayDialog;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of DiamondPayDialog in the fragment-keyed injector map.
 */
@Module(subcomponents = CheckFragmentModule.DiamondPayDialogSubcomponent.class)
public abstract class CheckFragmentModule {

    private CheckFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(DiamondPayDialog.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(DiamondPayDialogSubcomponent.Builder builder);

    @Subcomponent
    public interface DiamondPayDialogSubcomponent extends AndroidInjector<DiamondPayDialog> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiamondPayDialog> {
        }
    }
}
