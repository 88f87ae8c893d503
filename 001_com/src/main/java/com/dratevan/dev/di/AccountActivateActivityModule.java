/*
 * Registers an injector for AccountActivateActivity with dagger-android. The Builder subcomponent
 * becomes a child of any component that installs this module, and bindFactory puts its Factory in
 * the activity injector map.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.AccountActivateActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AccountActivateActivityModule.Builder.class)
public abstract class AccountActivateActivityModule {

    private AccountActivateActivityModule() {
    }

    /**
     * The map key is AccountActivateActivity.class, and a second binding with that key would stop
     * Dagger from building the graph.
     */
    @Binds
    @IntoMap
    @ActivityKey(
            AccountActivateActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AccountActivateActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AccountActivateActivity> {
        }
    }
}
