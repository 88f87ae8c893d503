package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ChangeEmailActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ChangeEmailActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ChangeEmailActivityModule.Builder.class)
public abstract class ChangeEmailActivityModule {

    private ChangeEmailActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ChangeEmailActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Builder.Factory builder);

    @Subcomponent
    public interface Builder extends AndroidInjector<ChangeEmailActivity> {
        @Subcomponent.Builder
        abstract class Factory extends AndroidInjector.Builder<ChangeEmailActivity> {
        }
    }
}
