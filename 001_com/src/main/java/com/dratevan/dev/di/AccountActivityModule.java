/*
 * Wires AccountActivity into dagger-android: the nested subcomponent injects that activity, and
 * its Factory is bound into the map of activity injector factories, keyed by class.
 */
package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.AccountActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(
        subcomponents = AccountActivityModule.Builder.class)
public abstract class AccountActivityModule {

    /**
     * Dagger reads only the annotations of this abstract module, so it never needs an instance.
     */
    private AccountActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(
            AccountActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<AccountActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<AccountActivity> {
        }
    }
}
