package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.account.BindTelephoneActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of BindTelephoneActivity in the activity-keyed injector map.
 */
@Module(subcomponents = BindTelephoneActivityModule.BindTelephoneActivitySubcomponent.class)
public abstract class BindTelephoneActivityModule {

    private BindTelephoneActivityModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(BindTelephoneActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(BindTelephoneActivitySubcomponent.Builder builder);

    @Subcomponent
    public interface BindTelephoneActivitySubcomponent extends AndroidInjector<BindTelephoneActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BindTelephoneActivity> {
        }
    }
}
