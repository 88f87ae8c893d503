package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.ChangePasswordActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of ChangePasswordActivity in the activity-keyed injector map.
 */
@Module(subcomponents = ChangePasswordActivityModule.ChangePasswordActivitySubcomponent.class)
public abstract class ChangePasswordActivityModule {

    private ChangePasswordActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ChangePasswordActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(ChangePasswordActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface ChangePasswordActivitySubcomponent extends AndroidInjector<ChangePasswordActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChangePasswordActivity> {
        }
    }
}
