/*
 * Sets up injection for AiyaUserTreeFragment. The Builder subcomponent becomes a child of the
 * installing component, and its Factory is placed in the androidx fragment injector map keyed by
 * that class.
 */
package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.aiya.info.user.AiyaUserTreeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = UserInfoEditFragmentModule.Builder.class)
public abstract class UserInfoEditFragmentModule {

    private UserInfoEditFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(
            AiyaUserTreeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(Builder.Factory builder);

    /**
     * Has no modules of its own, so module bindings reach it from the parent component.
     */
    @Subcomponent
    public interface Builder extends AndroidInjector<AiyaUserTreeFragment> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AiyaUserTreeFragment> {
        }
    }
}
