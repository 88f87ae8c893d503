/*
 * Registers AiyaAdmiredPostFragment with dagger-android by binding its subcomponent's Factory into
 * the fragment injector map under AiyaAdmiredPostFragment.class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.info.user.AiyaAdmiredPostFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = UserInfoFragmentModule.Builder.class)
public abstract class UserInfoFragmentModule {

    /**
     * Private, because Dagger reads only this abstract module's annotations and needs no instance.
     */
    private UserInfoFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(
            AiyaAdmiredPostFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    /**
     * Injects the AiyaAdmiredPostFragment it is built for, using bindings drawn from the parent
     * component.
     */
    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaAdmiredPostFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaAdmiredPostFragment> {
        }
    }
}
