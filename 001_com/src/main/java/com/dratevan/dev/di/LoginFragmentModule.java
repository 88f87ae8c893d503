package com.dratevan.dev.di;

import androidx.fragment.app.Fragment;

import com.dratevan.dev.ui.start.login.LNInviteCodeInputDialog;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of LNInviteCodeInputDialog in the fragment-keyed injector map.
 */
@Module(subcomponents = LoginFragmentModule.LoginFragmentSubcomponent.class)
public abstract class LoginFragmentModule {

    private LoginFragmentModule() {
    }

    @Binds
    @IntoMap
    @FragmentKey(LNInviteCodeInputDialog.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindFactory(LoginFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LNInviteCodeInputDialog> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LNInviteCodeInputDialog> {
        }
    }
}
