package com.dratevan.dev.di;

import android.app.Activity;

import com.dratevan.dev.ui.start.register.RegisterBindTelephoneActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector of RegisterBindTelephoneActivity in the activity-keyed injector map.
 */
@Module(subcomponents = RegisterBindTelephoneActivityInjectorModule.Subcomponent.class)
public abstract class RegisterBindTelephoneActivityInjectorModule {

    private RegisterBindTelephoneActivityInjectorModule() {
    }

    @Binds
    @IntoMap
    @ActivityKey(RegisterBindTelephoneActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindFactory(Subcomponent.Builder builder);

    @dagger.Subcomponent
    public interface Subcomponent extends AndroidInjector<RegisterBindTelephoneActivity> {
        @dagger.Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegisterBindTelephoneActivity> {
        }
    }
}
